/*
 * Turns JSON responses from login-related server calls into stored session state and caller
 * callbacks. onLoginResponse, also reached through login, decrypts the user info block with
 * ConfuseUtils. It writes id, name, display name, password and token into GameInfo and sets the
 * visitor, WeChat or phone flags in LoginStateStore by login type, then calls notifyLoginSuccess.
 * notifyLoginSuccess reads those stored values back to save the account, maybe open a web dialog,
 * build the result Bundle and show the welcome dialog, so the GameInfo writes must come first. The
 * remaining methods parse smaller responses (status code, user name, mobile, server config) and
 * report through their own callback types.
 */
package com.common.sdk.confuse.api;

import static com.common.sdk.open.utils.StringDecoder.decode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.framework.interfaces.ResultCallback2;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.utils.JsonUtil;
import com.common.sdk.m.confuse.account.AccountInfo;
import com.common.sdk.m.confuse.account.AccountStore;
import com.common.sdk.m.confuse.codec.ConfuseUtils;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.storage.KeyValueStore;
import com.common.sdk.m.confuse.floatmenu.FloatBall;
import com.common.sdk.confuse.heartbeat.HeartbeatManager;
import com.common.sdk.m.confuse.loginstate.LoginStateStore;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.m.confuse.support.WebLauncher;
import com.common.sdk.msdk.http.MReqPublic;
import com.common.sdk.main.utils.MCommonUtil;
import com.common.sdk.main.utils.MViewUtil;
import com.common.sdk.s.app.login.LoginSuccessDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆操作之后的回调结果处理
 */
public class LoginResultParser {

    /**
     * Used for every storage call and cast to Activity for the float ball, so a non-Activity
     * context makes notifyLoginSuccess throw ClassCastException, which onLoginResponse catches and
     * turns into a failure.
     */
    public Context context;

    static {
        decode("");
    }

    public LoginResultParser(Context context) {
        decode("");
        decode("");
        decode("");
        this.context = context;
    }

    /**
     * Passes a decoded constant as the account argument, so the display-name choice in
     * onLoginResponse compares against that constant rather than a caller value.
     */
    public void login(String result, String password, Boolean isPhoneLogin, boolean isQuickLogin, SdkResultCallback callback) {
        onLoginResponse(result, decode(""), password, isPhoneLogin, isQuickLogin,  callback);
    }

    /**
     * 处理结果回调
     */
    public void checkResponse(String result, HttpCallBack callback) {
        // Only code 200 counts as success, and the raw result string is passed on unchanged; a
        // body that is not JSON or lacks the code field lands in the catch and reports the fixed
        // code 100100.
        try {
            JSONObject root = new JSONObject(result);
            int code = root.getInt(decode(""));
            if (code == 200) {// 成功
                callback.onSuccess(result);
            } else {// 失败
                callback.onFail(code, root.getString(decode("")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(100100, decode(""));
        }
    }

    /**
     * 分析登录结果
     *
     * @param result   接口响应JSON字符串
     */
    public void onLoginResponse(String result, String account, String password, Boolean isPhoneLogin,
                                   boolean isQuickLogin, SdkResultCallback callback) {
        // Starts as the caller's account and is replaced by vname in the cases checked below.
        String displayName = account;
        try {
            JSONObject root = new JSONObject(result);
            JSONObject jo = JsonUtil.getJSONObject(root, decode(""));

            /************************** 解析用户信息并记录 ***************************/
            // 解密解析
            String uinfo = JsonUtil.getString(jo, decode(""));
            // The user info field arrives encrypted; it is decrypted with the context and parsed
            // as a second JSON object, so a decryption or parse failure goes to the outer catch,
            // which fails the callback and reports the raw result.
            String info = ConfuseUtils.decrypt(context, uinfo);
            DebugLog.debug(decode("") + info.length());
            JSONObject infoObj = new JSONObject(info);

            String uname = JsonUtil.getString(infoObj, decode(""));
            // Falls back to a second field when the first is absent.
            String vname = infoObj.optString(decode(""), infoObj.optString(decode("")));

            // 判断显示账号还是显示手机
            try {
                // The account is shown only when it is non-empty, differs from uname and equals a
                // nested field of the user info; for example account equal to uname switches the
                // display to vname. Any exception while reading the nested object also falls back
                // to vname.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(uname) || account.equals(uname) ||
                        !infoObj.has(decode("")) || !account.equals(JsonUtil.getString
                        (JsonUtil.getJSONObject(infoObj, decode("")), decode("")))) {
                    displayName = vname;
                }
            } catch (Exception e) {
                e.printStackTrace();
                displayName = vname;
            }
            GameInfo.setUserId(context, JsonUtil.getString(infoObj, decode("")));
            GameInfo.setUserName(context, uname);
            // On quick login the previously stored display name is kept.
            if (!isQuickLogin) { // 非快速登录时记录显示名
                GameInfo.setUserVname(context, displayName);
            }

            // 立即检测日志
            MCommonUtil.checkLogStatus(context);
            // The inner try keeps a failure while recording registration from aborting the rest of
            // the login.
            try {
                if (jo.optBoolean(decode(""))) { // 避免导致账号登录的逻辑异常
                    MCommonUtil.recordRegister(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A non-empty caller password wins, then a non-empty password from the user info;
            // otherwise the stored one is left as is. The visitor, WeChat and phone branches below
            // overwrite it with a decoded constant anyway.
            if (!TextUtils.isEmpty(password)) {
                GameInfo.setUserPassword(context, password);
            } else {
                if (!TextUtils.isEmpty(JsonUtil.getString(infoObj, decode("")))) {
                    GameInfo.setUserPassword(context, JsonUtil.getString(infoObj, decode("")));
                }
            }

            // 设置类型
            String loginType = jo.optString(decode(""));
            // Each branch sets the three LoginStateStore flags so that at most one is true; plain
            // account login clears all three.
            if (decode("").equals(loginType)) {
                LoginStateStore.setPhoneQuickLogin(context, false);
                LoginStateStore.setWechatLogin(context, false);
                LoginStateStore.setVisitor(context, true);

                // 重置为空
                GameInfo.setUserPassword(context, decode(""));

                try {
                    if (jo.has(decode(""))) {
                        JSONObject extraInfo = jo.optJSONObject(decode(""));

                        // enterGame defaults to true when the field is absent. When false, a tip
                        // is shown, the callback fails only after the tip's onSuccess, and the
                        // return skips token storage and notifyLoginSuccess. Any exception here,
                        // such as a null extraInfo, is only logged and login continues.
                        boolean enterGame = extraInfo.optBoolean(decode(""), true);
                        String msg = extraInfo.optString(decode(""));

                        if (!enterGame) {
                            MViewUtil.showTips(context, msg, new ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    callback.onFail(decode(""));
                                }

                                @Override
                                public void onFail(String errMsg) {

                                }
                            });
                            return ;
                        }

                        HeartbeatManager.handleConfig(context, extraInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (decode("").equals(loginType)) { // 微信
                LoginStateStore.setPhoneQuickLogin(context, false);
                LoginStateStore.setWechatLogin(context, true);
                LoginStateStore.setVisitor(context, false);

                // 帐号
                JsonUtil.getString(infoObj, decode(""));
                String nickName = JsonUtil.getString(jo, decode(""));
                String headUrl = JsonUtil.getString(jo, decode(""));
                JsonUtil.getString(jo, decode(""));

                // Nickname and head URL are written only when non-empty, so earlier stored values
                // survive an empty response.
                if (!TextUtils.isEmpty(nickName)) {
                    KeyValueStore.setStringData(context, decode(""), nickName);
                }
                if (!TextUtils.isEmpty(headUrl)) {
                    KeyValueStore.setStringData(context, decode(""), headUrl);
                }

                // 重置为空
                GameInfo.setUserPassword(context, decode(""));
            } else {
                // isPhoneLogin is a Boolean, so a null value throws NullPointerException on
                // unboxing and ends in the outer catch.
                if (isPhoneLogin) {
                    LoginStateStore.setPhoneQuickLogin(context, true);
                    LoginStateStore.setWechatLogin(context, false);
                    LoginStateStore.setVisitor(context, false);

                    // The mobile number becomes both the phone number and the display name,
                    // overriding the display name stored above.
                    String mobile = JsonUtil.getString(JsonUtil.getJSONObject(infoObj, decode("")), decode(""));
                    GameInfo.setPhoneNumber(context, mobile);
                    GameInfo.setUserVname(context, mobile);

                    // 重置为空
                    GameInfo.setUserPassword(context, decode(""));

                    // access_token 存储 手机号作为key
                    String access_token = JsonUtil.getString(jo, decode(""));
                    // The token is stored under the mobile number as key, besides the general
                    // token stored below.
                    KeyValueStore.setStringData(context, mobile, access_token);
                } else {
                    LoginStateStore.setPhoneQuickLogin(context, false);
                    LoginStateStore.setWechatLogin(context, false);
                    LoginStateStore.setVisitor(context, false);
                }
            }

            // Every path that reaches here stores the token before notifyLoginSuccess reads it
            // back from GameInfo.
            String access_token = JsonUtil.getString(jo, decode(""));
            GameInfo.setUserToken(context, access_token);

            notifyLoginSuccess(isPhoneLogin, isQuickLogin, callback, jo, root);

        } catch (Exception e) {
            // The caller is failed first, then a report Bundle with the raw response, the stored
            // user name and the exception message is sent; errors while reporting are only logged.
            e.printStackTrace();
            callback.onFail(decode(""));

            try {
                Bundle b = new Bundle();
                b.putString(decode(""), result);
                b.putString(decode(""), GameInfo.getUserName(context));
                b.putString(decode(""), decode(""));
                b.putString(decode(""), e.getMessage());
                MReqPublic.report2Server(context, decode(""), b);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 通知用户层登录成功消息
     *
     * @throws JSONException
     */
    private void notifyLoginSuccess(Boolean isPhoneCodeLogin, boolean isQuickLogin,
                                    SdkResultCallback callback, JSONObject jo, JSONObject root) throws JSONException {
        // 更新悬浮球配置
        JSONObject floatBallConfig = jo.optJSONObject(decode(""));
        // optJSONObject yields null when the field is missing or not an object, and that null is
        // passed through unchanged.
        FloatBall.getInstance((Activity) context).updateConfig(floatBallConfig);

        // 保存帐号信息
        if (LoginStateStore.isVisitor(context)) {
            // Visitor, WeChat and quick logins are not saved to AccountStore, only logged.
            DebugLog.info(decode(""));
        } else if (LoginStateStore.isWechatLogin(context)) {
            DebugLog.info(decode(""));
        } else if (isQuickLogin) {
            DebugLog.info(decode(""));
        } else {
            // Phone accounts are saved with the phone number as display name and a decoded
            // constant as password; other accounts use the stored vname and password.
            if (LoginStateStore.isPhoneQuickLogin(context)) {
                AccountInfo info = new AccountInfo();
                info.setUserName(GameInfo.getUserName(context));
                // 手机登录的帐号，则使用 phone
                info.setDisplayName(GameInfo.getPhoneNumber(context));
                info.setPassword(decode(""));

                AccountStore store = new AccountStore(context);
                store.saveAccount(context, info);
                DebugLog.debug(decode("") + info.toString());
            } else {
                // 普通帐号，则使用 uname & vname
                AccountInfo info = new AccountInfo();
                info.setUserName(GameInfo.getUserName(context));
                info.setDisplayName(GameInfo.getUserVname(context));
                info.setPassword(GameInfo.getUserPassword(context));

                AccountStore store = new AccountStore(context);
                store.saveAccount(context, info);
                DebugLog.debug(decode("") + info.toString());
            }
        }

        // 弹窗提示
        if (jo.has(decode(""))) {
            JSONObject obj = JsonUtil.getJSONObject(jo, decode(""));
            // The web dialog opens only when the nested flag equals 1; back navigation is disabled
            // when the back field equals a decoded constant.
            if (obj != null && obj.optInt(decode("")) == 1) {
                String url = JsonUtil.getString(obj, decode(""));
                String back = JsonUtil.getString(obj, decode(""));
                boolean canBack = !decode("").equals(back);

                WebLauncher.showWebDialog(context, url, canBack, true, null);
            }
        }

        // With a null callback neither the result Bundle nor the welcome dialog is produced.
        if (callback != null) {
            Bundle b = new Bundle();
            b.putString(decode(""), GameInfo.getUserId(context));
            b.putString(decode(""), GameInfo.getUserName(context));
            b.putString(decode(""), GameInfo.getUserVname(context));
            b.putString(decode(""), GameInfo.getUserToken(context));
            // The boolean entry defaults to false when the response lacks the field.
            if (jo.has(decode(""))) {
                b.putBoolean(decode(""), JsonUtil.getBoolean(jo, decode("")));
            } else {
                b.putBoolean(decode(""), false);
            }

            if (jo.has(decode(""))) {
                b.putString(decode(""), JsonUtil.getString(jo, decode("")));
            } else {
                // Without a type field the type falls back to one of two decoded constants chosen
                // by isPhoneCodeLogin; a null Boolean throws here on unboxing.
                if (isPhoneCodeLogin) {
                    b.putString(decode(""), decode(""));
                } else {
                    b.putString(decode(""), decode(""));
                }
            }

            // When the type matches a decoded constant, nickname and head URL are read back from
            // KeyValueStore under keys prefixed by the user id, each defaulting to a decoded
            // constant.
            String type = b.getString(decode(""), decode(""));
            if (decode("").equals(type)) {
                String userId = GameInfo.getUserId(context);
                String nickName = KeyValueStore.getStringData(context, userId + decode(""), decode(""));
                String headUrl = KeyValueStore.getStringData(context, userId + decode(""), decode(""));

                b.putString(decode(""), nickName);
                b.putString(decode(""), headUrl);
            }

            callback.onSuccess(b);

            // The welcome dialog is shown only after the caller has received the result.
            showWelcomeDialog(context);
        }
    }

    /**
     * 显示欢迎弹框
     */
    private void showWelcomeDialog(Context ctx) {
        // The name is set after show(), on the dialog already displayed, using the stored display
        // name.
        LoginSuccessDialog dialog = new LoginSuccessDialog(ctx);
        dialog.show();
        dialog.setName(GameInfo.getUserVname(ctx));
    }

    /**
     * A missing user-name field makes getString throw JSONException, which fails the callback; on
     * success nothing is sent when callback is null.
     */
    public void parseUserName(String result, SdkResultCallback callback) {
        decode("");
        try {
            JSONObject root = new JSONObject(result);
            JSONObject jo = JsonUtil.getJSONObject(root, decode(""));

            if (callback != null) {
                Bundle b = new Bundle();
                String userName = jo.getString(decode(""));
                b.putString(decode(""), userName);
                callback.onSuccess(b);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(decode(""));
        }
    }

    /**
     * Any parse or config error reports the fixed code 100101; success passes a decoded constant,
     * not the response.
     */
    public void init(String res, HttpCallBack callback) {
        try {
            ServerConfig.parse(new JSONObject(res));
            callback.onSuccess(decode(""));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(100101, decode(""));
        }
    }

    /**
     * 解析手机接口
     */
    public void parseMobile(String result, ResultCallback2 callback) {
        // An empty or missing mobile is reported as a failure rather than a success with an empty
        // value; that check runs before the null check on callback.
        try {
            JSONObject root = new JSONObject(result);
            JSONObject jo = JsonUtil.getJSONObject(root, decode(""));
            String mobile = JsonUtil.getString(jo, decode(""));

            if (TextUtils.isEmpty(mobile)) {
                callback.onFail(decode(""));
            } else if (callback != null) {
                Bundle b = new Bundle();
                b.putString(decode(""), mobile);
                callback.onSuccess(b);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(decode(""));
        }
    }
}
