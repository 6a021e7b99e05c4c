/*
 * Lists the calls a page makes; each one has a WebObject method of the same name, and
 * BstProxyManager implements them, receiving each call on the main thread.
 */
package com.tornemex.usrcck.units;

import org.json.JSONException;

/**
 * What the SDK reports to the game, and what a page calls through WebObject.
 */
public interface GCallback {

    void sdk_init_success();

    void sdk_init_fail();

    /**
     * The only method allowed to throw JSONException; WebObject catches and logs it.
     */
    void sdk_login_success(String token) throws JSONException;

    void sdk_login_fail(int code, String msg);

    void sdk_logout();

    void sdk_recharge_success(String msg);

    void sdk_recharge_fail(int code, String msg);

    void exit_app();

    void relogin();

    void show_float_view(String msg);

    void hide_sdk_loginwindow();

    void close_sdk_rechargewindow();

    void show_sdk_webview();

    void show_sdk_webview_width(int width);

    void js_create_order_success_callback(String msg);
}
