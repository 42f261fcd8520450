/*
 * Static logging front end. Each call writes to logcat at the chosen level when the framework
 * Logger is enabled, using RuntimeState.sessionId as the logcat tag and putting the caller's tag
 * inside the message. When broadcastLogEnabled is set, the entry is also sent as a broadcast
 * addressed to the package in LogConfigManager.SDK_SYSTEM_PCK. The three enable flags are written
 * by LogConfigManager, and application must be assigned before broadcasting.
 */
package com.common.sdk.confuse.logging;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.common.sdk.main.utils.RuntimeState;
import com.common.sdk.open.utils.StringDecoder;

public class Logger {

    public static final String LOG_ACTION = StringDecoder.decode("");

    public static final String LOG_FAIL = StringDecoder.decode("");

    public static final String LOG_PAY = StringDecoder.decode("");

    public static final String LOG_ACCOUNT = StringDecoder.decode("");

    public static final String LOG_RESULT = StringDecoder.decode("");

    public static final String LOG_E = StringDecoder.decode("");

    public static final String LOG_D = StringDecoder.decode("");

    public static final String LOG_INIT = StringDecoder.decode("");

    public static final String LOG_REGIST = StringDecoder.decode("");

    public static final String LOG_SUCC = StringDecoder.decode("");

    public static final String LOG_I = StringDecoder.decode("");

    public static final String LOG_LOGIN = StringDecoder.decode("");

    public static final String LOG_INIT2 = StringDecoder.decode("");

    public static final String LOG_PAY2 = StringDecoder.decode("");

    public static final String LOG_ROLE = StringDecoder.decode("");

    public static final String LOG_ORDER = StringDecoder.decode("");

    public static final String LOG_TYPE = StringDecoder.decode("");

    public static final String LOG_LOCAL = StringDecoder.decode("");

    public static final String LOG_W = StringDecoder.decode("");

    public static final String COM_COMMON_LOG = StringDecoder.decode("");

    public static final String LOG = StringDecoder.decode("");

    public static final String PACKAGE_NAME = StringDecoder.decode("");

    public static final String RUN_ID = StringDecoder.decode("");

    public static final String LOG_V = StringDecoder.decode("");

    /**
     * While null, broadcastLog throws inside its try, and LogConfigManager's file lookups fail
     * into their catch blocks.
     */
    public static Application application;

    public static boolean consoleLogEnabled = false;

    /**
     * Has no initializer, so it starts false like the other two flags.
     */
    public static boolean broadcastLogEnabled;

    public static boolean operationLogEnabled = false;

    public static void logDebug(String tag, String message) {
        log(LOG_D, tag, message);
    }

    public static void logError(String tag, String message) {
        log(LOG_E, tag, message);
    }

    public static void logInfo(String tag, String message) {
        log(LOG_I, tag, message);
    }

    public static void logWarn(String tag, String message) {
        log(LOG_W, tag, message);
    }

    /**
     * Logs at info level with the fixed LOG_LOCAL tag.
     */
    public static void logLocal(String message) {
        log(LOG_I, LOG_LOCAL, message);
    }

    /**
     * setPackage limits delivery to receivers in that one package. The intent carries the entry
     * bundle, this app's package name and the session id.
     */
    private static void broadcastLog(Bundle bundle) {
        try {
            Intent intent = new Intent(COM_COMMON_LOG);
            intent.setPackage(LogConfigManager.SDK_SYSTEM_PCK);
            intent.putExtra(LOG, bundle);
            intent.putExtra(PACKAGE_NAME, application.getPackageName());
            intent.putExtra(RUN_ID, RuntimeState.sessionId);
            application.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The logcat and broadcast outputs are independent, so broadcasting still happens when the
     * framework logger is disabled. Any level not matched below, including LOG_I, is written with
     * Log.i.
     */
    public static void log(String level, String tag, String message) {
        try {
            if (com.common.sdk.framework.utils.Logger.enabled) {
                if (LOG_W.equals(level)) {
                    Log.w(RuntimeState.sessionId, tag + StringDecoder.decode("") + message);
                } else if (LOG_E.equals(level)) {
                    Log.e(RuntimeState.sessionId, tag + StringDecoder.decode("") + message);
                } else if (LOG_D.equals(level)) {
                    Log.d(RuntimeState.sessionId, tag + StringDecoder.decode("") + message);
                } else if (LOG_V.equals(level)) {
                    Log.v(RuntimeState.sessionId, tag + StringDecoder.decode("") + message);
                } else {
                    Log.i(RuntimeState.sessionId, tag + StringDecoder.decode("") + message);
                }
            }
            // Also updated by LogConfigManager.isLogTypeWithin whenever the broadcast channel is
            // checked.
            if (broadcastLogEnabled) {
                Bundle bundle = new Bundle();
                bundle.putString(LOG_TYPE, level);
                bundle.putString(StringDecoder.decode(""), tag);
                bundle.putString(StringDecoder.decode(""), message);
                broadcastLog(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logOperation(Bundle bundle) {
        try {
            if (operationLogEnabled) {
                // Writes to logcat only when operation logging is on, regardless of the framework
                // logger's enabled flag, and also broadcasts the bundle.
                Log.i(RuntimeState.sessionId, StringDecoder.decode("") + bundle.toString());
                broadcastLog(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
