/*
 * Exposes an object to page script. A @JavascriptInterface method runs on a WebView background
 * thread, so each one here only posts to a main-looper handler, where the GCallback method of the
 * same name runs. setgCallback must be called before the page calls in, since the posted tasks
 * dereference the field. The tests reach this object through the page's android name and run the
 * posts with idle.
 */
package com.tornemex.usrcck.units;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONException;

/**
 * The page's {@code android} object: each call is handed to the GCallback on the UI thread.
 */
public class WebObject {

    private static final String TAG = "WebObject";
    /**
     * Bound to the main looper so the callbacks can touch views and dialogs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read from the settings asset once, at construction.
     */
    private final BstConfig bstConfig;
    /**
     * Not final and set after construction. Each posted task reads it when it runs, not when it
     * was posted, so a later set also redirects calls still waiting in the queue.
     */
    private GCallback gCallback;

    public WebObject(Context context) {
        bstConfig = new BstConfig(context);
    }

    public BstConfig getBstConfig() {
        return bstConfig;
    }

    public void setgCallback(GCallback gCallback) {
        this.gCallback = gCallback;
    }

    @JavascriptInterface
    public void sdk_login_success(final String token) {
        // Tasks run on the main thread in the order they were posted, after whatever main-thread
        // work is already under way.
        handler.post(() -> {
            try {
                gCallback.sdk_login_success(token);
            } catch (JSONException e) {
                BstLog.e(TAG, "sdk_login_success", e);
            }
        });
    }

    @JavascriptInterface
    public void sdk_login_fail(final int code, final String msg) {
        // code and msg are effectively final and captured by value when the task is posted.
        handler.post(() -> gCallback.sdk_login_fail(code, msg));
    }

    @JavascriptInterface
    public void sdk_logout() {
        handler.post(() -> gCallback.sdk_logout());
    }

    @JavascriptInterface
    public void sdk_recharge_success(final String msg) {
        handler.post(() -> gCallback.sdk_recharge_success(msg));
    }

    @JavascriptInterface
    public void sdk_recharge_fail(final int code, final String msg) {
        handler.post(() -> gCallback.sdk_recharge_fail(code, msg));
    }

    @JavascriptInterface
    public void exit_app() {
        handler.post(() -> gCallback.exit_app());
    }

    @JavascriptInterface
    public void relogin() {
        handler.post(() -> gCallback.relogin());
    }

    @JavascriptInterface
    public void show_float_view(final String msg) {
        handler.post(() -> gCallback.show_float_view(msg));
    }

    @JavascriptInterface
    public void hide_sdk_loginwindow() {
        handler.post(() -> gCallback.hide_sdk_loginwindow());
    }

    @JavascriptInterface
    public void close_sdk_rechargewindow() {
        handler.post(() -> gCallback.close_sdk_rechargewindow());
    }

    @JavascriptInterface
    public void show_sdk_webview() {
        handler.post(() -> gCallback.show_sdk_webview());
    }

    @JavascriptInterface
    public void show_sdk_webview_width(final int width) {
        // The page's number is passed straight through; BstProxyManager uses it as a layout width,
        // so it means pixels unless it is -1 or -2.
        handler.post(() -> gCallback.show_sdk_webview_width(width));
    }

    @JavascriptInterface
    public void js_create_order_success_callback(final String msg) {
        handler.post(() -> gCallback.js_create_order_success_callback(msg));
    }
}
