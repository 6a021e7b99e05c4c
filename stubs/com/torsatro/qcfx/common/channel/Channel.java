/*
 * Stand-in for the aggregator framework that loads channel plug-ins into a game: the base class a
 * channel extends. Only the members that ChannelImpl uses; the real framework is not rebuilt.
 */
package com.torsatro.qcfx.common.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

public abstract class Channel {

    public abstract void init(Activity activity, HashMap<String, Object> params, ChannelCallBackListener listener);

    public abstract void login(Activity activity, HashMap<String, Object> params, ChannelCallBackListener listener);

    public abstract void logout(Activity activity, ChannelCallBackListener listener);

    public abstract void pay(Activity activity, String json, ChannelCallBackListener listener);

    public abstract void reportRoleInfo(Activity activity, String json, ChannelCallBackListener listener);

    public abstract boolean isNeedUploadRealNameInfo();

    public abstract String getSdkPlatform(Activity activity);

    public abstract void initChannel(String key);

    /** The host's own exit: the game's activity is finished. */
    public void exit(Activity activity, int keyCode, KeyEvent event) {
        activity.finish();
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
