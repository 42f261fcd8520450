/*
 * Contract for the SDK's own login, payment and float-menu implementation. init takes a game key
 * and a ResultCallback. Login, switch, pay and exit each report through an SdkResultCallback.
 * Logout and switch can also have standing callbacks set. onResume, onPause and onStop are
 * lifecycle hooks.
 */
package com.common.sdk.s.core.interfaces;

import android.content.Context;

import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.pay.PayOrder;

import java.util.HashMap;

/**
 * 自有 SDK（登录、支付、悬浮球）的接口
 */
public interface SdkInterface {

    void init(Context context, String gameKey, ResultCallback callback);

    void userLogin(Context context, SdkResultCallback callback);

    void userSwitch(Context context, SdkResultCallback callback);

    void userLogout();

    void setUserLogoutCallback(SdkResultCallback callback);

    void setUserSwitchCallback(SdkResultCallback callback);

    void userPay(Context context, PayOrder order, SdkResultCallback callback);

    void userExit(Context context, SdkResultCallback callback);

    void submitRoleInfo(HashMap<String, String> params);

    void onResume();

    void onPause();

    void onStop();
}
