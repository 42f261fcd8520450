/*
 * Handles the two steps after a platform login. handleBaseResponse posts the platform token to
 * checkTokenUrl and passes the raw response to onSuccess only when its code field is 200.
 * handleLoginSuccess parses the data object of a response of that shape, stores the user in
 * GameInfo and reports it as a Bundle.
 */
package com.common.sdk.msdk.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.interfaces.MsdkCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 平台登录成功后：向 SDK 服务器校验平台 token，再解析出 SDK 用户并记下
 */
public class ResponseHandler {

    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_DATA = "data";

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_NAME = "uname";
    public static final String KEY_USER_VNAME = "vname";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_IS_NEW = "is_new";
    public static final String KEY_DIALOG = "dialog";

    private Context context;

    private HttpManager httpClient;

    public ResponseHandler(Context context) {
        this.context = context;
        this.httpClient = new HttpManager(context);
    }

    /**
     * 校验平台 token；服务器返回 code 为 200 时回调 onSuccess(返回内容)
     */
    public void handleBaseResponse(String token, final HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("platform_token", token);
        httpClient.request("POST", HttpConfig.checkTokenUrl, params, false, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                int code;
                String msg;
                try {
                    JSONObject root = new JSONObject(content);
                    // A missing or non-numeric code becomes -1, so a response without a code is
                    // treated as a failure; content that is not JSON fails with -1 and "bad
                    // response".
                    code = root.optInt(KEY_CODE, -1);
                    msg = root.optString(KEY_MSG);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFail(-1, "bad response");
                    return;
                }
                if (code == 200) {
                    callBack.onSuccess(content);
                } else {
                    callBack.onFail(code, msg);
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // Transport failures are passed on with the requester's own code and message
                // unchanged.
                callBack.onFail(code, errorMsg);
            }
        });
    }

    /**
     * 解析校验结果中的用户，记入 GameInfo，回调用户 id、token、是否新用户与登录后弹窗
     */
    public void handleLoginSuccess(String content, MsdkCallback callback) {
        try {
            JSONObject root = new JSONObject(content);
            JSONObject data = root.optJSONObject(KEY_DATA);
            if (data == null) {
                callback.onFail("no user data");
                return;
            }
            String userId = data.optString(KEY_USER_ID);
            String userName = data.optString(KEY_USER_NAME);
            // When data has no vname field, the user name is stored in its place.
            String vname = data.optString(KEY_USER_VNAME, userName);
            String token = data.optString(KEY_TOKEN);
            // The token check comes before any GameInfo write, so a response without a token
            // leaves the previously stored user untouched; an empty user_id is not rejected.
            if (TextUtils.isEmpty(token)) {
                callback.onFail("no token");
                return;
            }
            GameInfo.setUserId(context, userId);
            GameInfo.setUserName(context, userName);
            GameInfo.setUserVname(context, vname);
            GameInfo.setUserToken(context, token);

            // The Bundle reuses the response field names as keys and carries user_id, uname, token
            // and is_new, plus dialog as a JSON string only when the response has a dialog object;
            // vname is stored but not put in the Bundle.
            Bundle bundle = new Bundle();
            bundle.putString(KEY_USER_ID, userId);
            bundle.putString(KEY_USER_NAME, userName);
            bundle.putString(KEY_TOKEN, token);
            bundle.putBoolean(KEY_IS_NEW, data.optBoolean(KEY_IS_NEW, false));
            JSONObject dialog = data.optJSONObject(KEY_DIALOG);
            if (dialog != null) {
                bundle.putString(KEY_DIALOG, dialog.toString());
            }
            callback.onSuccess(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("bad response");
        }
    }
}
