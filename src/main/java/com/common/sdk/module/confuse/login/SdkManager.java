package com.common.sdk.module.confuse.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.pay.PayOrder;
import com.common.sdk.framework.utils.Logger;
import com.common.sdk.confuse.api.ApiClient;
import com.common.sdk.confuse.api.LoginResultParser;
import com.common.sdk.confuse.heartbeat.HeartbeatManager;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.main.SdkEntry;
import com.common.sdk.open.utils.StringDecoder;
import com.common.sdk.s.core.interfaces.SdkInterface;

import java.util.HashMap;

public class SdkManager implements SdkInterface {
    private static final byte[] lock = new byte[0];

    public static boolean loggedIn = false;

    private static volatile SdkManager instance = null;
    private SdkEntry impl;

    private Context context;

    private SdkManager(){
    }

    public static SdkManager getInstance(){
        if(instance == null){
            synchronized (lock){
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context, String gameKey, ResultCallback callback) {
        this.context = context;
        impl = new SdkEntry(context);
        impl.init(context, gameKey, callback);
        new ApiClient(this.context);
        new LoginResultParser(this.context);
    }

    @Override
    public void onPause() {
        impl.onPause();
    }

    @Override
    public void onResume() {
        impl.onResume();
    }

    @Override
    public void onStop() {
        impl.onStop();
    }

    @Override
    public void setUserLogoutCallback(SdkResultCallback callback) {
        SdkResultCallback logoutCallback = new SdkResultCallback() {
            @Override
            public void onCancel(String msg) {
                callback.onCancel(msg);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }

            @Override
            public void onSuccess(Bundle data) {
                GameInfo.setUserToken(context,  StringDecoder.decode(""));
                GameInfo.setUserName(context,  StringDecoder.decode(""));
                GameInfo.setUserVname(context,  StringDecoder.decode(""));
                loggedIn = false;

                callback.onSuccess(data);
            }
        };
        impl.setUserLogoutCallback(logoutCallback);
    }

    @Override
    public void setUserSwitchCallback(SdkResultCallback callback) {
        impl.setUserSwitchCallback(callback);
    }

    @Override
    public void submitRoleInfo(HashMap<String, String> params) {
        impl.submitRoleInfo(params);
    }

    @Override
    public void userExit(final Context context, final SdkResultCallback callback) {
        onFlowStart(context);
        impl.userExit(context, new SdkResultCallback() {
            @Override
            public void onCancel(String msg) {
                onFlowEnd(context);
                callback.onCancel(msg);
            }

            @Override
            public void onFail(String msg) {
                onFlowEnd(context);
                callback.onFail(msg);
            }

            @Override
            public void onSuccess(Bundle data) {
                loggedIn = false;
                callback.onSuccess(data);
            }
        });
    }

    @Override
    public void userLogin(final Context context, final SdkResultCallback callback) {
        onFlowStart(context);
        impl.userLogin(context, new SdkResultCallback() {
            @Override
            public void onCancel(String msg) {
                callback.onCancel(msg);
                onFlowEnd(context);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
                onFlowEnd(context);
            }

            @Override
            public void onSuccess(Bundle data) {
                loggedIn = true;
                onFlowEnd(context);
                callback.onSuccess(data);
            }
        });
    }

    @Override
    public void userLogout() {
        impl.userLogout();
    }

    @Override
    public void userPay(final Context context, PayOrder order, final SdkResultCallback callback) {
        onFlowStart(context);
        impl.userPay(context, order, new SdkResultCallback() {
            @Override
            public void onCancel(String msg) {
                callback.onCancel(msg);
                onFlowEnd(context);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
                onFlowEnd(context);
            }

            @Override
            public void onSuccess(Bundle data) {
                callback.onSuccess(data);
                onFlowEnd(context);
            }
        });
    }

    @Override
    public void userSwitch(final Context context, final SdkResultCallback callback) {
        onFlowStart(context);
        impl.userSwitch(context, new SdkResultCallback() {
            @Override
            public void onCancel(String msg) {
                callback.onCancel(msg);
                onFlowEnd(context);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
                onFlowEnd(context);
            }

            @Override
            public void onSuccess(Bundle data) {
                loggedIn = true;

                onFlowEnd(context);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 游戏界面销毁：停止心跳，收起悬浮球
     */
    public void destroy(Context context){
        HeartbeatManager.release();
        impl.hideFloat(context);
    }

    public void reset(){
        impl.showLoginDialog(context);
    }

    /**
     * 流程结束后，在主线程通知入口
     */
    public void onFlowEnd(final Context context){
        Logger.log(SdkManager.class.getName(),StringDecoder.decode(""));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                impl.onPayWebDismissed(context);
            }
        });
    }

    /**
     * 流程开始前，在主线程通知入口
     */
    public void onFlowStart(final Context context){
        Logger.log(SdkManager.class.getName(),StringDecoder.decode(""));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                impl.hideFloat(context);
            }
        });
    }
}
