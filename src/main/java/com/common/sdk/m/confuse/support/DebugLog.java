package com.common.sdk.m.confuse.support;

import com.common.sdk.framework.utils.Logger;
import com.common.sdk.open.utils.C;

public class DebugLog {
    public static String tag = C.o("");
    public static boolean enabled = false;

    public static void setEnabled(boolean flag) {
        enabled = flag;
        Logger.enabled = flag;
    }

    public static void debug(String message) {
        if (enabled) {
            com.common.sdk.confuse.logging.Logger.logWarn(tag, message);
        }
    }

    public static void info(String message) {
        if (enabled) {
            com.common.sdk.confuse.logging.Logger.logInfo(tag, message);
        }
    }
}
