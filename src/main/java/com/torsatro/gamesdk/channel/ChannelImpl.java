/*
 * Adapts the BstSDKManager singleton to the Channel contract. init registers one GCallback whose
 * methods pass SDK results to the stored listener on the activity's UI thread, while login,
 * logout, pay and reportRoleInfo forward requests to the manager and get their outcomes back
 * through that callback. reportRoleInfo fills the roleData field, pay needs it before it will call
 * the manager, and an SDK logout clears it again. Most lifecycle hooks call the superclass first
 * and then the manager. init must run first, since every result, including the failure paths in
 * pay and reportRoleInfo, goes through the listener it stores.
 */
package com.torsatro.gamesdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.tornemex.usrcck.BstSDKManager;
import com.tornemex.usrcck.model.GameRoleData;
import com.tornemex.usrcck.model.OrderInfo;
import com.tornemex.usrcck.units.GCallback;
import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.common.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ChannelImpl extends Channel {

    private String TAG = "号外";

    /**
     * Set once by init; every callback and failure report goes through this field rather than
     * through the listener arguments of the later calls.
     */
    private ChannelCallBackListener mChannelCallBackListener;
    /**
     * Role from the latest reportRoleInfo call; pay sends no order while it is null, and
     * sdk_logout resets it, so a new account must report a role before paying.
     */
    private GameRoleData roleData;

    @Override
    public void init(final Activity context, HashMap<String, Object> params, ChannelCallBackListener channelCallBackListener) {
        mChannelCallBackListener = channelCallBackListener;
        // The callback is registered once here and the SDK calls its methods later; each relayed
        // result is posted with runOnUiThread, so callback-driven listener calls run on the
        // activity's UI thread.
        BstSDKManager.getInstance().init(context, new GCallback() {
            @Override
            public void sdk_init_success() {
                Log.d(TAG, "initSuccess");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mChannelCallBackListener.onInitResult(true);
                    }
                });
            }

            @Override
            public void sdk_init_fail() {
                // Init failure reaches the listener as onInitResult(false); nothing here retries
                // the init.
                Log.d(TAG, "initFailed");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChannelCallBackListener.onInitResult(false);
                    }
                });

            }

            @Override
            public void sdk_login_success(String token) throws JSONException {
                Log.d(TAG, "loginSuccess");
                // The login payload is the SDK token under uid plus fixed type and value strings, for
                // example {"uid":"<token>","type":"1","value":"18"}. Key order follows the HashMap.
                final Map loginMap = new HashMap<>();
                loginMap.put("uid", token);
                loginMap.put("type", "1");
                loginMap.put("value", "18");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success carries two empty strings and, as the last argument, the login
                        // map serialized to JSON.
                        mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.SUCCESS, "", "", GsonUtils.toJson(loginMap)));
                    }
                });

            }

            @Override
            public void sdk_login_fail(int code, String msg) {
                // The SDK's code and message are only logged; the listener receives a bare FAILED
                // result.
                Log.d(TAG, "loginFailed code====>" + code + "msg:" + msg);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.FAILED));
                    }
                });

            }

            @Override
            public void sdk_logout() {
                Log.d(TAG, "logoutSuccess");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the role here makes any pay after logout fail at once until
                        // reportRoleInfo runs for the next account.
                        roleData = null;
                        mChannelCallBackListener.onLogout();

                    }
                });

            }

            @Override
            public void sdk_recharge_success(String msg) {
                // The SDK's message is only used here for nothing beyond the callback; just the
                // SUCCESS type reaches the listener.
                Log.d(TAG, "paySuccess");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.SUCCESS));
                    }
                });
            }

            @Override
            public void sdk_recharge_fail(int code, String msg) {
                // Code and message are logged only; the listener gets a plain FAILED result.
                Log.d(TAG, "payFailed:code===>" + code + "msg=" + msg);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
                    }
                });
            }

            // An exit raised by the SDK is relayed as onExit on the UI thread, separately from the
            // exit method below, which only defers to the superclass.
            @Override
            public void exit_app() {
                Log.d(TAG, "exit");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChannelCallBackListener.onExit();
                    }
                });

            }

            // An SDK request to log in again is answered by switching account through the manager;
            // no listener event is sent from here.
            @Override
            public void relogin() {
                BstSDKManager.getInstance().SdkChangeAccount();
            }

            // This and the remaining callbacks do nothing in this channel.
            @Override
            public void show_float_view(String msg) {

            }

            @Override
            public void hide_sdk_loginwindow() {

            }

            @Override
            public void close_sdk_rechargewindow() {

            }

            @Override
            public void show_sdk_webview() {

            }

            @Override
            public void show_sdk_webview_width(int width) {

            }

            @Override
            public void js_create_order_success_callback(String msg) {

            }


        });
    }

    @Override
    public void login(Activity activity, HashMap<String, Object> params, ChannelCallBackListener channelCallBackListener) {
        Log.d(TAG, "loginStart:");
        // Only opens the SDK login UI; the outcome arrives later through sdk_login_success or
        // sdk_login_fail of the callback set in init.
        BstSDKManager.getInstance().SdkShowLogin();


    }

    @Override
    public void logout(Activity context, ChannelCallBackListener channelCallBackListener) {
        Log.d(TAG, "logoutStart");
        // The listener's onLogout fires later from sdk_logout, which also clears roleData.
        BstSDKManager.getInstance().SdkLogout();
    }

    @Override
    public void pay(Activity context, String json, ChannelCallBackListener channelCallBackListener) {
        Log.d(TAG, "payStart:" + json);
        // Without a reported role no order is built and the listener gets FAILED immediately.
        if (null != roleData) {
            try {
                // Amount and count arrive as strings and are parsed here, so "6.00" becomes 6.0
                // and "1" becomes 1; a non-numeric or missing value, or a null json for which Gson
                // returns null, throws and ends in the catch as FAILED.
                OrderJsonBean orderJsonBean = new Gson().fromJson(json, OrderJsonBean.class);
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setCpOrderID(orderJsonBean.getCpOrderID());
                orderInfo.setAmount(Double.parseDouble(orderJsonBean.getAmount()));
                orderInfo.setCount(Integer.parseInt(orderJsonBean.getCount()));
                orderInfo.setGoodsID(orderJsonBean.getGoodsID());
                orderInfo.setGoodsName(orderJsonBean.getGoodsName());
                orderInfo.setGoodsDesc(orderJsonBean.getGoodsDesc());
                orderInfo.setExtrasParams(orderJsonBean.getExtrasParams());
                // Timestamp and sign go straight from the game's JSON to the manager along with
                // the stored role; the payment result comes back through sdk_recharge_success or
                // sdk_recharge_fail.
                BstSDKManager.getInstance().SdkShowRecharge(roleData, orderInfo, orderJsonBean.getTimestamp(), orderJsonBean.getSign());
            } catch (Exception e) {
                e.printStackTrace();
                mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
            }
        } else {
            Log.d(TAG, "payFailed：用户信息为空！");
            mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
        }
    }

    @Override
    public void reportRoleInfo(Activity activity, String json, ChannelCallBackListener channelCallBackListener) {
        Log.d(TAG, "reportRoleInfoStart:" + json);
        try {
            RoleInfoJsonBean roleBean = new Gson().fromJson(json, RoleInfoJsonBean.class);
            // Each call replaces roleData with a new object, so pay uses the role from the latest
            // report.
            roleData = new GameRoleData();
            roleData.setServerId(roleBean.getServerId());
            roleData.setServerName(roleBean.getServerName());
            roleData.setRoleId(roleBean.getRoleId());
            roleData.setRoleName(roleBean.getRoleName());
            roleData.setRoleLevel(roleBean.getRoleLevel());
            roleData.setRoleBalance(roleBean.getRoleBalance());
            roleData.setPartyRoleId(roleBean.getPartyRoleId());
            roleData.setRolePower(roleBean.getRolePower());
            roleData.setVipLevel(roleBean.getVipLevel());
            roleData.setRoleGender(roleBean.getRoleGender());
            roleData.setPartyName(roleBean.getPartyName());
            roleData.setProfessionId(roleBean.getProfessionId());
            roleData.setProfession(roleBean.getProfession());
            roleData.setFriendList(roleBean.getFriendList());
            roleData.setEventName(roleBean.getEventName());
            // The listener hears about this call only on failure, as onReportRoleResult(false)
            // from the catch; the upload itself is left to the manager.
            BstSDKManager.getInstance().SdkUploadGameRoleInfo(roleData);
        } catch (Exception e) {
            e.printStackTrace();
            mChannelCallBackListener.onReportRoleResult(false);
        }
    }

    @Override
    public void exit(Activity activity, int keyCode, KeyEvent event) {
        // No manager call is made on this path; only the superclass handles the key event.
        super.exit(activity, keyCode, event);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // From onStart to onRequestPermissionsResult each hook runs the superclass first and then
        // forwards the same event to the manager without the Activity argument.
        BstSDKManager.getInstance().onStart();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        BstSDKManager.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        BstSDKManager.getInstance().onPause();
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        BstSDKManager.getInstance().onStop();
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        BstSDKManager.getInstance().onRestart();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        BstSDKManager.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        BstSDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        BstSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        BstSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isNeedUploadRealNameInfo() {
        return false;
    }

    @Override
    public String getSdkPlatform(Activity activity) {
        // A fixed platform string, the same whichever activity is passed in.
        return "haowaiwangluodefault";
    }

    @Override
    public void initChannel(String key) {
    }
}
