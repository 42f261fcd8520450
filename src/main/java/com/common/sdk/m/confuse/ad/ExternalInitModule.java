package com.common.sdk.m.confuse.ad;

import android.content.Context;

import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class ExternalInitModule {

    private static final String SDK_NAME = StringDecoder.decode("");

    public static boolean isAvailable() {
        try {
            Class.forName(SDK_NAME);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void start(Context context, JSONObject config, CommonCallback callback) {
        try {
            OUtils.log(StringDecoder.decode("") + config);
            if (!isAvailable()) {
                OUtils.log(StringDecoder.decode(""));
                OUtils.callback(callback, 2, StringDecoder.decode(""));
                return;
            }
            Class<?> clazz = Class.forName(SDK_NAME);
            Method method = clazz.getMethod(StringDecoder.decode(""), Context.class, JSONObject.class, CommonCallback.class);
            method.invoke(null, context, config, callback);
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
            OUtils.callback(callback, 2, StringDecoder.decode(""));
        }
    }

}
