/*
 * Finds the splash drawable by its resource name at run time, so the host app can supply it
 * without a compile-time reference.
 */
package com.tornemex.usrcck.floatView;

import android.content.Context;

public class ResUtil {

    /** The id of drawable {@code bst_splash}, or 0 where the app has none. */
    public static int getSplashDrawId(Context context) {
        return context.getResources().getIdentifier("bst_splash", "drawable", context.getPackageName());
    }
}
