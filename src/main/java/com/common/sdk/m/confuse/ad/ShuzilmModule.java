package com.common.sdk.m.confuse.ad;

import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.main.utils.SdkBootstrap;
import com.common.sdk.main.utils.WebDialogUtils;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class ShuzilmModule {
    private static final String TAG = C.o("");
    private static final String CLASS_NAME = C.o("");
    public static String apiKey = C.o("");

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

    public static void init(Context context) {
        try {
            OUtils.log(C.o(""));
            if (!isSdkPresent()) {
                OUtils.log(C.o(""));
                return;
            }
            String keyString = SdkBootstrap.properties.getProperty(C.o(""));
            apiKey = keyString;
            if (!TextUtils.isEmpty(keyString)) {
                apiKey = WebDialogUtils.decrypt(apiKey, C.o(""));
            }
            Class cl = Class.forName(CLASS_NAME);
            Method method = cl.getMethod(C.o(""), new Class[]{Context.class, String.class});
            method.invoke(null, new Object[]{context, apiKey});
        } catch (Exception ex) {
            if (DebugLog.enabled) {
                DebugLog.info(C.o("") + apiKey);
                ex.printStackTrace();
            }
        }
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
            if (DebugLog.enabled) {
                DebugLog.info(C.o("") + config.toString());
                ex.printStackTrace();
            }
            OUtils.callback(callback, 2, C.o(""));
        }
    }
}
