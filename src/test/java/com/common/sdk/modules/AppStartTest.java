package com.common.sdk.modules;

import com.common.sdk.confuse.crash.CrashReporter;
import com.common.sdk.framework.utils.Logger;
import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.confuse.ad.LazyValueModule;
import com.common.sdk.m.confuse.ad.ShanyanModule;
import com.common.sdk.m.confuse.ad.UmengModule;
import com.common.sdk.m.confuse.ad.WxModule;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.main.utils.RuntimeState;
import com.common.sdk.main.utils.SdkBootstrap;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.utils.Constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends ModuleBase {

    @Test
    public void initApplicationReadsConfigSetsLogsCrashHandlerAndLeavesAbsentSdksOff() {
        String session = RuntimeState.sessionId;
        assertFalse(session.isEmpty());
        CommonSdk.initApplication(app); // a second start returns at once
        assertEquals(session, RuntimeState.sessionId);

        assertEquals("1001", SdkBootstrap.properties.getProperty("gid"));
        // the debug switch is read under a hidden key: absent, its default "" equals "", so logs are on
        assertTrue(SdkLog.enabled && DebugLog.enabled && Logger.enabled && Constants.isDebug);
        // no log config file: the console log stays off
        assertFalse(com.common.sdk.confuse.logging.Logger.consoleLogEnabled);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName()
                .startsWith(CrashReporter.class.getName()));

        // no third-party SDK on the class path: each feature stays off
        assertFalse(LazyValueModule.initialized);
        assertFalse(ShanyanModule.isEnabled(app));
        assertEquals("", WxModule.appId);
        assertNull(UmengModule.appKey); // its key is read under a hidden name: absent
    }
}
