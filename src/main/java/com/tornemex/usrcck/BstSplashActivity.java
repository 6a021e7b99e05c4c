/*
 * Full-screen splash that BstSDKManager's lifecycle listener launches once at startup. It locks
 * the orientation from BstConfig, fills the window with the drawable from ResUtil scaled by
 * FIT_XY, and finishes itself after 3000 ms. The title and fullscreen window features are
 * requested before super.onCreate and before any content is set. If building the image view fails,
 * the catch finishes the activity at once.
 */
package com.tornemex.usrcck;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tornemex.usrcck.floatView.ResUtil;
import com.tornemex.usrcck.type.Orientation;
import com.tornemex.usrcck.units.BstConfig;

public class BstSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (BstConfig.getIsLandscape(this).equals(Orientation.Landscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            //强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        try {
            ImageView view = new ImageView(this);
            view.setImageResource(ResUtil.getSplashDrawId(this));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            this.setContentView(view);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            }, 3000);
        } catch (Exception e) {
            close();
        }
    }

    private void close() {
        finish();
    }

}
