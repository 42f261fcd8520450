package com.common.sdk.m.confuse.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.common.sdk.confuse.api.ApiClient;
import com.common.sdk.confuse.api.LoginResultParser;
import com.common.sdk.confuse.api.ServerConfig;
import com.common.sdk.confuse.heartbeat.LoginUtil;
import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.DialogCallback;
import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.pay.PayOrder;
import com.common.sdk.framework.pay.PayWebDialog;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.Logger;
import com.common.sdk.framework.utils.ToastUtil;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.floatmenu.FloatBall;
import com.common.sdk.m.confuse.loginstate.ConfigPaths;
import com.common.sdk.m.confuse.loginstate.LoginStateStore;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.m.controller.OrderQueryManager;
import com.common.sdk.main.utils.MViewUtil;
import com.common.sdk.module.confuse.login.LoginDialogHelper;
import com.common.sdk.open.utils.StringDecoder;
import com.common.sdk.s.app.login.BindDialog;
import com.common.sdk.s.core.interfaces.SdkInterface;

import org.json.JSONObject;

import java.util.HashMap;

public class SdkEntry implements SdkInterface {

    public static Context appContext;
    private ApiClient orderManager;
    private LoginResultParser initManager;
    public static SdkResultCallback switchCallback;
    public static SdkResultCallback logoutCallback;
    public static SdkResultCallback payCallback;
    public static boolean payDialogShowing = false;
    private BindDialog loginDialog;

    public SdkEntry(Context context){
        appContext = context;
        LoginDialogHelper.getInstance().setContext(appContext);
    }

    public void showPayWeb(final Context context, String url, PayOrder order, SdkResultCallback callback) {
        hideFloat(context);
        PayWebDialog payWebDialog = new PayWebDialog(context, url, callback,order);
        payWebDialog.show();
        payDialogShowing = true;
        payWebDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SdkEntry.payDialogShowing = false;
                onPayWebDismissed(context);
            }
        });
    }

    public void onPayWebDismissed(Context context) {
        Logger.log(SdkEntry.class.getName(), StringDecoder.decode(""));
        if (isLoggedIn()) {
            FloatBall.getInstance((Activity) context).show();
        }
    }

    /**
     * 登录弹窗
     */
    public void showLoginDialog(Context context) {
        // 避免重复弹出
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;

        // 弹出登录弹窗
        loginDialog = new BindDialog(context);
        loginDialog.setCancelable(true);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onPayWebDismissed(context);
            }
        });
        loginDialog.show();
    }

    @Override
    public void init(Context context,String gameKey, ResultCallback callback) {
        appContext = context;
        GameInfo.setGameKey(context,gameKey);
        ConfigPaths.init(context);
        orderManager = new ApiClient(context);
        initManager = new LoginResultParser(context);
        String params = GameInfo.getInitGameData(context);
        if (TextUtils.isEmpty(params)) {
            callback.onFail(StringDecoder.decode(""));
            return;
        }
        initManager.init(params, new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
                callback.onFail(msg);
            }

            @Override
            public void onSuccess(String data) {
                callback.onSuccess();
            }
        });
        LoginStateStore.setSelfLogin(appContext, false);
    }

    @Override
    public void userLogin(Context context, SdkResultCallback sdkResultCallback) {
        LoginStateStore.setSelfLogin(appContext,true);
        if (sdkResultCallback == null){
            ToastUtil.showToast(context, CommonUtil.getStringByName(StringDecoder.decode(""),context));
            return;
        }
            String userName = GameInfo.getUserName(context);
            String vname = GameInfo.getUserVname(context);
            boolean auto = LoginStateStore.isPhoneQuickLogin(context);
            String token = GameInfo.getUserToken(context);
            if (!(LoginStateStore.isVisitor(context) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(vname) || TextUtils.isEmpty(token))) {
                LoginDialogHelper.getInstance().autoLogin(userName, vname, auto, sdkResultCallback);
            } else {
                LoginDialogHelper.getInstance().login(context, sdkResultCallback);
            }
    }

    @Override
    public void userSwitch(Context context, SdkResultCallback sdkResultCallback) {
        LoginStateStore.setSelfLogin(appContext,true);
        if (LoginStateStore.isLoginDisabled(context)){
            sdkResultCallback.onSuccess(new Bundle());
        }else {
            LoginDialogHelper.getInstance().login(context, sdkResultCallback);
        }
    }

    @Override
    public void setUserSwitchCallback(SdkResultCallback sdkResultCallback) {
        switchCallback = sdkResultCallback;
    }

    @Override
    public void userLogout() {
        if (logoutCallback != null){
            logoutCallback.onSuccess(new Bundle());
        }
    }

    @Override
    public void setUserLogoutCallback(SdkResultCallback sdkResultCallback) {
        logoutCallback = sdkResultCallback;
    }

    public void hideFloat(Context context) {
        Logger.log(SdkEntry.class.getName(), StringDecoder.decode(""));
        FloatBall.getInstance((Activity) context).hide();
    }

    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(GameInfo.getUserToken(appContext)) && LoginStateStore.isSelfLogin(appContext);
    }

    @Override
    public void userPay(final Context context, final PayOrder order, final SdkResultCallback sdkResultCallback) {
       if (sdkResultCallback == null){
            ToastUtil.showToast(context, CommonUtil.getStringByName(StringDecoder.decode(""),context));
            return;
        }
        payCallback = sdkResultCallback;
        String token = GameInfo.getUserToken(context);
        if (TextUtils.isEmpty(token)){
            sdkResultCallback.onFail(CommonUtil.getStringByName(StringDecoder.decode(""),context));
            return;
        }
        orderManager.createOrder(order, new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
                sdkResultCallback.onFail(msg);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int resultCode = jsonObject.optInt(StringDecoder.decode(""));
                    String msg = jsonObject.optString(StringDecoder.decode(""));
                    if (resultCode != 200) {
                        sdkResultCallback.onFail(msg);
                    } else {
                        JSONObject orderData = jsonObject.optJSONObject(StringDecoder.decode(""));
                        if (LoginUtil.handleAuthTips(context, orderData, new DialogCallback() {
                            @Override
                            public void onSuccess(String dialogMsg) {
                                userPay(context,order,sdkResultCallback);
                            }

                            @Override
                            public void onFail(String dialogMsg) {
                                sdkResultCallback.onFail(dialogMsg);
                            }
                        })) {
                            return;
                        }
                        String myOrderNo = orderData.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                        String encodedUrl = orderData.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                        String ext = orderData.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                        String payUrl = new String(Base64.decode(encodedUrl.getBytes(), Base64.DEFAULT));
                        String myUrl = TextUtils.isEmpty(payUrl) ? ServerConfig.playPage : payUrl;
                        PayOrder myOrder = new PayOrder();
                        PayOrder.copy(myOrder, order);
                        myOrder.setOrderNo(myOrderNo);
                        myOrder.setOrderExtra(ext);
                        OrderQueryManager.getInstance().addOrder(myOrder);  // 订单信息
                        showPayWeb(context, myUrl, myOrder, sdkResultCallback);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    sdkResultCallback.onFail(StringDecoder.decode(""));
                }
            }
        }, true);
    }

    @Override
    public void userExit(final Context context, final SdkResultCallback finalCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final String msg = CommonUtil.getStringByName(StringDecoder.decode(""),context);
                MViewUtil.showAndoridExit(context, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (finalCallback != null) {
                            finalCallback.onSuccess(new Bundle());
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        if (finalCallback != null) {
                            finalCallback.onFail(msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        DebugLog.info(StringDecoder.decode(""));
        if (!LoginDialogHelper.getInstance().dialogShowing && !payDialogShowing) {
            FloatBall.getInstance((Activity) appContext).show();
        }
    }

    @Override
    public void onPause() {
        DebugLog.info(StringDecoder.decode(""));
        FloatBall.getInstance((Activity) appContext).hide();
    }

    @Override
    public void onStop() {}

    @Override
    public void submitRoleInfo(HashMap<String, String> param) {}
}
