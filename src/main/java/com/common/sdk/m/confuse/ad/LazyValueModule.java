package com.common.sdk.m.confuse.ad;

import android.content.Context;

import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.lang.reflect.Method;

public class LazyValueModule {

    private static final String SDK_NAME = StringDecoder.decode("");
    public static boolean initialized = false;

    public static boolean isAvailable() {
        try {
            Class.forName(SDK_NAME);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void prepare(Context context){
        try{
            if (!isAvailable()) {
                OUtils.log(StringDecoder.decode(""));
                return;
            }
            Class<?> clazz = Class.forName(SDK_NAME);
            Method method = clazz.getMethod(StringDecoder.decode(""), Context.class);
            method.invoke(null, context);
            initialized = true;
        }catch (Exception e){
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
        }
    }

    public static String fetchValue(Context context){
        try{
            if (!isAvailable()) {
                OUtils.log(StringDecoder.decode(""));
                return StringDecoder.decode("");
            }
            // Prepares the target on first use
            if (!initialized) {
                prepare(context);
            }
            Class<?> clazz = Class.forName(SDK_NAME);
            Method method = clazz.getMethod(StringDecoder.decode(""), Context.class);
            return (String) method.invoke(null, context);
        }catch (Exception e){
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
        }
        return StringDecoder.decode("");
    }

    public static void setSwitch(boolean enabled){
        try{
            if (!isAvailable()) {
                OUtils.log(StringDecoder.decode(""));
                return;
            }
            Class<?> clazz = Class.forName(SDK_NAME);
            Method method = clazz.getMethod(StringDecoder.decode(""), boolean.class);
            method.invoke(null, enabled);
        }catch (Exception e){
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
        }
    }

}
