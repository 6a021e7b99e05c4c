/*
 * Builds a JavaScript-enabled WebView for a recharge page and exposes a WebObject to the page as
 * the android object, passing that object's callbacks to the given BstProxyManager. recharge
 * configures the view and installs URL routing: payment, mail and phone schemes go to outside
 * apps, and only pages on the configured domain stay inside the view. It then loads the URL and
 * hides the activity's system bars. The view is never attached to a layout here; the caller gets
 * it through getWebView and releases it with destroy.
 */
package com.tornemex.usrcck;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.tornemex.usrcck.units.WebObject;

/*
* 充值相关
* */
public class RechargeView {

    private Context mContext;
    private String payUrl;
    private WebObject webObject;
    private WebView webView;

    public RechargeView(Context context) {
        this.mContext = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void recharge(final Activity activity, String url, BstProxyManager bstProxyManager) {
        this.payUrl = url;
        webView = new WebView(mContext);
        // The custom client installed below replaces this one; only the last setWebViewClient call
        // takes effect.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);//启用js
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);//是否显示缩放按钮
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存内容
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);//设置是否自动加载图片
        webSettings.setAllowContentAccess(true);

        //bst_domain 的页面不跳出浏览器
        webView.setWebViewClient(new WebViewClient() {
            // Routing order: a null URL loads normally. weixin, alipays, mailto and tel links are
            // parsed as intent URIs, any explicit component is cleared and the BROWSABLE category
            // is added before launch; if parsing or launching fails, the method returns false and
            // the WebView loads the link itself. Other URLs are compared with the configured
            // domain by scheme plus authority, ignoring case. A page on the same scheme and host
            // but a different path stays in the view; a different host, or http against https,
            // goes to an outside viewer.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (null == url) return false;
                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮件
                            || url.startsWith("tel:")//电话
                    ) {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        activity.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                //bst_domain 以外的页面交给浏览器，不在带 android 对象的 WebView 中打开
                Uri page = Uri.parse(url), home = Uri.parse(webObject.getBstConfig().getBstDomain());
                if (!(page.getScheme() + "://" + page.getAuthority()).equalsIgnoreCase(home.getScheme() + "://" + home.getAuthority())) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
                    } catch (Exception e) {
                        //没有可打开的应用时不加载
                    }
                    // Returns true even when no app could open the page, so the page is simply not
                    // loaded.
                    return true;
                }
                // Same-domain pages are loaded into this view explicitly, and true tells the
                // WebView not to load them a second time.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        webObject = new WebObject(mContext);
        webObject.setgCallback(bstProxyManager);
        //网页中以 android 对象调用
        webView.addJavascriptInterface(webObject, "android");

        // 设置WebView使用已更改的RelativeLayout参数显示
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        //相对地址时以bst_domain作为域名
        String bstDomain = webObject.getBstConfig().getBstDomain();
        String endUrl;
        if (!url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://")){
            endUrl = bstDomain + url;
        } else {
            endUrl = url;
        }
        webView.loadUrl(endUrl);

        //设置无状态栏显示
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = activity.getActionBar();
        if (null != actionBar){
            actionBar.hide();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Does nothing if recharge never ran. The field still holds the destroyed view afterward, so
     * getWebView keeps returning it.
     */
    public void destroy() {
        if (null != webView) webView.destroy();
    }
}
