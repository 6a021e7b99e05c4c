/*
 * Thin wrappers over android.util.Log, with the fixed tag BstSDK for the one-argument i, plus a
 * long toast.
 */
package com.tornemex.usrcck.units;

import android.content.Context;
import android.util.Log;

public class BstLog {

    private static final String TAG = "BstSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Toast needs a thread with a Looper, so this belongs on the main thread.
     */
    public static void Toast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_LONG).show();
    }
}
