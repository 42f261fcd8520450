/*
 * Tests the periodic heartbeat that HeartbeatManager.handleConfig starts and stops. The send
 * address becomes "1", which java.net.URL rejects with the message "no protocol: 1", so each
 * logged failure counts one send attempt. The release after each test stops any schedule left
 * running.
 */
package com.common.sdk.modules;

import com.common.sdk.confuse.heartbeat.HeartbeatManager;
import com.common.sdk.msdk.http.HttpConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.common.sdk.GameTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HeartbeatTest extends ModuleBase {

    @After
    public void release() {
        HeartbeatManager.release();
    }

    /** Failed heartbeat sends, as logged. */
    private static int attempts() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("no protocol: 1")) n++;
        }
        return n;
    }

    @Test
    public void stepStartsThePeriodicReportAndNoConfigStopsIt() throws Exception {
        // step and address are read under the same hidden key: the step's text becomes the address
        HeartbeatManager.handleConfig(activity, new JSONObject().put("", new JSONObject().put("", 1)));
        assertEquals("1", HttpConfig.heartbeatUrl);
        assertEquals(0, attempts());

        // Advancing the main looper clock by 61 seconds makes a scheduled send due; the failure is
        // logged asynchronously, so the count is polled.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        waitFor(() -> attempts() > 0);
        int sent = attempts();
        assertTrue(sent > 0);

        // An empty config stops the schedule: another 61 seconds plus a pause add no attempt.
        HeartbeatManager.handleConfig(activity, new JSONObject());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(sent, attempts());
    }
}
