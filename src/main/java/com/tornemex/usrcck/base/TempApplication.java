package com.tornemex.usrcck.base;

import android.app.Application;

/**
 * Base application of the SDK; BstApp extends it.
 */
public class TempApplication extends Application {
}
