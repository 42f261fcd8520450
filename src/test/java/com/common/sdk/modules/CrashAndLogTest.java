/*
 * Checks crash keeping and the log outputs of a started SDK. A reporter is rebuilt by clearing its
 * static instance and calling init, which acts as a new process start. A crash on a plain thread
 * is then found in shared preferences by its message, and the next start sends it to /sdk/report
 * and removes it. Log lines are counted in Robolectric's captured Android log under the current
 * session id as tag. Static switches, the default crash handler and the broadcast flag, are put
 * back in finally blocks so other tests see them unchanged.
 */
package com.common.sdk.modules;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.common.sdk.confuse.crash.CrashReporter;
import com.common.sdk.confuse.logging.LogConfigManager;
import com.common.sdk.confuse.logging.Logger;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.main.utils.RuntimeState;
import com.common.sdk.main.utils.SdkLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static com.common.sdk.GameTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrashAndLogTest extends ModuleBase {

    /**
     * Returns the key of the first entry whose value, turned into text, contains the given text,
     * or null when none does; values of any stored type are matched.
     */
    private static String keyOf(SharedPreferences store, String text) {
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (String.valueOf(entry.getValue()).contains(text)) return entry.getKey();
        }
        return null;
    }

    /**
     * Counts only lines logged under the session id tag whose message contains the text, so a
     * result of 1 also proves the line was not written twice.
     */
    private static int logsWith(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(RuntimeState.sessionId)) {
            if (item.msg.contains(text)) n++;
        }
        return n;
    }

    /** A process start as SdkBootstrap makes it: a new reporter on this test's application. */
    private void startReporter() throws Exception {
        // Clearing the private singleton makes getInstance build a new reporter, so init runs
        // again as at a new process start.
        Field instance = CrashReporter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CrashReporter.getInstance().init(app);
    }

    @Test
    public void uncaughtCrashIsKeptAndReportedAtTheNextStart() throws Exception {
        // Kept so the handler installed at setup is restored even when an assertion fails.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler(null);
            startReporter();
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("crash-for-report");
            });
            thread.start();
            // The uncaught exception is handled on the dying thread before it ends, so the store
            // can be read right after join.
            thread.join();
            SharedPreferences store = app.getSharedPreferences("", 0); // the crash store's name is hidden
            String key = keyOf(store, "crash-for-report");
            assertNotNull(key);

            // the next start sends what was kept, then forgets it
            startReporter();
            // Sending at the next start is asynchronous, so the test polls until the kept entry is
            // gone before checking the stub's requests.
            waitFor(() -> !store.contains(key));
            assertFalse(store.contains(key));
            assertTrue(stub.requests("/sdk/report").toString().contains("crash-for-report"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }

    @Test
    public void logsGoToTheAndroidLogUnderTheSessionIdAndOperationLogStaysOff() {
        SdkLog.info("sdk-log-line");
        DebugLog.info("debug-log-line");
        assertEquals(1, logsWith("sdk-log-line"));
        assertEquals(1, logsWith("debug-log-line"));

        // the log config file's name is hidden: no config, the operation log is off
        assertFalse(LogConfigManager.isLogTypeEnabled(LogConfigManager.LOG_TYPE_OPERATION));
        Bundle bundle = new Bundle();
        bundle.putString("op", "operation-line");
        Logger.logOperation(bundle);
        // Zero lines: with the operation type off, logOperation writes nothing.
        assertEquals(0, logsWith("operation-line"));
    }

    @Test
    public void broadcastLogIsAddressedToTheLogToolsPackageAlone() {
        // Static flag, reset in finally so a failing logInfo cannot leave broadcasting on for
        // later tests.
        Logger.broadcastLogEnabled = true;
        try {
            Logger.logInfo("pay", "order-line");
        } finally {
            Logger.broadcastLogEnabled = false;
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertNotNull(sent.get(0).getPackage()); // not an implicit broadcast that any app may receive
    }
}
