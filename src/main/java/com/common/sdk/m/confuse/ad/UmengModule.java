package com.common.sdk.m.confuse.ad;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.main.utils.SdkBootstrap;
import com.common.sdk.main.utils.WebDialogUtils;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.Constants;
import com.common.sdk.open.utils.OUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class UmengModule {
    private final static String TAG = C.o("");
    private final static String CLASS_NAME = C.o("");
    public static String appKey = C.o("");
    public static String channel = C.o("");
    public static boolean logEnabled = false;

    /**
     * @return sdk是否存在
     */
    public static boolean isSdkPresent() {
        boolean hasSdk = false;
        try {
            Class.forName(CLASS_NAME);
            hasSdk = true;
        } catch (Exception e) {
        }
        return hasSdk;
    }

    public static void reportKillProcess(Context context) {
        sendEvent(context, C.o(""), null);
    }

    public static void reportProfileSignIn(Context context) {
        sendEvent(context, C.o(""), null, C.o(""), GameInfo.getUserName(context));
    }

    public static void reportProfileSignOff(Context context) {
        sendEvent(context, C.o(""), null);
    }

    public static void initApplication(Application app) {
        try {
            String key = SdkBootstrap.properties.getProperty(C.o(""));
            appKey = key;
            if (!TextUtils.isEmpty(key)) {
                appKey = WebDialogUtils.decrypt(appKey, C.o(""));
            }
            String mid = SdkBootstrap.properties.getProperty(C.o(""));
            channel = mid;
            if (!TextUtils.isEmpty(mid)) {
                channel = WebDialogUtils.decrypt(channel, C.o(""));
            }

            logEnabled = C.o("").equals(SdkBootstrap.properties.getProperty(C.o("")));
            sendEvent(app, C.o(""), null,
                    C.o(""), appKey,
                    C.o(""), channel,
                    C.o(""), logEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportActivityCreate(Context context) {
        sendEvent(context, C.o(""), null);
    }

    public static void setPlayerLevel(Context context, int level) {
        sendEvent(context, C.o(""), null, C.o(""), level);
    }

    public static void dispatch(Context context, JSONObject config, CommonCallback callback) {
        try {
            OUtils.log(C.o("") + config);
            if (!isSdkPresent()) {
                OUtils.log(C.o(""));
                OUtils.callback(callback, 2, C.o(""));
                return;
            }
            Class cl = Class.forName(CLASS_NAME);
            Method method = cl.getMethod(config.optString(C.o("")), new Class[]{Context.class, JSONObject.class, CommonCallback.class});
            method.invoke(null, new Object[]{context, config, callback});
        } catch (Exception ex) {
            if (Constants.isDebug) {
                OUtils.log(C.o("") + config.toString());
                ex.printStackTrace();
            }
            OUtils.callback(callback, 2, C.o(""));
        }

    }

    public static void sendEvent(Context context, String method, CommonCallback callback, Object... params) {
        try {
            JSONObject config = new JSONObject();
            // params 按 key, value 成对传入
            if(params!=null &&params.length>0){
                for(int i=0;i<params.length;i+=2){
                    try {
                        config.put((String)params[i],params[i+1]);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            config.put(C.o(""), method);
            dispatch(context, config, callback);
        } catch (Exception e) {
            if (Constants.isDebug) {
                OUtils.log(C.o(""));
                e.printStackTrace();
            }
            OUtils.callback(callback, 2, C.o(""));
        }
    }
}
