package com.common.sdk.m.confuse.ad;

import android.content.Context;

import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.OUtils;

import java.lang.reflect.Method;

/**
 * 隐私协议模块：协议同意后再回调，供需在同意后初始化的模块登记
 */
public class AgreementModule {

    private static final String SDK_NAME = "com.common.sdk.plugin.agreement.AgreementPlugin";

    public static boolean isAvailable() {
        try {
            Class.forName(SDK_NAME);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void addCallback(Context context, CommonCallback callback) {
        try {
            if (!isAvailable()) {
                // 没有协议模块时无需等待，直接回调
                OUtils.log("agreement plugin not found, callback now");
                OUtils.callback(callback, 1);
                return;
            }
            Class<?> clazz = Class.forName(SDK_NAME);
            Method method = clazz.getMethod("addCallback", Context.class, CommonCallback.class);
            method.invoke(null, context, callback);
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
            OUtils.callback(callback, 2, "agreement plugin call failed");
        }
    }

}
