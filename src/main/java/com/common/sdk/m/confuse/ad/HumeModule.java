package com.common.sdk.m.confuse.ad;

import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class HumeModule {
    private static final String TAG = C.o("");
    private static final String CLASS_NAME = C.o("");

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

    public static String getChannel(Context context, JSONObject config, CommonCallback callback) {
        try {
            if (!isSdkPresent()) {
                OUtils.log(C.o(""));
                return C.o("");
            }
            Class cl = Class.forName(CLASS_NAME);
            Method method = cl.getMethod(C.o(""), new Class[]{Context.class, JSONObject.class, CommonCallback.class});
            return (String) method.invoke(null, new Object[]{context, config, callback});
        } catch (Exception ex) {
            if (DebugLog.enabled) {
                ex.printStackTrace();
            }
            return C.o("");
        }
    }

    public static JSONObject getChannelParams(Context context) {
        return parseChannel(getChannel(context, null, null));
    }

    public static JSONObject parseChannel(String channel) {
        JSONObject object = new JSONObject();
        try {
            SdkLog.info(C.o("") + channel);
            if (!TextUtils.isEmpty(channel)) {
                if (channel.contains(C.o(""))) {
                    String[] parts = channel.split(C.o(""));
                    object.put(C.o(""), parts[0]);
                    object.put(C.o(""), parts[1]);
                } else {
                    object.put(C.o(""), channel);
                }
            }
            SdkLog.info(C.o("") + object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
