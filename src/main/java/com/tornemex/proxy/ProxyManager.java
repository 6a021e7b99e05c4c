/*
 * Abstract base for the object that does each SDK job: a subclass implements the abstract jobs and
 * overrides any of the empty lifecycle hooks it wants. Jobs reach the screen through getActivity
 * and report through getCallback. Both return null until onActivityCreate and setCallback have
 * been called, and BstProxyManager's jobs dereference both, so those two calls must come first. A
 * subclass that overrides none of the hooks still takes every forwarded event and does nothing.
 */
package com.tornemex.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Does the SDK's jobs for BstSDKManager. A third-party plug-in, named by {@code third_proxy_manager}
 * in the SDK's settings asset, extends it and has a public no-argument constructor.
 */
public abstract class ProxyManager {

    private Activity mActivity;
    /**
     * Has no default and is replaced on each setCallback.
     */
    private ProxyCallback mCallback;

    public Activity getActivity() {
        return mActivity;
    }

    public ProxyCallback getCallback() {
        return mCallback;
    }

    public void setCallback(ProxyCallback callback) {
        this.mCallback = callback;
    }

    /**
     * A subclass overriding this must call super, or getActivity stays null for every job.
     */
    public void onActivityCreate(Activity activity) {
        this.mActivity = activity;
    }

    public abstract void protocol();

    public abstract void initSDK(Context context);

    public abstract void login();

    public abstract void logout();

    public abstract void doChangeAccount();

    /**
     * The role comes apart from the order; BstProxyManager reads serverid and roleid from this
     * argument, so it must be non-null there.
     */
    public abstract void createOrder(ProxyPay pay, ProxyRole role);

    public abstract void updateRole(ProxyRole role);

    public abstract void showFloat(boolean show);

    /** True where the manager shows an exit dialog of its own; else BstSDKManager shows one. */
    public boolean exit() {
        return false;
    }

    /**
     * Application hooks are no-ops by default, so a subclass overrides only those it needs.
     */
    public void onAppCreate(Application application) {
    }

    public void attachBaseContext(Application application, Context base) {
    }

    public void onTerminate(Application application) {
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onLowMemory(Application application) {
    }

    public void onTrimMemory(Application application, int level) {
    }

    /**
     * Activity hooks are no-ops too; the test's RecordingManager overrides three of them, and only
     * those three appear in its log.
     */
    public void onActivityStart() {
    }

    public void onActivityRestart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityConfigurationChanged(Configuration configuration) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
