package com.common.sdk.modules;

import android.app.Activity;
import android.app.Application;

import com.common.sdk.GameTestHost;
import com.common.sdk.m.CommonSdk;
import com.common.sdk.open.interfaces.AdCallback;
import com.common.sdk.stubs.SdkServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start the game makes (initApplication, then an Activity), with the server stand-in
 * as the SDK server.
 */
@RunWith(RobolectricTestRunner.class)
abstract class ModuleBase {

    /** A callback that keeps the last answer (AdCallback is also a CommonCallback). */
    static class Answer implements AdCallback {
        volatile JSONObject got;

        @Override
        public void callback(JSONObject result) {
            got = result;
        }
    }

    Application app;
    Activity activity;
    SdkServerStub stub;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CommonSdk.initApplication(app);
        stub = GameTestHost.startStub(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopStub() {
        stub.stop();
    }
}
