/*
 * Receives results from a ProxyManager after setCallback: one method per job, taking a success
 * flag, the result if any, and a ProxyError that the shown callers leave null on success.
 */
package com.tornemex.proxy;

/**
 * How a ProxyManager reports to BstSDKManager.
 */
public interface ProxyCallback {

    void onProtocol(boolean isConfirm);

    void onInit(boolean success, ProxyError error);

    void onLogin(boolean success, String token, ProxyError error);

    void onLogout(boolean success, ProxyError error);

    void onUpdateRole(boolean success, ProxyRole role, ProxyError error);

    void onChangeAccount(boolean success, String token, ProxyError error);

    void onPay(boolean success, String message, ProxyError error);

    void onExit(boolean success);

    /**
     * Unlike the on- methods this reports no result; BstProxyManager.relogin calls it to ask the
     * receiver to start an account switch.
     */
    void doChangeAccount();
}
