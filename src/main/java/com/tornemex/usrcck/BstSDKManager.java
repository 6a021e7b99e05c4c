/*
 * Single entry point a game calls to drive a payment and account SDK. It picks a ProxyManager
 * implementation named in an assets JSON file, falling back to BstProxyManager, and routes login,
 * logout, account switch, payment, role upload and exit requests to it. The calls must come in
 * order: the Application hooks (attachBaseContext, then onAppCreate) set the context and register
 * mProxyCallback, then init from an activity either shows the protocol or goes straight to
 * initSDK. Results come back through mProxyCallback, which posts them to the UI thread and reports
 * them to the game's GCallback. Request methods only log, and do nothing else, until init has
 * stored a callback.
 */
package com.tornemex.usrcck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.tornemex.proxy.ProxyCallback;
import com.tornemex.proxy.ProxyError;
import com.tornemex.proxy.ProxyManager;
import com.tornemex.proxy.ProxyPay;
import com.tornemex.proxy.ProxyRole;
import com.tornemex.usrcck.floatView.ResUtil;
import com.tornemex.usrcck.model.GameRoleData;
import com.tornemex.usrcck.model.OrderInfo;
import com.tornemex.usrcck.units.BstLog;
import com.tornemex.usrcck.units.GCallback;
import com.tornemex.usrcck.util.AssetsUtils;

import org.json.JSONObject;

public class BstSDKManager {

    private final String TAG = "BstSDKManager";
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static BstSDKManager instance;
    /**
     * Resolved once by getManager; every later call goes to that same instance, including the
     * fallback.
     */
    private ProxyManager mProxyManager;
    /**
     * Written by attachBaseContext, onAppCreate and init in that order, so after init it holds the
     * activity; it is used for the channel asset read and the bstsdk preferences.
     */
    private Context mContext;
    /**
     * The game's listener, set only by init; its null check is the guard that makes request
     * methods refuse to work before init.
     */
    private GCallback gCallback;

    public BstSDKManager() {
    }

    public static BstSDKManager getInstance() {
        if (instance == null) instance = new BstSDKManager();
        return instance;
    }

    /**
     * Returns the activity that the resolved proxy reports; every UI-thread hop in this class goes
     * through it.
     */
    public Activity getActivity() {
        return getManager().getActivity();
    }

    /**
     * On first use, reads <sdk name>_channel.json from assets with mContext, takes the class name
     * under third_proxy_manager and creates it by reflection. Any failure lands in the catch and
     * installs BstProxyManager instead: a missing file, bad JSON, an empty or unknown class name,
     * or a class that is not a ProxyManager. The Application hooks set mContext before they call
     * this, so the first resolution has a context to read from.
     */
    private ProxyManager getManager() {
        try {
            if (mProxyManager == null) {
                String json = AssetsUtils.readAssetsString(mContext, Contants.getSDKName() + "_channel.json");
                JSONObject jsonObject = new JSONObject(json);
                ProxyManager newThird = (ProxyManager) Class.forName(jsonObject.optString("third_proxy_manager")).newInstance();
                if (newThird != null) mProxyManager = newThird;
                else mProxyManager = new BstProxyManager();
            }
        } catch (Throwable e) {
            BstLog.e(TAG, "No third-party plugins found", e);
            // The fallback is cached like a real plugin, so later calls skip resolution even if
            // the asset becomes readable.
            mProxyManager = new BstProxyManager();
        }
        return mProxyManager;
    }

    /**
     * Stores the callback, switches mContext to the activity and passes the activity creation to
     * the proxy, then either starts the protocol and init flow or reports sdk_init_fail. Init
     * needs two conditions: it must run on the UI thread, and onAppCreate must already have run
     * there (doApplicationCreate).
     */
    public void init(final Activity activity, GCallback callback) {
        BstLog.i("sdk version:4.5.6");
        this.gCallback = callback;
        if (gCallback == null) {
            BstLog.e(TAG, "init -- gCallback 不能为空");
            return;
        }
        mContext = activity;
        getManager().onActivityCreate(activity);
        // isMainProcess compares loopers, so this branch tests whether init is running on the UI
        // thread, not which process it is in.
        if (isMainProcess()) {
            if (!doApplicationCreate) {
                BstLog.Toast(activity, "请按文档集成，继承BstApp或者实现BstApp的相关方法");
                gCallback.sdk_init_fail();
                return;
            }
            //初始化方法
            showProtocol();
        } else {
            // Off the UI thread, the toast and the failure callback are posted to the UI thread so
            // that both run there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BstLog.Toast(activity, "请在UI主线程中调用");
                    gCallback.sdk_init_fail();
                }
            });
        }
    }

    //显示协议
    private void showProtocol() {
        // Reads the isProtocol flag from the bstsdk preferences. When it is true, init continues
        // at once. Otherwise the proxy shows its protocol, and mProxyCallback.onProtocol later
        // either calls doInit or ends the process.
        BstLog.i(TAG, "showProtocol");
        SharedPreferences sp = mContext.getSharedPreferences("bstsdk", Context.MODE_PRIVATE);
        boolean isProtocol = sp.getBoolean("isProtocol", false);
        if (isProtocol) {
            doInit();
        } else {
            //显示协议
            getManager().protocol();
        }
    }

    /**
     * Shared end point of both protocol paths; the result of initSDK comes back through
     * mProxyCallback.onInit.
     */
    private void doInit() {
        BstLog.i(TAG, "doInit");
        if (gCallback == null) {
            BstLog.e(TAG, "SdkChangeAccount -- gCallback 不能为空");
            return;
        }
        getManager().initSDK(mContext);
    }

    /**
     * Account switch request, posted to the UI thread; the new token returns through
     * onChangeAccount.
     */
    public void SdkChangeAccount() {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkChangeAccount -- gCallback 不能为空");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().doChangeAccount();
            }
        });
    }


    /**
     * The login outcome returns through onLogin on mProxyCallback.
     */
    public void SdkShowLogin() {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkShowLogin -- gCallback 不能为空");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().login();
            }
        });
    }

    /**
     * Only a successful logout reaches the game, through onLogout.
     */
    public void SdkLogout() {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkLogout -- gCallback 不能为空");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().logout();
            }
        });
    }

    /**
     * Checks the four inputs in order and reports only the first missing one, as sdk_recharge_fail
     * with code -1, without contacting the proxy. For example, a valid roleData with a null
     * orderInfo fails on the orderInfo check. A null timestamp or sign and an empty one both fail,
     * because TextUtils.isEmpty treats them alike.
     */
    public void SdkShowRecharge(GameRoleData roleData, OrderInfo orderInfo, String timestamp, String sign) {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkShowRecharge -- gCallback 不能为空");
            return;
        }
        //参数校验
        if (roleData == null) {
            BstLog.e(TAG, "SdkShowRecharge -- roleData 不能为空");
            gCallback.sdk_recharge_fail(-1, "roleData 不能为空");
            return;
        }
        if (orderInfo == null) {
            BstLog.e(TAG, "SdkShowRecharge -- orderInfo 不能为空");
            gCallback.sdk_recharge_fail(-1, "orderInfo 不能为空");
            return;
        }
        if (TextUtils.isEmpty(timestamp)) {
            BstLog.e(TAG, "SdkShowRecharge -- timestamp 不能为空");
            gCallback.sdk_recharge_fail(-1, "timestamp 不能为空");
            return;
        }
        if (TextUtils.isEmpty(sign)) {
            BstLog.e(TAG, "SdkShowRecharge -- sign 不能为空");
            gCallback.sdk_recharge_fail(-1, "sign 不能为空");
            return;
        }
        // Copies every role field into the proxy's own ProxyRole type. SdkUploadGameRoleInfo
        // repeats this mapping, so a new role field has to be added in both places.
        ProxyRole role = new ProxyRole();
        role.setServerid(roleData.getServerId());
        role.setServername(roleData.getServerName());
        role.setRoleid(roleData.getRoleId());
        role.setRolename(roleData.getRoleName());
        role.setRolebalance(roleData.getRoleBalance());
        role.setViplevel(roleData.getVipLevel());
        role.setRolelevel(roleData.getRoleLevel());
        role.setPartyid(roleData.getPartyId());
        role.setPartyname(roleData.getPartyName());
        role.setRolegender(roleData.getRoleGender());
        role.setRolepower(roleData.getRolePower());
        role.setPartyroleid(roleData.getPartyRoleId());
        role.setPartyrolename(roleData.getPartyRoleName());
        role.setProfessionid(roleData.getProfessionId());
        role.setProfession(roleData.getProfession());
        role.setFriendlist(roleData.getFriendList());
        role.setEventname(roleData.getEventName());
        // Order fields map one to one. sign and timestamp are passed on as given; they are checked
        // only for being non-empty.
        ProxyPay payInfo = new ProxyPay();
        String id = orderInfo.getCpOrderID();
        BstLog.e(TAG, "getCpOrderID -- id:" + id);
        payInfo.setCp_order_id(id);
        payInfo.setSign(sign);
        payInfo.setTimestamp(timestamp);
        payInfo.setGoods_id(orderInfo.getGoodsID());
        payInfo.setGoods_name(orderInfo.getGoodsName());
        payInfo.setGoods_desc(orderInfo.getGoodsDesc());
        payInfo.setGamecount(orderInfo.getCount());
        payInfo.setOrder_amount(orderInfo.getAmount());
        payInfo.setExtrasParams(orderInfo.getExtrasParams());
        // The Runnable captures payInfo and role; the payment result returns later through onPay.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().createOrder(payInfo, role);
            }
        });
    }

    /**
     * Sends role data to the proxy on the UI thread. A null roleData is reported through
     * sdk_recharge_fail with code -1. onUpdateRole ignores the proxy's outcome, so this call never
     * produces a success callback.
     */
    public void SdkUploadGameRoleInfo(GameRoleData roleData) {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkShowRecharge -- gCallback 不能为空");
            return;
        }
        //参数校验
        if (roleData == null) {
            BstLog.e(TAG, "SdkShowRecharge -- roleData 不能为空");
            gCallback.sdk_recharge_fail(-1, "roleData 不能为空");
            return;
        }
        final ProxyRole role = new ProxyRole();
        role.setServerid(roleData.getServerId());
        role.setServername(roleData.getServerName());
        role.setRoleid(roleData.getRoleId());
        role.setRolename(roleData.getRoleName());
        role.setRolebalance(roleData.getRoleBalance());
        role.setViplevel(roleData.getVipLevel());
        role.setRolelevel(roleData.getRoleLevel());
        role.setPartyid(roleData.getPartyId());
        role.setPartyname(roleData.getPartyName());
        role.setRolegender(roleData.getRoleGender());
        role.setRolepower(roleData.getRolePower());
        role.setPartyroleid(roleData.getPartyRoleId());
        role.setPartyrolename(roleData.getPartyRoleName());
        role.setProfessionid(roleData.getProfessionId());
        role.setProfession(roleData.getProfession());
        role.setFriendlist(roleData.getFriendList());
        role.setEventname(roleData.getEventName());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().updateRole(role);
            }
        });
    }

    public void screenshot() {
    }

    /**
     * Catches every exception, including failures from getManager or getActivity, so toggling the
     * float view never throws to the game. It also skips the gCallback check, so it runs even
     * before init.
     */
    public void showFloat(final boolean show) {
        try {
            if (null != getManager()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getManager().showFloat(show);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks the proxy to handle exit first and shows the yes/no dialog only when exit() returns
     * false. The dialog's onClick runs on the UI thread, so the runOnUiThread inside onExit(true)
     * runs exit_app at once, before System.exit(0) ends the process.
     */
    public void onBackPressed() {
        if (gCallback == null) {
            BstLog.e(TAG, "onBackPressed -- gCallback 不能为空");
            return;
        }

        if (!getManager().exit()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //弹出对话框，如果点“是”按钮，直接退出游戏
                    new AlertDialog.Builder(getManager().getActivity())
                            .setTitle("确认")
                            .setMessage("确定退出游戏吗？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mProxyCallback.onExit(true);
                                    System.exit(0);
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             mProxyCallback.onExit(false);
                                         }
                                     }
                            )
                            .show();
                }
            });
        }
    }

    /**
     * Registered on the proxy in onAppCreate. It turns proxy results into GCallback calls, each
     * posted with runOnUiThread so the game hears back on the UI thread. Two cases differ:
     * onProtocol calls doInit directly, and doChangeAccount calls relogin directly.
     */
    private ProxyCallback mProxyCallback = new ProxyCallback() {
        @Override
        public void onProtocol(boolean isConfirm) {
            // Declining the protocol ends the process at once; accepting continues into doInit.
            if (isConfirm) {
                doInit();
            } else {
                System.exit(0);
            }
        }

        @Override
        public void onInit(final boolean success, final ProxyError error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        gCallback.sdk_init_success();
                    } else {
                        gCallback.sdk_init_fail();
                    }
                }
            });
        }

        @Override
        public void onLogin(final boolean success, final String token, final ProxyError error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // An exception from the game's success handler is printed and swallowed so
                        // it does not escape the posted runnable.
                        try {
                            gCallback.sdk_login_success(token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //登录失败后的回调方法
                        gCallback.sdk_login_fail(error.code, error.msg);
                    }
                }
            });
        }

        @Override
        public void onLogout(final boolean success, final ProxyError error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Logout failures are dropped; the game hears only about success.
                    if (success) {
                        //退出成功的回调方法
                        gCallback.sdk_logout();
                    }
                }
            });
        }

        // Role update results are not passed on to the game.
        @Override
        public void onUpdateRole(boolean success, ProxyRole role, ProxyError error) {
        }

        // Handled like a fresh login: a successful switch reports the new token through
        // sdk_login_success, and a failure reads code and msg from error.
        @Override
        public void onChangeAccount(final boolean success, final String token, final ProxyError error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        try {
                            gCallback.sdk_login_success(token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        gCallback.sdk_login_fail(error.code, error.msg);
                    }
                }
            });
        }

        @Override
        public void onPay(final boolean success, final String message, final ProxyError error) {
            //支付结果的回调方法
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        gCallback.sdk_recharge_success(message);
                    } else {
                        gCallback.sdk_recharge_fail(error.code, error.msg);
                    }
                }
            });
        }

        // Only a confirmed exit reaches the game; onExit(false) from the dialog's "no" button does
        // nothing further.
        @Override
        public void onExit(final boolean success) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        gCallback.exit_app();
                    }
                }
            });
        }

        // Unlike the other callbacks, calls relogin on whatever thread the proxy calls this from.
        @Override
        public void doChangeAccount() {
            gCallback.relogin();
        }
    };


    /**
     * Cleared by the first onActivityCreated, so the splash launches at most once per process.
     */
    private boolean firstActivity = true;
    /**
     * Becomes true only when onAppCreate ran on the UI thread; init checks it to confirm that the
     * Application hooks were wired.
     */
    private boolean doApplicationCreate;

    /**
     * True exactly when the caller is on the UI thread, since only that thread's looper is the
     * main looper.
     */
    public boolean isMainProcess() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Marks the Application hook as done, switches mContext to the application, registers
     * mProxyCallback and passes onCreate to the proxy. Because the callback is registered here, it
     * is in place before init can trigger any proxy result.
     */
    public void onAppCreate(Application application) {
        if (isMainProcess()) {
            doApplicationCreate = true;
            mContext = application;
            getManager().setCallback(mProxyCallback);
            getManager().onAppCreate(application);
            // This listener is used only for its first onActivityCreated; the other lifecycle
            // methods are left empty.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    if (firstActivity) {
                        firstActivity = false;
                        try {
                            // The splash starts only when ResUtil returns a drawable id greater
                            // than zero. Any exception from the lookup or the launch is swallowed,
                            // and startup goes on without a splash.
                            if (ResUtil.getSplashDrawId(activity) > 0) {
                                activity.startActivity(new Intent(activity, BstSplashActivity.class));
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    public void onTerminate(Application application) {
        if (isMainProcess()) {
            getManager().onTerminate(application);
        }
    }

    /**
     * This is the earliest hook. It stores the base context first, so the getManager call on the
     * next line can read the channel file, and proxy resolution usually happens here.
     */
    public void attachBaseContext(Application application, Context base) {
        if (isMainProcess()) {
            this.mContext = base;
            getManager().attachBaseContext(application, base);
        }
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        if (isMainProcess()) {
            getManager().onConfigurationChanged(application, newConfig);
        }
    }

    public void onLowMemory(Application application) {
        if (isMainProcess()) {
            getManager().onLowMemory(application);
        }
    }

    public void onTrimMemory(Application application, int level) {
        if (isMainProcess()) {
            getManager().onTrimMemory(application, level);
        }

    }

    /**
     * Activity lifecycle passthroughs. Unlike the request methods, they skip the gCallback check
     * and the thread hop, so they run before init and resolve the proxy on first use.
     */
    public void onRestart() {
        getManager().onActivityRestart();
    }

    public void onStart() {
        getManager().onActivityStart();
    }

    public void onPause() {
        getManager().onActivityPause();
    }

    public void onResume() {
        getManager().onActivityResume();
    }

    public void onStop() {
        getManager().onActivityStop();
    }

    public void onDestroy() {
        getManager().onActivityDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getManager().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        getManager().onNewIntent(intent);
    }

    public void onActivityConfigurationChanged(Configuration configuration) {
        getManager().onActivityConfigurationChanged(configuration);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        getManager().onWindowFocusChanged(hasFocus);
    }
}
