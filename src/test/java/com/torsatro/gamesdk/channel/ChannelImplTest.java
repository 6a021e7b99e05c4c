/*
 * Drives ChannelImpl as a game would and checks what reaches its ChannelCallBackListener, recorded
 * in order as short strings. Most tests first accept the agreement dialog, then find the SDK's
 * page as the newest WebView in the activity's content view and answer it through its android
 * object. That object only posts to the main looper, so idle must run before the listener sees
 * anything. The application is BstApp with a settings asset whose bst_domain is the base of every
 * page URL. After each test the BstSDKManager singleton is nulled by reflection.
 */
package com.torsatro.gamesdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.tornemex.proxy.ProxyManager;
import com.tornemex.proxy.ProxyPay;
import com.tornemex.proxy.ProxyRole;
import com.tornemex.usrcck.BstApp;
import com.tornemex.usrcck.BstProxyManager;
import com.tornemex.usrcck.BstSDKManager;
import com.tornemex.usrcck.BstSplashActivity;
import com.tornemex.usrcck.RechargeView;
import com.tornemex.usrcck.floatView.ResUtil;
import com.tornemex.usrcck.units.WebObject;
import com.tornemex.usrcck.util.AssetsUtils;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Each job through ChannelImpl and BstSDKManager as BstApp joins them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelImplTest {

    /**
     * Sets only four role keys, so the rest stay null; s1 and r9 are the values the pay URL and
     * RecordingManager checks look for.
     */
    private static final String ROLE = "{\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r9\",\"roleName\":\"Hero\"}";
    /**
     * amount and count are strings, as OrderJsonBean expects. goodsDesc and extrasParams are
     * absent, so the pay URL carries them empty. badOrderFailsWithoutPage edits the 6.0 and abc
     * values.
     */
    private static final String ORDER = "{\"cpOrderID\":\"cp-1\",\"amount\":\"6.0\",\"count\":\"1\",\"goodsID\":\"g1\","
            + "\"goodsName\":\"60 gems\",\"timestamp\":\"1700000000\",\"sign\":\"abc\"}";

    /**
     * Every listener call in order; tests compare the whole list, so an extra or missing call
     * fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The extra text of each login result, whose JSON holds the token under uid.
     */
    private final List<String> loginJson = new ArrayList<>();
    private final ChannelCallBackListener listener = new ChannelCallBackListener() {
        public void onInitResult(boolean success) { events.add("init:" + success); }
        // A login adds its type to events and its extra JSON to loginJson, so the two lists stay
        // index-aligned for logins.
        public void onLoginResult(LoginResult result) { events.add("login:" + result.getType()); loginJson.add(result.getExtra()); }
        public void onLogout() { events.add("logout"); }
        public void onPayResult(PayResult result) { events.add("pay:" + result.getType()); }
        public void onReportRoleResult(boolean success) { events.add("role:" + success); }
        public void onExit() { events.add("exit"); }
    };
    /**
     * JUnit makes a new test object per test, so each test gets a fresh ChannelImpl and fresh
     * lists.
     */
    private final ChannelImpl channel = new ChannelImpl();
    private Activity game;

    @Before
    public void startGame() {
        // setup runs create, start and resume, and starting this first activity also requests the
        // splash screen.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetSdk() throws Exception {
        // Nulls BstSDKManager's static instance, which tests replace or use, so state from one
        // test is not seen by the next.
        setSdkInstance(null);
    }

    private static void setSdkInstance(BstSDKManager manager) throws Exception {
        // The field is private, so reflection is needed, and passing null as the target sets the
        // static field.
        Field instance = BstSDKManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, manager);
    }

    private static void idle() {
        // Runs every task waiting on the main looper, including WebObject's posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void initAgreed() {
        // init shows the agreement dialog; pressing its positive button stores the agreement and
        // lets init report init:true once the looper is idled.
        channel.init(game, new HashMap<>(), listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The page the SDK shows over the game, or null. */
    private WebView page() {
        // Scans from the last child, the most recently added, so the newest page wins; null means
        // no WebView is attached.
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof WebView) return (WebView) content.getChildAt(i);
        }
        return null;
    }

    private WebObject android(WebView page) {
        // The page's script sees the bridge under the name android; the cast assumes WebObject is
        // what is registered there.
        return (WebObject) shadowOf(page).getJavascriptInterface("android");
    }

    /**
     * Answers the login page with success straight away, so afterwards the token is set, the page
     * is closed and events holds login:SUCCESS.
     */
    private void login(String token) {
        channel.login(game, new HashMap<>(), listener);
        android(page()).sdk_login_success(token);
        idle();
    }

    @Test
    public void appStartShowsSplashOnFirstActivity() throws Exception {
        // Robolectric builds the manifest's application, BstApp; with no third-party manager
        // named, its start leaves a BstProxyManager inside the singleton.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BstApp);
        Field manager = BstSDKManager.class.getDeclaredField("mProxyManager");
        manager.setAccessible(true);
        assertTrue(manager.get(BstSDKManager.getInstance()) instanceof BstProxyManager);

        // Starting the game activity has already asked for the splash activity, which is read back
        // from Robolectric's record of started activities.
        Intent splash = shadowOf(game).getNextStartedActivity();
        assertEquals(BstSplashActivity.class.getName(), splash.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(BstSplashActivity.class, splash).setup().get();
        ImageView image = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The splash image must come from the bst_splash drawable that ResUtil finds by name.
        assertEquals(ResUtil.getSplashDrawId(activity), shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(activity.isFinishing());
        // The splash stays open at first and has finished itself once three seconds of main-looper
        // time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initShowsAgreementOnceThenSucceeds() {
        initAgreed();
        assertEquals(Arrays.asList("init:true"), events);
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();

        // A second init finds the stored agreement, so the latest dialog is still the first one
        // and a second init:true arrives.
        channel.init(game, new HashMap<>(), listener);
        idle();
        assertEquals(agreement, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("init:true", "init:true"), events);
    }

    @Test
    public void initBeforeApplicationSetUpFails() throws Exception {
        // A bare BstSDKManager never went through the application start, so init reports
        // init:false.
        setSdkInstance(new BstSDKManager());
        channel.init(game, new HashMap<>(), listener);
        idle();
        assertEquals(Arrays.asList("init:false"), events);
    }

    @Test
    public void loginPageAnswersReachListener() throws Exception {
        initAgreed();
        channel.login(game, new HashMap<>(), listener);
        // The login page is bst_domain followed by login.
        assertEquals("http://localhost:8080/login", shadowOf(page()).getLastLoadedUrl());
        android(page()).sdk_login_success("tok-1");
        idle();
        // Success closes the page before the listener sees login:SUCCESS.
        assertNull(page());
        assertEquals("login:SUCCESS", events.get(1));
        // The token comes back under uid in the login result's extra JSON.
        assertEquals("tok-1", new JSONObject(loginJson.get(0)).getString("uid"));

        // A failed login reports login:FAILED with the page left open.
        channel.login(game, new HashMap<>(), listener);
        android(page()).sdk_login_fail(401, "bad password");
        idle();
        assertEquals("login:FAILED", events.get(2));
    }

    @Test
    public void pageReloginSwitchesAccount() throws Exception {
        initAgreed();
        channel.login(game, new HashMap<>(), listener);
        WebView first = page();
        // relogin goes through ProxyCallback.doChangeAccount; after idle a new login page has
        // replaced the first.
        android(first).relogin();
        idle();
        WebView second = page();
        assertNotSame(first, second);
        assertEquals("http://localhost:8080/login", shadowOf(second).getLastLoadedUrl());
        android(second).sdk_login_success("tok-2");
        idle();
        // Only one login event: the switch's success reaches the listener as a login, with no
        // logout before it.
        assertEquals(Arrays.asList("init:true", "login:SUCCESS"), events);
        assertEquals("tok-2", new JSONObject(loginJson.get(0)).getString("uid"));
    }

    @Test
    public void logoutClearsRoleSoPayFails() {
        initAgreed();
        login("tok-1");
        channel.reportRoleInfo(game, ROLE, listener);
        channel.logout(game, listener);
        idle();
        // After logout, pay reports pay:FAILED and opens no page, even though a role was reported
        // earlier.
        channel.pay(game, ORDER, listener);
        idle();
        assertNull(page());
        assertEquals(Arrays.asList("init:true", "login:SUCCESS", "logout", "pay:FAILED"), events);
    }

    @Test
    public void malformedRoleFails() {
        initAgreed();
        // Role text that is not JSON reports role:false at once; no idle is needed for it.
        channel.reportRoleInfo(game, "{not json", listener);
        assertEquals(Arrays.asList("init:true", "role:false"), events);
    }

    @Test
    public void payPageCarriesOrderAndRoleAndAnswers() {
        initAgreed();
        login("tok-1");
        channel.reportRoleInfo(game, ROLE, listener);
        channel.pay(game, ORDER, listener);
        // The URL is checked only in its fixed pieces; the unchecked middle holds goods_desc,
        // extrasParams and timestamp.
        String url = shadowOf(page()).getLastLoadedUrl();
        // The space in 60 gems is encoded as %20 by BstProxyManager.encode.
        assertTrue(url, url.startsWith("http://localhost:8080/pay?cp_order_id=cp-1&goods_id=g1&goods_name=60%20gems"));
        // The amount text 6.0 is written back as 6.0 and the count as 1.
        assertTrue(url, url.contains("&order_amount=6.0&gamecount=1&"));
        // sign, then the role's serverid and roleid, then the login token close the query, in
        // createOrder's order.
        assertTrue(url, url.endsWith("&sign=abc&serverid=s1&roleid=r9&token=tok-1"));
        android(page()).sdk_recharge_success("paid");
        idle();
        // A successful payment closes the pay page.
        assertNull(page());

        // The second pay fails by the page's own report, and both outcomes reach the listener in
        // order.
        channel.pay(game, ORDER, listener);
        android(page()).sdk_recharge_fail(-2, "cancelled");
        idle();
        assertEquals(Arrays.asList("init:true", "login:SUCCESS", "pay:SUCCESS", "pay:FAILED"), events);
    }

    @Test
    public void badOrderFailsWithoutPage() {
        // No login here; each pay below has one field of ORDER changed.
        initAgreed();
        channel.reportRoleInfo(game, ROLE, listener);
        // amount 6.0 becomes six.
        channel.pay(game, ORDER.replace("\"6.0\"", "\"six\""), listener);
        // sign abc becomes an empty string.
        channel.pay(game, ORDER.replace("\"abc\"", "\"\""), listener);
        idle();
        // Both calls report pay:FAILED and neither leaves a page attached.
        assertNull(page());
        assertEquals(Arrays.asList("init:true", "pay:FAILED", "pay:FAILED"), events);
    }

    @Test
    public void rechargeViewResolvesUrlsAndHandsPayAppsOut() {
        // A full URL is loaded as given instead of being joined to bst_domain.
        RechargeView view = new RechargeView(game);
        view.recharge(game, "https://pay.example/x", new BstProxyManager());
        assertEquals("https://pay.example/x", shadowOf(view.getWebView()).getLastLoadedUrl());

        // Pay-app schemes are handed to another app by an intent carrying the same URL, and
        // returning true keeps the WebView from loading them.
        assertTrue(shadowOf(view.getWebView()).getWebViewClient().shouldOverrideUrlLoading(view.getWebView(), "weixin://wap/pay?id=1"));
        assertEquals("weixin://wap/pay?id=1", shadowOf(game).getNextStartedActivity().getDataString());
        shadowOf(view.getWebView()).getWebViewClient().shouldOverrideUrlLoading(view.getWebView(), "alipays://platformapi/startapp");
        assertEquals("alipays://platformapi/startapp", shadowOf(game).getNextStartedActivity().getDataString());

        // Links stay in the page only under bst_domain; others go to the browser, away from the android object.
        assertTrue(shadowOf(view.getWebView()).getWebViewClient().shouldOverrideUrlLoading(view.getWebView(), "http://localhost:8080/pay/done"));
        // Both calls return true, so for the in-domain link the client does the load itself, which
        // shows as the last loaded URL, while the other link goes out as an ACTION_VIEW intent.
        assertTrue(shadowOf(view.getWebView()).getWebViewClient().shouldOverrideUrlLoading(view.getWebView(), "https://other.example/page"));
        assertEquals("http://localhost:8080/pay/done", shadowOf(view.getWebView()).getLastLoadedUrl());
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
    }

    @Test
    public void floatButtonShowsHidesAndOpensUserCentre() {
        initAgreed();
        BstSDKManager.getInstance().showFloat(true);
        ViewGroup content = game.findViewById(android.R.id.content);
        // showFloat adds the button last, so it is the content view's final child.
        Button button = (Button) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, button.getVisibility());
        BstSDKManager.getInstance().showFloat(false);
        assertEquals(View.GONE, button.getVisibility());

        // performClick works on a hidden button too, and the click opens the user page.
        button.performClick();
        assertEquals("http://localhost:8080/user", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void backPressedAsksAndNoKeepsGame() {
        initAgreed();
        // The built-in manager's exit returns false, so BstSDKManager shows its own confirm-exit
        // dialog, with the text checked below.
        BstSDKManager.getInstance().onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        // Choosing the negative button closes the dialog, leaves the activity running and adds no
        // exit event.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        assertEquals(Arrays.asList("init:true"), events);
    }

    /** A third-party manager of the test's own, named in the settings asset. */
    public static class RecordingManager extends ProxyManager {
        /**
         * Static so the test can read it after BstSDKManager has built the manager itself from the
         * class name in the asset; cleared at the test's start.
         */
        static final List<String> calls = new ArrayList<>();

        public void protocol() { calls.add("protocol"); }
        public void initSDK(Context context) { calls.add("initSDK"); }
        public void login() { calls.add("login"); }
        public void logout() { calls.add("logout"); }
        public void doChangeAccount() { calls.add("doChangeAccount"); }
        public void createOrder(ProxyPay pay, ProxyRole role) { calls.add("createOrder"); }
        /**
         * Logs the role id, so the test's ROLE shows as updateRole:r9.
         */
        public void updateRole(ProxyRole role) { calls.add("updateRole:" + role.getRoleid()); }
        public void showFloat(boolean show) { calls.add("showFloat"); }
        public void onActivityStart() { calls.add("start"); }
        public void onActivityPause() { calls.add("pause"); }
        public void onActivityDestroy() { calls.add("destroy"); }
    }

    @Test
    public void thirdPartyManagerNamedInAssetGetsCalls() throws Exception {
        // Mocked assets answer bst_channel.json with settings that name RecordingManager as the
        // third-party manager.
        AssetManager assets = mock(AssetManager.class);
        when(assets.open("bst_channel.json")).thenReturn(new ByteArrayInputStream(
                ("{\"third_proxy_manager\":\"" + RecordingManager.class.getName() + "\"}").getBytes()));
        Application app = RuntimeEnvironment.getApplication();
        RecordingManager.calls.clear();
        // A fresh BstSDKManager is installed so the application start below runs again against the
        // mocked assets.
        setSdkInstance(new BstSDKManager());
        Context base = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // The base wraps the real application but answers getAssets with the mock, and these two
        // calls repeat the application's start order with it.
        BstSDKManager.getInstance().attachBaseContext(app, base);
        BstSDKManager.getInstance().onAppCreate(app);

        channel.init(game, new HashMap<>(), listener);
        channel.onStart(game);
        channel.login(game, new HashMap<>(), listener);
        channel.reportRoleInfo(game, ROLE, listener);
        channel.onPause(game);
        channel.onDestroy(game);
        // The expected log shows init reaching only protocol, since RecordingManager never answers
        // onProtocol and initSDK never runs. login and updateRole still reach the manager. Of the
        // lifecycle calls, only the overridden start, pause and destroy are logged.
        assertEquals(Arrays.asList("protocol", "start", "login", "updateRole:r9", "pause", "destroy"), RecordingManager.calls);
        // The channel calls recorded game as BstSDKManager's activity.
        assertEquals(game, BstSDKManager.getInstance().getActivity());

        // A character split across the 1 KiB read buffer is read whole.
        String text = "ab" + "中".repeat(400);
        // ab shifts the 3-byte UTF-8 characters so one straddles the 1024-byte boundary: 2 + 3 ×
        // 340 = 1022, so the 341st character takes bytes 1022 to 1024, two in the first read and
        // one in the second, out of 1202 bytes in all.
        when(assets.open("text.json")).thenReturn(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        assertEquals(text, AssetsUtils.readAssetsString(base, "text.json"));
    }
}
