/*
 * Callbacks to the game, with a success and a failure method for each SDK step: init, login, user
 * switch, logout, pay and exit.
 */
package com.common.sdk.m;

import android.os.Bundle;

/**
 * 游戏接收的 SDK 回调
 */
public interface CommonSdkCallback {

    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onUserSwitchSuccess(Bundle bundle);

    void onUserSwitchFail(String msg);

    void onLogoutSuccess();

    void onLogoutFail(String msg);

    void onPaySuccess(Bundle bundle);

    void onPayFail(String msg);

    void onExitGameSuccess();

    void onExitGameFail();
}
