/*
 * Static front for SDK logging. It tags messages "CommonSdk" unless a tag is given and hands each
 * level to com.common.sdk.confuse.logging.Logger. It also exposes two public switches, enabled and
 * isDebug.
 */
package com.common.sdk.framework.utils;

/**
 * 框架层日志，输出交给 confuse.logging.Logger（按 enabled 开关输出）
 */
public class Logger {

    private static final String TAG = "CommonSdk";

    // 日志总开关，由 SdkLog / DebugLog 设置
    public static boolean enabled = false;

    // 调试模式（网络请求日志）
    public static boolean isDebug = false;

    public static void log(String msg) {
        log(TAG, msg);
    }

    /**
     * Uses the info level for every tagged message.
     */
    public static void log(String tag, String msg) {
        com.common.sdk.confuse.logging.Logger.logInfo(tag, msg);
    }

    public static void debug(String msg) {
        com.common.sdk.confuse.logging.Logger.logDebug(TAG, msg);
    }

    public static void info(String msg) {
        com.common.sdk.confuse.logging.Logger.logInfo(TAG, msg);
    }

    public static void error(String msg) {
        com.common.sdk.confuse.logging.Logger.logError(TAG, msg);
    }

    /**
     * Goes to logLocal with the bare message and no tag.
     */
    public static void print(String msg) {
        com.common.sdk.confuse.logging.Logger.logLocal(msg);
    }
}
