package com.common.sdk.main.utils;

import com.common.sdk.confuse.logging.Logger;
import com.common.sdk.open.utils.StringDecoder;

public class SdkLog {

    public static String tag = StringDecoder.decode("");

    public static boolean enabled = false;

    public static void setEnabled(boolean b) {
        enabled = b;
        com.common.sdk.framework.utils.Logger.enabled = b;
    }

    public static void info(String msg) { info(tag, msg); }
    public static void debug(String msg) { debug(tag, msg); }
    public static void warn(String msg) { warn(tag, msg); }
    public static void error(String msg) { error(tag, msg); }

    // 输出时统一使用本类的 tag，参数 tag 仅作为消息前缀
    public static void debug(String tag, String msg) {
        if (enabled) Logger.logDebug(SdkLog.tag, StringDecoder.decode("") + tag + StringDecoder.decode("") + msg);
    }
    public static void info(String tag, String msg) {
        if (enabled) Logger.logInfo(SdkLog.tag, StringDecoder.decode("") + tag + StringDecoder.decode("") + msg);
    }
    public static void warn(String tag, String msg) {
        if (enabled) Logger.logWarn(SdkLog.tag, StringDecoder.decode("") + tag + StringDecoder.decode("") + msg);
    }
    public static void error(String tag, String msg) {
        if (enabled) Logger.logError(SdkLog.tag, StringDecoder.decode("") + tag + StringDecoder.decode("") + msg);
    }

    public static void log(String tag, String msg) {
        Logger.logLocal(StringDecoder.decode("") + tag + StringDecoder.decode("") + msg);
    }

    public static void logMarked(String msg) { Logger.logLocal(StringDecoder.decode("") + msg); }
}
