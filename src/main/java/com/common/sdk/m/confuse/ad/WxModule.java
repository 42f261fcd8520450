package com.common.sdk.m.confuse.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.main.utils.SdkBootstrap;
import com.common.sdk.main.utils.WebDialogUtils;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class WxModule {
    private static final String TAG = C.o("");
    private static final String CLASS_NAME = C.o("");

    public static String appId = C.o("");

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

    public static void loadAppId() {
        try {
            String id = SdkBootstrap.properties.getProperty(C.o(""));
            if (!TextUtils.isEmpty(id)) {
                appId = WebDialogUtils.decrypt(id, C.o(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dispatch(Activity context, JSONObject config, CommonCallback callback) {
        try {
            OUtils.log(C.o("") + config);
            if (!isSdkPresent()) {
                OUtils.log(C.o(""));
                OUtils.callback(callback, 2, C.o(""));
                return;
            }
            config.putOpt(C.o(""), appId);
            Class cl = Class.forName(CLASS_NAME);
            Method method = cl.getMethod(config.optString(C.o("")), new Class[]{Activity.class, JSONObject.class, CommonCallback.class});
            method.invoke(null, new Object[]{context, config, callback});
        } catch (Exception ex) {
            OUtils.callback(callback, 2, ex.getMessage());
            if (DebugLog.enabled) {
                ex.printStackTrace();
            }
        }
    }
}
