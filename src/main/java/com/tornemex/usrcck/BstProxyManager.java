/*
 * Runs every job as a web page laid over the game activity. open attaches a RechargeView's WebView
 * to the activity's content view; the page's answers arrive here as GCallback calls, which close
 * the page and turn each answer into a ProxyCallback call. At most one page exists, held in
 * rechargeView, because open and every result path go through closePage. Login and account switch
 * share the login page, so the changeAccount flag set just before opening decides which callback
 * hears the result. A successful login's token is kept and sent with every later pay page.
 */
package com.tornemex.usrcck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tornemex.proxy.ProxyError;
import com.tornemex.proxy.ProxyManager;
import com.tornemex.proxy.ProxyPay;
import com.tornemex.proxy.ProxyRole;
import com.tornemex.usrcck.units.BstConfig;
import com.tornemex.usrcck.units.BstLog;
import com.tornemex.usrcck.units.GCallback;

/**
 * The SDK's own manager: its pages open in a RechargeView under {@code bst_domain} and answer
 * through WebObject, which hands each call to this GCallback.
 */
public class BstProxyManager extends ProxyManager implements GCallback {

    private static final String TAG = "BstProxyManager";
    /**
     * The single page on screen, or null; closePage detaches it, destroys it and nulls this field.
     */
    private RechargeView rechargeView;
    /**
     * Built by the first showFloat and reused afterwards; later calls only toggle its visibility.
     */
    private Button floatView;
    /**
     * Set to false by login and true by doChangeAccount before the login page opens, then read
     * when that page answers, to choose onLogin or onChangeAccount.
     */
    private boolean changeAccount;
    /**
     * Set by sdk_login_success and nulled by logout; createOrder sends it, as an empty value while
     * null.
     */
    private String token;
    private ProxyRole role;

    @Override
    public void protocol() {
        // The dialog cannot be cancelled, so only one of its two buttons closes it. Agreeing
        // stores isProtocol=true in the bstsdk preferences and then reports true. Refusing reports
        // false and stores nothing. After agreeing, the test's second init shows no new dialog.
        final Activity activity = getActivity();
        new AlertDialog.Builder(activity)
                .setTitle("用户协议")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // apply queues the disk write, but the in-memory preference holds the flag at
                    // once.
                    activity.getSharedPreferences("bstsdk", Context.MODE_PRIVATE).edit().putBoolean("isProtocol", true).apply();
                    getCallback().onProtocol(true);
                })
                .setNegativeButton("拒绝", (dialog, which) -> getCallback().onProtocol(false))
                .show();
    }

    @Override
    public void initSDK(Context context) {
        // Checks only that bst_domain is set, re-reading the settings asset on every call. A
        // missing key or text that fails to parse gives an empty domain and a -1 failure.
        if (TextUtils.isEmpty(new BstConfig(context).getBstDomain())) {
            getCallback().onInit(false, new ProxyError(-1, "bst_domain 未配置"));
        } else {
            getCallback().onInit(true, null);
        }
    }

    @Override
    public void login() {
        // The flag must be set before open, since the page answers later and the answer reads it.
        changeAccount = false;
        open("login");
    }

    @Override
    public void doChangeAccount() {
        changeAccount = true;
        open("login");
    }

    @Override
    public void logout() {
        // Clears the token and reports success at once; no page is opened and nothing else is
        // reset.
        token = null;
        getCallback().onLogout(true, null);
    }

    @Override
    public void updateRole(ProxyRole role) {
        // Keeps the role and reports success without checking any field.
        this.role = role;
        getCallback().onUpdateRole(true, role, null);
    }

    @Override
    public void createOrder(ProxyPay pay, ProxyRole role) {
        // Builds the pay URL relative to bst_domain. With the test's order, goods_name 60 gems
        // becomes 60%20gems, and amount 6.0 and count 1 go in as 6.0 and 1. The missing goods_desc
        // and extrasParams go in as empty values. token comes last, so a pay started before login
        // carries token= with nothing after it. pay and role must both be non-null.
        open("pay?cp_order_id=" + encode(pay.getCp_order_id())
                + "&goods_id=" + encode(pay.getGoods_id())
                + "&goods_name=" + encode(pay.getGoods_name())
                + "&goods_desc=" + encode(pay.getGoods_desc())
                + "&order_amount=" + pay.getOrder_amount()
                + "&gamecount=" + pay.getGamecount()
                + "&extrasParams=" + encode(pay.getExtrasParams())
                + "&timestamp=" + encode(pay.getTimestamp())
                + "&sign=" + encode(pay.getSign())
                + "&serverid=" + encode(role.getServerid())
                + "&roleid=" + encode(role.getRoleid())
                + "&token=" + encode(token));
    }

    @Override
    public void showFloat(boolean show) {
        // The button is attached to the activity current at the first call, at the start edge and
        // centred vertically; clicking it opens the user page in place of any open page.
        if (floatView == null) {
            floatView = new Button(getActivity());
            floatView.setText("用户中心");
            floatView.setOnClickListener(v -> open("user"));
            getActivity().addContentView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        floatView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityDestroy() {
        // Drops any open page with the activity, so no WebView outlives it here.
        closePage();
    }

    private static String encode(String value) {
        // Uri.encode escapes reserved characters such as &, = and space, so no value can add or
        // split query parameters; null becomes an empty value.
        return Uri.encode(value == null ? "" : value);
    }

    /** Opens a page, relative to bst_domain, over the activity in place of any open one. */
    private void open(String url) {
        // Closing first keeps a single page; recharge gets this object as the GCallback the page's
        // answers reach, and the view is attached with the layout params it already carries, which
        // show_sdk_webview_width later edits.
        closePage();
        rechargeView = new RechargeView(getActivity());
        rechargeView.recharge(getActivity(), url, this);
        getActivity().addContentView(rechargeView.getWebView(), rechargeView.getWebView().getLayoutParams());
    }

    private void closePage() {
        // Does nothing with no page open, so every result path can call it unconditionally.
        if (rechargeView == null) return;
        WebView view = rechargeView.getWebView();
        // Removed from whatever parent holds it before being destroyed and forgotten, so a later
        // search of the content view finds no WebView.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        rechargeView.destroy();
        rechargeView = null;
    }

    @Override
    public void sdk_init_success() {
        // A page-driven init answer reaches the same onInit that initSDK uses.
        getCallback().onInit(true, null);
    }

    @Override
    public void sdk_init_fail() {
        getCallback().onInit(false, new ProxyError(-1, "init failed"));
    }

    @Override
    public void sdk_login_success(String token) {
        // The page is closed and the token stored before the callback runs; a callback that opens
        // a pay page at once then keeps that page and already has the token, where a later
        // closePage would remove it.
        closePage();
        this.token = token;
        if (changeAccount) {
            getCallback().onChangeAccount(true, token, null);
        } else {
            getCallback().onLogin(true, token, null);
        }
    }

    @Override
    public void sdk_login_fail(int code, String msg) {
        // Unlike success, the login page is left open; changeAccount routes the error as it routes
        // success.
        if (changeAccount) {
            getCallback().onChangeAccount(false, null, new ProxyError(code, msg));
        } else {
            getCallback().onLogin(false, null, new ProxyError(code, msg));
        }
    }

    @Override
    public void sdk_logout() {
        // Same path as a logout from the game: token cleared, success reported.
        logout();
    }

    @Override
    public void sdk_recharge_success(String msg) {
        // Both pay outcomes close the page before reporting; msg is the page's own text, passed on
        // as given.
        closePage();
        getCallback().onPay(true, msg, null);
    }

    @Override
    public void sdk_recharge_fail(int code, String msg) {
        closePage();
        getCallback().onPay(false, null, new ProxyError(code, msg));
    }

    @Override
    public void exit_app() {
        // Only reports; nothing here finishes the activity.
        getCallback().onExit(true);
    }

    @Override
    public void relogin() {
        // Does not reopen the login page itself but asks the callback's owner to switch; in the
        // test a fresh login page then replaces the current one.
        getCallback().doChangeAccount();
    }

    @Override
    public void show_float_view(String msg) {
        // msg is not read; the button is created if needed and shown.
        showFloat(true);
    }

    @Override
    public void hide_sdk_loginwindow() {
        closePage();
    }

    @Override
    public void close_sdk_rechargewindow() {
        closePage();
    }

    @Override
    public void show_sdk_webview() {
        // Ignored while no page is open.
        if (rechargeView != null) rechargeView.getWebView().setVisibility(View.VISIBLE);
    }

    @Override
    public void show_sdk_webview_width(int width) {
        if (rechargeView == null) return;
        WebView view = rechargeView.getWebView();
        // A LayoutParams width: a pixel count, or -1 for MATCH_PARENT and -2 for WRAP_CONTENT;
        // requestLayout makes the new width take effect.
        view.getLayoutParams().width = width;
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
    }

    @Override
    public void js_create_order_success_callback(String msg) {
        // Only logs; no ProxyCallback method is called.
        BstLog.i(TAG, "js_create_order_success_callback:" + msg);
    }
}
