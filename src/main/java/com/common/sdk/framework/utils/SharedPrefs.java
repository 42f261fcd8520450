/*
 * Static pass-throughs that read and write int and String values in a SharedPreferences file named
 * on each call, handing every call unchanged to SpUtils; nothing is kept here, so callers must use
 * the same file name and key for a write and its later read.
 */
package com.common.sdk.framework.utils;

import android.content.Context;

import com.common.sdk.open.utils.SpUtils;

/**
 * 按文件名读写 SharedPreferences，实际读写交给 SpUtils
 */
public class SharedPrefs {

    public static int getInt(Context context, String spName, String key, int defaultValue) {
        return SpUtils.get(context, spName, key, defaultValue);
    }

    public static void putInt(Context context, String spName, String key, int value) {
        SpUtils.put(context, spName, key, value);
    }

    public static String getString(Context context, String spName, String key, String defaultValue) {
        return SpUtils.get(context, spName, key, defaultValue);
    }

    public static void putString(Context context, String spName, String key, String value) {
        SpUtils.put(context, spName, key, value);
    }
}
