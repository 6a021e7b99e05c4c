/*
 * Stand-in for the aggregator framework that loads channel plug-ins into a game: the listener
 * through which a channel reports its results to the game.
 */
package com.torsatro.qcfx.common.channel;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

public interface ChannelCallBackListener {

    void onInitResult(boolean success);

    void onLoginResult(LoginResult result);

    void onLogout();

    void onPayResult(PayResult result);

    void onReportRoleResult(boolean success);

    void onExit();
}
