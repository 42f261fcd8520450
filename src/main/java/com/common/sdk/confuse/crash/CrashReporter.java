/*
 * Installs a process-wide uncaught exception handler that saves each crash's formatted stack text
 * in a preferences file, keyed by the crash time in milliseconds, and then hands the crash to the
 * handler that was installed before. On each init, every saved entry is read back and posted to
 * the server. An entry is removed only when its upload succeeds, so failed uploads stay saved and
 * are sent again on the next init.
 */
package com.common.sdk.confuse.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.msdk.http.MReqPublic;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.SpUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.util.Map;
import java.util.Set;

public class CrashReporter {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile CrashReporter instance;
    /**
     * Set from whatever handler is installed when init runs, so a second init call stores this
     * class's own handler here.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Preferences file holding crashes not yet uploaded: keys are crash times in milliseconds,
     * values are stack text.
     */
    private static final String CACHE_CAUGHT = StringDecoder.decode("");
    private Context context;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try {
            this.context = context;
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The handler is swapped in before the cached reports are sent, so a crash during the
            // upload loop is also recorded.
            Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
            try {
                SharedPreferences sp = SpUtils.getSp(context, CACHE_CAUGHT);
                Map<String, ?> all = sp.getAll();
                if (all != null) {
                    Set<String> set = all.keySet();
                    for (String key : set) {
                        try {
                            // Each entry has its own try, so a non-string value or a failed
                            // request skips only that entry.
                            String value = (String) all.get(key);
                            reportCachedCrash(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * errorTime is the preference key; onSuccess removes exactly that key, while onFail leaves it
     * for the next init.
     */
    private void reportCachedCrash(final String errorTime, String throwable) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), errorTime);
            bundle.putString(StringDecoder.decode(""), throwable);
            MReqPublic.report2Server(context, StringDecoder.decode(""), bundle, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    SpUtils.remove(context, CACHE_CAUGHT, errorTime);
                }

                @Override
                public void onFail(int errCode, String msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            try {
                if (ex != null) {
                    String throwable = CommonUtil.handleExceptionMsg(ex);
                    OUtils.log(StringDecoder.decode("") + throwable);

                    // Two crashes in the same millisecond share one key, and the later write
                    // replaces the earlier.
                    String currTime = String.valueOf(System.currentTimeMillis());
                    SpUtils.put(context, CACHE_CAUGHT, currTime, throwable);

                    Thread.sleep(500);
                }
                // Any exception thrown above, including an interrupted sleep, jumps to the catch
                // and skips forwarding to the previous handler.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
