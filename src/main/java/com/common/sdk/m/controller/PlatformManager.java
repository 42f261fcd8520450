package com.common.sdk.m.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.pay.PayOrder;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.JsonUtil;
import com.common.sdk.framework.utils.ToastUtil;
import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.confuse.heartbeat.HeartbeatManager;
import com.common.sdk.module.confuse.login.SdkManager;
import com.common.sdk.m.interfaces.MLoginCallback;
import com.common.sdk.m.interfaces.MsdkCallback;
import com.common.sdk.m.interfaces.MsdkInterface;
import com.common.sdk.m.model.MConfigManager;
import com.common.sdk.m.model.bean.MsdkBean;
import com.common.sdk.main.utils.MViewUtil;
import com.common.sdk.framework.web.SdkWebManager;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.m.views.MoneySelectDialog;
import com.common.sdk.msdk.http.HttpManager;
import com.common.sdk.msdk.http.ResponseHandler;
import com.common.sdk.open.utils.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformManager implements MsdkInterface {

    protected Context context;

    protected PlatformCore platformCore;

    protected CommonSdkCallback callback;

    protected MsdkBean msdkBean;

    private HttpManager httpClient;

    private ResponseHandler authHttpClient;

    protected HashMap<String, String> roleInfos;

    // Set after a logout; the next login is then routed through user switch.
    protected boolean loggedOut = false;

    protected boolean moneySelectEnabled = true;

    // onCreate came before a platform was set; it is replayed in setPlatform.
    private boolean createPending = false;

    private Bundle pendingState = null;

    protected SdkManager sdkCore;

    protected String payChannel = StringDecoder.decode("");

    public static String mapToJson(HashMap<String, String> map) {
        
        if (map == null || map.isEmpty()) {
            return StringDecoder.decode("");
        }
        
        Set<String> keys = map.keySet();
        
        String strs = StringDecoder.decode("");
        
        JSONObject object = new JSONObject();
        
        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
            
            try {
                
                String key = iterator.next();
                
                String value = map.get(key);
                
                object.put(key, value);
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }
        
        strs = object.toString();
        return strs;
    }

    @Override
    public void doExitGame(Context context) {

        if (!isNewSdk() && msdkBean != null && msdkBean.getShowExit() == 1) {
            platformCore.mExitGame(context);
        }else {
            MViewUtil.showAndoridExit(context, new ResultCallback() {

                @Override
                public void onSuccess() {
                    if (!isNewSdk()) {
                        platformCore.mExitGame(context);
                    }
                    callback.onExitGameSuccess();
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }

    }

    @Override
    public void doInit(Context context, String paramsJson, CommonSdkCallback callback) {
        sendLog(StringDecoder.decode(""));
        this.context = context;
        loggedOut = false;
        httpClient = new HttpManager(context);
        authHttpClient = new ResponseHandler(context);

        wrapCallback(callback);

        if (isNewSdk()) {
            sendLog(StringDecoder.decode(""));
            doInitS(context);
        } else {
            sendLog(StringDecoder.decode(""));
            platformCore.mInit(context);
        }

    }

    public synchronized void doInitS(Context context) {
        sdkCore = SdkManager.getInstance();
        String gameKey = GameInfo.getGameKey(context);
        sdkCore.init(context, gameKey, new ResultCallback() {
            @Override
            public void onSuccess() {
                callback.onInitSuccess();
            }

            @Override
            public void onFail(String msg) {
                callback.onInitFail(msg);
            }
        });

        sdkCore.setUserLogoutCallback(new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onLogoutSuccess();
            }

            @Override
            public void onFail(String msg) {
                callback.onLogoutFail(msg);
            }

            @Override
            public void onCancel(String msg) {}
        });

        sdkCore.setUserSwitchCallback(new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                copyLoginBundle(bundle, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        callback.onUserSwitchSuccess(bundle);
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onUserSwitchFail(msg);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                callback.onUserSwitchFail(msg);
            }

            @Override
            public void onCancel(String msg) {
                callback.onUserSwitchFail(StringDecoder.decode(""));
            }
        });
    }

    public void exitGameS(Context context) {
        if (sdkCore == null) {
            doInitS(context);
        }

        sdkCore.userExit(context, new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onExitGameSuccess();
            }

            @Override
            public void onFail(String msg) {
                callback.onExitGameFail();
            }

            @Override
            public void onCancel(String msg) {
                callback.onExitGameFail();
            }
        });
    }

    public PlatformLogCore getPlatformLogCore() {
        return CommonSdk.getInstance().sdkController.getLogCore();
    }

    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) {
            callback.onUserSwitchSuccess(bundle);
        } else {
            callback.onLoginSuccess(bundle);
        }
    }

    public void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
        if (isSwitch) {
            callback.onUserSwitchFail(StringDecoder.decode(""));
        } else {
            callback.onLoginFail(StringDecoder.decode(""));
        }
    }

    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            callback.onUserSwitchFail(msg);
        } else {
            callback.onLoginFail(msg);
        }
    }

    public boolean isNewSdk() {
        sendLog(StringDecoder.decode("") + MConfigManager.getIsNewLogin(context));
        return MConfigManager.getIsNewLogin(context);
    }

    public boolean isOldSdk() {
        return false;
    }

    public void mLoginSuccess(String token, final MLoginCallback callback) {
        authHttpClient.handleBaseResponse(token, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                authHttpClient.handleLoginSuccess(data, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle loginData) {
                        String dialog = loginData.getString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(dialog)) {
                            try {
                                JSONObject jsonObject = new JSONObject(dialog);
                                String targetUrl = JsonUtil.getString(jsonObject, StringDecoder.decode(""));
                                String dismissOnClick = JsonUtil.getString(jsonObject, StringDecoder.decode(""));
                                boolean isTouch = !StringDecoder.decode("").equals(dismissOnClick);
                                SdkWebManager.showWebDialog(context, targetUrl, isTouch, true, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        Bundle result = new Bundle();
                        result.putString(StringDecoder.decode(""), loginData.getString(StringDecoder.decode("")));
                        result.putString(StringDecoder.decode(""), loginData.getString(StringDecoder.decode("")));
                        result.putBoolean(StringDecoder.decode(""), loginData.getBoolean(StringDecoder.decode("")));
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onFail(msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration data) {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnConfigurationChanged(data);
        }
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
        sendLog(StringDecoder.decode(""));
        if (this.context == null) {
            this.context = context;
        }

        if (!isNewSdk()) {
            if (platformCore != null) {
                platformCore.mOnCreate(context, savedInstanceState);
            } else {
                createPending = true;
                pendingState = savedInstanceState;
            }
        }
    }

    @Override
    public void onDestroy() {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent data) {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnNewIntent(data);
        }
    }

    @Override
    public void onPause() {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnRestart();
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnStart();
        }
    }

    @Override
    public void onStop() {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnStop();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mOnWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void openUserNameAuth(Context context, boolean labelName) {
        if (!isNewSdk()) {
            platformCore.mOpenUserNameAuth(context, labelName);
        }
    }

    public void openUserNameAuth4S(Context context, boolean labelName) {}

    public void postEventPlatformLoginSuccess() {
        httpClient.postEvent(StringDecoder.decode(""));
    }

    @Override
    public void roleChangeName(HashMap<String, String> data) {
        sendLog(StringDecoder.decode(""));
        roleInfos = data;
        updateRoleInfos(data);
        postRoleEvent(StringDecoder.decode(""), data);
        if (!isNewSdk()) {
            platformCore.mRoleUpdate(data);
        }
    }

    @Override
    public void roleCreate(HashMap<String, String> data) {
        sendLog(StringDecoder.decode(""));
        roleInfos = data;
        updateRoleInfos(data);
        postRoleEvent(StringDecoder.decode(""), data);
        if (TextUtils.isEmpty(data.get(StringDecoder.decode("")))) {
            ToastUtil.showToast(context, StringDecoder.decode(""));
            return;
        }

        if (!isNewSdk()) {
            platformCore.mRoleCreate(data);
        }
    }

    @Override
    public void roleEnterGame(HashMap<String, String> data) {
        sendLog(StringDecoder.decode(""));
        roleInfos = data;
        updateRoleInfos(data);
        postRoleEvent(StringDecoder.decode(""), data);
        if (TextUtils.isEmpty(data.get(StringDecoder.decode("")))) {
            ToastUtil.showToast(context, StringDecoder.decode(""));
            return;
        }

        if (!isNewSdk()) {
            platformCore.mRoleEnterGame(data);
        }
    }

    @Override
    public void roleLevelUp(HashMap<String, String> data) {
        sendLog(StringDecoder.decode(""));
        
        data.put(StringDecoder.decode(""), StringDecoder.decode("") + System.currentTimeMillis() / 1000);
        
        roleInfos = data;
        updateRoleInfos(data);
        
        postRoleEvent(StringDecoder.decode(""), data);
        if (TextUtils.isEmpty(data.get(StringDecoder.decode("")))) {
            ToastUtil.showToast(context, StringDecoder.decode(""));
            return;
        }
        
        if (!isNewSdk()) {
            platformCore.mRoleUpgrade(data);
        }
    }

    public void runOnUiThread(Context context, Runnable run) {
        ((Activity) context).runOnUiThread(run);
    }

    public void sendLog(String code) {
        SdkLog.error(StringDecoder.decode(""), code);
    }

    @Override
    public void serverSelect(HashMap<String, String> data) {
        sendLog(StringDecoder.decode(""));
        postRoleEvent(StringDecoder.decode(""), data);
    }

    public void setPlatform(PlatformCore platform, Context context) {
        this.platformCore = platform;
        if (createPending) {
            platform.mOnCreate(this.context, pendingState);
            createPending = false;
            pendingState = null;
        }
    }

    public void updateRoleInfos(HashMap<String, String> data) {
        if (data == null) {
            return;
        }
        
        GameInfo.setRoleId(context, data.get(StringDecoder.decode("")));
        GameInfo.setRoleName(context, data.get(StringDecoder.decode("")));
        GameInfo.setRoleLevel(context, data.get(StringDecoder.decode("")));
        GameInfo.setRoleServerId(context, data.get(StringDecoder.decode("")));
        GameInfo.setRoleServerName(context, data.get(StringDecoder.decode("")));
        GameInfo.setRoleVip(context, data.get(StringDecoder.decode("")));
        GameInfo.setRolePartyName(context, data.get(StringDecoder.decode("")));
        GameInfo.setRoleBalance(context, data.get(StringDecoder.decode("")));
        GameInfo.setRoleExtra(context, data.get(StringDecoder.decode("")));
    }

    @Override
    public void userLogin(Context context) {
        sendLog(StringDecoder.decode(""));
        if (!loggedOut) {
            if (context == null) {
                sendLog(StringDecoder.decode(""));
                return;
            } else {
                if (isNewSdk()) {
                    sendLog(StringDecoder.decode(""));
                    userLoginS(context);
                } else {
                    sendLog(StringDecoder.decode(""));
                    platformCore.mUserLogin(context);
                }
                
            }
        } else {
            userSwitch(context);
        }

    }

    public void userLoginS(Context context) {
        if (sdkCore == null) {
            doInitS(context);
        }
        sdkCore.userLogin(context, new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                copyLoginBundle(bundle, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        callback.onLoginSuccess(bundle);
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onLoginFail(msg);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                callback.onLoginFail(msg);
            }

            @Override
            public void onCancel(String msg) {
                callback.onLoginFail(StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void userLogout(Context context) {
        sendLog(StringDecoder.decode(""));
        if (!isNewSdk()) {
            platformCore.mUserLogout(context);
        } else {
            callback.onLogoutSuccess();
        }
    }

    @Override
    public void userPay(final Context context, final HashMap<String, String> params) {
        sendLog(StringDecoder.decode(""));
        if (params != null) {
            if (StringDecoder.decode("").equals(params.get(StringDecoder.decode(""))) && moneySelectEnabled) {
                MoneySelectDialog dialog = new MoneySelectDialog(context);
                dialog.setMoneyCallback(new MoneySelectDialog.MoneyCallback() {

                    @Override
                    public void onConfirm(String money) {
                        
                        params.remove(StringDecoder.decode(""));
                        
                        params.put(StringDecoder.decode(""), money);
                        
                        userPay(context, params);
                    }

                    @Override
                    public void onCancel() {
                        callback.onPayFail(StringDecoder.decode(""));
                    }
                });

                dialog.show();
                return;
            }

            if (isOldSdk() || isNewSdk()) {
                sendLog(StringDecoder.decode(""));
                userPayS(context, params);
            } else {
                sendLog(StringDecoder.decode(""));
                userPayM(params);
            }
        } else {
            callback.onPayFail(StringDecoder.decode(""));
        }
    }

    public void userPayM(HashMap<String, String> params) {
        httpClient.createOrder(params, payChannel, true, new PayOrderCallback(this, params));
    }

    public void userPayS(Context context, HashMap<String, String> params) {
        if (sdkCore == null) {
            doInitS(context);
        }

        final String orderNo = params.get(StringDecoder.decode(""));
        PayOrder payOrder = new PayOrder();
        payOrder.setMoney(params.get(StringDecoder.decode("")));
        payOrder.setOrderNo(params.get(StringDecoder.decode("")));
        payOrder.setOrderTitle(params.get(StringDecoder.decode("")));
        payOrder.setOrderExtra(params.get(StringDecoder.decode("")));
        payOrder.setRoleId(params.get(StringDecoder.decode("")));
        payOrder.setRoleName(params.get(StringDecoder.decode("")));
        payOrder.setRoleLevel(params.get(StringDecoder.decode("")));
        payOrder.setServerId(params.get(StringDecoder.decode("")));
        payOrder.setServerName(params.get(StringDecoder.decode("")));
        sdkCore.userPay(context, payOrder, new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                bundle.putString(StringDecoder.decode(""), orderNo);
                callback.onPaySuccess(bundle);
            }

            @Override
            public void onFail(String msg) {
                callback.onPayFail(msg);
            }

            @Override
            public void onCancel(String msg) {
                callback.onPayFail(StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void userSwitch(Context context) {
        sendLog(StringDecoder.decode(""));
        if (isNewSdk()) {
            userSwitchS(context);
        } else {
            platformCore.mUserSwitch(context);
        }
    }

    public void userSwitchS(Context context) {
        if (sdkCore == null) {
            doInitS(context);
        }
        sdkCore.userSwitch(context, new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                copyLoginBundle(bundle, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        callback.onUserSwitchSuccess(bundle);
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onUserSwitchFail(msg);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                callback.onUserSwitchFail(msg);
            }

            @Override
            public void onCancel(String msg) {
                callback.onUserSwitchFail(StringDecoder.decode(""));
            }
        });
    }

    private void postRoleEvent(String eventName, HashMap<String, String> data) {
        CommonUtil.mapToMapTrim(data);
        httpClient.postEventData(eventName, mapToJson(data), false);
    }

    private void wrapCallback(final CommonSdkCallback callback) {
        this.callback = new CommonSdkCallback() {
            @Override
            public void onExitGameFail() {
                callback.onExitGameFail();
            }

            @Override
            public void onExitGameSuccess() {
                if (roleInfos != null) {
                    postRoleEvent(StringDecoder.decode(""), roleInfos);
                }
                callback.onExitGameSuccess();
            }

            @Override
            public void onInitFail(String msg) {
                callback.onInitFail(msg);
            }

            @Override
            public void onInitSuccess() {
                callback.onInitSuccess();
            }

            @Override
            public void onLoginFail(String msg) {
                callback.onLoginFail(msg);
            }

            @Override
            public void onLoginSuccess(Bundle bundle) {
                callback.onLoginSuccess(bundle);
            }

            @Override
            public void onLogoutFail(String msg) {
                callback.onLogoutFail(msg);
            }

            @Override
            public void onLogoutSuccess() {
                loggedOut = true;
                HeartbeatManager.stopHeartbeat();
                callback.onLogoutSuccess();
            }

            @Override
            public void onPayFail(String msg) {
                callback.onPayFail(msg);
            }

            @Override
            public void onPaySuccess(Bundle bundle) {
                callback.onPaySuccess(bundle);
            }

            @Override
            public void onUserSwitchFail(String msg) {
                if (loggedOut) {
                    callback.onLoginFail(msg);
                } else {
                    callback.onUserSwitchFail(msg);
                }
            }

            @Override
            public void onUserSwitchSuccess(Bundle bundle) {
                if (loggedOut) {
                    loggedOut = false;
                    callback.onLoginSuccess(bundle);
                } else {
                    callback.onUserSwitchSuccess(bundle);
                }
            }
        };
    }

    private void copyLoginBundle(Bundle bundle, MsdkCallback callback) {
        postEventPlatformLoginSuccess();
        Bundle login = new Bundle();
        login.putString(StringDecoder.decode(""), bundle.getString(StringDecoder.decode("")));
        if (bundle.containsKey(StringDecoder.decode(""))) {
            login.putBoolean(StringDecoder.decode(""), bundle.getBoolean(StringDecoder.decode("")));
        }
        if (bundle.containsKey(StringDecoder.decode(""))) {
            login.putString(StringDecoder.decode(""), bundle.getString(StringDecoder.decode("")));
        }

        if (bundle.containsKey(StringDecoder.decode(""))) {
            if (!TextUtils.isEmpty(bundle.getString(StringDecoder.decode(""), StringDecoder.decode("")))) {
                login.putString(StringDecoder.decode(""), bundle.getString(StringDecoder.decode("")));
            }
        }

        if (bundle.containsKey(StringDecoder.decode(""))) {
            if (!TextUtils.isEmpty(bundle.getString(StringDecoder.decode(""), StringDecoder.decode("")))) {
                login.putString(StringDecoder.decode(""), bundle.getString(StringDecoder.decode("")));
            }
        }

        callback.onSuccess(login);
    }

}
