/*
 * Drives a channel implementation end to end under Robolectric, walking init, login, role report,
 * payment, the float button and logout in the order a game would call them. Whenever the SDK opens
 * a WebView over the game's content view, the test fetches that page's "android" JavaScript
 * interface and calls its callback directly, as page script would. It then drains the main looper
 * so that posted work and listener callbacks run before the next step. The `game` field holds the
 * activity that every step uses, and nothing is asserted: the printed lines are the only output.
 */
package com.torsatro.gamesdk.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tornemex.usrcck.BstSDKManager;
import com.tornemex.usrcck.units.WebObject;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

/**
 * The example host: Android (Robolectric) starts the app and a game activity, and this class does the
 * aggregator framework's part, calling ChannelImpl as a game would. The pages' answers are given as a
 * page would give them. Run: mvn test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /**
     * Set at the start of runGame, and openedPage depends on it, so both must run only after that
     * point.
     */
    private Activity game;

    private final ChannelCallBackListener listener = new ChannelCallBackListener() {
        public void onInitResult(boolean success) { print("onInitResult " + success); }
        public void onLoginResult(LoginResult result) { print("onLoginResult " + result.getType() + " " + result.getExtra()); }
        public void onLogout() { print("onLogout"); }
        public void onPayResult(PayResult result) { print("onPayResult " + result.getType()); }
        public void onReportRoleResult(boolean success) { print("onReportRoleResult " + success); }
        public void onExit() { print("onExit"); }
    };

    private static void print(String line) {
        System.out.println("[host] " + line);
    }

    /**
     * Robolectric's main looper runs queued tasks only when told to, so without this call,
     * dismissals and callbacks posted by the SDK would not happen before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page the SDK opened over the game: prints its URL and returns its android object. */
    private WebObject openedPage() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Takes the last child as the newest view. If anything else is added after the page, the
        // cast throws ClassCastException.
        WebView page = (WebView) content.getChildAt(content.getChildCount() - 1);
        print("SDK opened " + shadowOf(page).getLastLoadedUrl());
        // Gives null if the page registered no interface under "android", and the caller's next
        // call then throws.
        return (WebObject) shadowOf(page).getJavascriptInterface("android");
    }

    @Test
    public void runGame() {
        print("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup() runs create, start and resume, and the next line reads any activity those hooks
        // started.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives null if nothing was started during setup, and getComponent then throws.
        Intent splash = shadowOf(game).getNextStartedActivity();
        print("SDK started " + splash.getComponent().getClassName());
        // The splash is built from the captured intent so that it receives the same extras.
        Activity splashActivity = Robolectric.buildActivity(com.tornemex.usrcck.BstSplashActivity.class, splash).setup().get();
        // Advances the looper clock by three seconds, so any task delayed by up to that much runs
        // and can finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print("splash finished after its delay: " + splashActivity.isFinishing());

        ChannelImpl channel = new ChannelImpl();
        print("platform " + channel.getSdkPlatform(game));
        channel.init(game, new HashMap<>(), listener);
        // The most recently shown dialog, which is null if init showed none.
        AlertDialog agreement = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        print("agreement shown; pressing " + agreement.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // Accepting the agreement is what lets init go on. The idle below lets the click's
        // follow-up work and onInitResult run.
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        channel.login(game, new HashMap<>(), listener);
        // Must come right after login so that the newest view is the login page.
        openedPage().sdk_login_success("example-token-42");
        idle();

        channel.reportRoleInfo(game, "{\"serverId\":\"1\",\"serverName\":\"Server 1\",\"roleId\":\"1001\",\"roleName\":\"Hero\",\"roleLevel\":\"12\"}", listener);
        channel.pay(game, "{\"cpOrderID\":\"order-1\",\"amount\":\"6.00\",\"count\":\"60\",\"goodsID\":\"gems60\",\"goodsName\":\"60 gems\","
                + "\"goodsDesc\":\"a pack of gems\",\"timestamp\":\"1765843200\",\"sign\":\"example-sign\"}", listener);
        // Answers on the page that pay just opened, with failure code -1, so the listener should
        // see a FAILED pay result.
        openedPage().sdk_recharge_fail(-1, "unpaid (billing stand-in)");
        idle();

        BstSDKManager.getInstance().showFloat(true);
        ViewGroup content = game.findViewById(android.R.id.content);
        // Assumes showFloat added the button as the newest child of the content view, on top of
        // the earlier pages.
        View button = content.getChildAt(content.getChildCount() - 1);
        print("float button shown: " + (button.getVisibility() == View.VISIBLE));
        channel.logout(game, listener);
        idle();
    }
}
