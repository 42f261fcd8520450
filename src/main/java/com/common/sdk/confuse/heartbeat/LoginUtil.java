/*
 * Two helpers for real-name checks. One looks for an auth page address in an order response and
 * opens it in a web dialog. The other asks the generic API for account information through the
 * account_info action.
 */
package com.common.sdk.confuse.heartbeat;

import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.DialogCallback;
import com.common.sdk.framework.web.SdkWebManager;
import com.common.sdk.m.confuse.http.ApiRequester;

import org.json.JSONObject;

/**
 * 账号实名相关：下单返回的认证提示、账号信息（实名结果、年龄）查询
 */
public class LoginUtil {

    // 下单返回数据中的实名认证页地址，有值时需先完成认证
    public static final String KEY_AUTH_URL = "auth_url";

    // 通用接口 (HttpConfig.requestUrl) 中查询账号信息的 action
    public static final String ACTION_ACCOUNT_INFO = "account_info";

    /**
     * 下单返回要求实名认证时弹出认证页并返回 true；认证完成回调 onSuccess，由调用方重新下单
     */
    public static boolean handleAuthTips(Context context, JSONObject data, DialogCallback callback) {
        // optString yields "" for a missing key, so both a missing and an empty address make this
        // method return false.
        String authUrl = data.optString(KEY_AUTH_URL);
        if (TextUtils.isEmpty(authUrl)) {
            return false;
        }
        // The callback receives the dialog's result; per the method contract, onSuccess is where
        // the caller places the order again.
        SdkWebManager.showAuthWebDialog(context, authUrl, false, false, callback);
        return true;
    }

    /**
     * 查询当前账号信息，返回内容交给 callBack
     */
    public static void requestAccountInfo(Context context, HttpCallBack callBack) {
        // The three middle arguments are passed as empty strings, and the server's reply reaches
        // callBack.
        ApiRequester.getInstance().requestAction(ACTION_ACCOUNT_INFO, "", "", "", callBack);
    }
}
