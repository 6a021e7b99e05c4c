/*
 * Application subclass that runs the framework's own handling for each process-level lifecycle
 * event, then passes the same event to the BstSDKManager singleton. Forwarding onCreate is what
 * lets init succeed later, because the manager records that this hook ran. attachBaseContext runs
 * before onCreate, so it is the first call to give the manager a context.
 */
package com.tornemex.usrcck;

import android.content.Context;
import android.content.res.Configuration;

import com.tornemex.usrcck.base.TempApplication;

public class BstApp extends TempApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        BstSDKManager.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BstSDKManager.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        BstSDKManager.getInstance().onTerminate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BstSDKManager.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        BstSDKManager.getInstance().onTrimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        BstSDKManager.getInstance().onLowMemory(this);
    }
}
