package com.common.sdk.m.confuse.loginstate;

import android.content.Context;

import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.storage.KeyValueStore;
import com.common.sdk.open.utils.C;

public class LoginStateStore extends GameInfo {
    // Decodes further key names at class load; the results are not kept.
    static {
        C.o("");
        C.o("");
        C.o("");
        C.o("");
        C.o("");
        C.o("");
        C.o("");
        C.o("");
        C.o("");
        C.o("");
        C.o("");
        C.o("");
    }

    public static void setSdkId(Context context, String sdkId) {
        KeyValueStore.setStringData(context, C.o(""), sdkId);
    }

    public static void setFloatSwitch(Context context, String floatSwitch) {
        KeyValueStore.setStringData(context, C.o(""), floatSwitch);
    }

    public static boolean isSelfLogin(Context context) {
        return KeyValueStore.getBooleanData(context, C.o(""), false);
    }

    public static void setSelfLogin(Context context, boolean selfLogin) {
        KeyValueStore.setBooleanData(context, C.o(""), selfLogin);
    }

    public static void setVisitor(Context context, boolean visitor) {
        KeyValueStore.setBooleanData(context, C.o(""), visitor);
    }

    public static void setPhoneQuickLogin(Context context, boolean phoneQuickLogin) {
        KeyValueStore.setBooleanData(context, C.o(""), phoneQuickLogin);
    }

    public static boolean isWechatLogin(Context context) {
        return KeyValueStore.getBooleanData(context, C.o(""), false);
    }

    public static void setWechatLogin(Context context, boolean wechatLogin) {
        KeyValueStore.setBooleanData(context, C.o(""), wechatLogin);
    }

    public static boolean isVisitor(Context context) {
        return KeyValueStore.getBooleanData(context, C.o(""), false);
    }

    public static boolean isPhoneQuickLogin(Context context) {
        return KeyValueStore.getBooleanData(context, C.o(""), false);
    }

    public static void setShanyanLogin(Context context, boolean shanyanLogin) {
        KeyValueStore.setBooleanData(context, C.o(""), shanyanLogin);
    }

    public static boolean isLoginDisabled(Context context) {
        return false;
    }

    public static boolean isReportDisabled(Context context) {
        return false;
    }

    public static boolean needsResponsePatch(Context context) {
        return false;
    }
}
