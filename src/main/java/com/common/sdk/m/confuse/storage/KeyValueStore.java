/*
 * Thin wrapper that fixes the SharedPreferences file name for SDK data and hands every read and
 * write to SpUtils.
 */
package com.common.sdk.m.confuse.storage;

import android.content.Context;

import com.common.sdk.open.utils.SpUtils;

/**
 * SDK 的持久化键值存储，基于 SharedPreferences（交给 SpUtils 读写）
 */
public class KeyValueStore {

    /**
     * SharedPreferences 文件名
     */
    public static final String SP_NAME = "common_sdk_store";

    public static String getStringData(Context context, String key, String defaultValue) {
        return SpUtils.get(context, SP_NAME, key, defaultValue);
    }

    public static void setStringData(Context context, String key, String value) {
        // A null value is written as an empty string.
        SpUtils.put(context, SP_NAME, key, value == null ? "" : value);
    }

    public static boolean getBooleanData(Context context, String key, boolean defaultValue) {
        Boolean value = SpUtils.get(context, SP_NAME, key, defaultValue);
        // The SpUtils result is boxed; a null is replaced by the default so that unboxing cannot
        // throw.
        return value == null ? defaultValue : value;
    }

    public static void setBooleanData(Context context, String key, boolean value) {
        SpUtils.put(context, SP_NAME, key, value);
    }
}
