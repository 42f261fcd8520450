/*
 * Checks, through ApiRequester and WebLauncher, that common parameters are added to both API
 * requests and page URLs. These are the game id from the SDK config, the user name and token from
 * the store, the SDK version and the package name.
 */
package com.common.sdk.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.sdk.GameTestHost;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.http.ApiRequester;
import com.common.sdk.m.confuse.support.WebLauncher;
import com.common.sdk.stubs.SdkServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The rules the foundation rests on, through the first commit's callers.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void commonParamsGoOnRequestsAndPageUrls() throws Exception {
        // The stub is stopped in finally, so a failed assertion does not leave its port open.
        SdkServerStub stub = GameTestHost.startStub(app);
        try {
            // Values stored before the request are the ones the common parameters pick up.
            GameInfo.setUserName(app, "player-2");
            GameInfo.setUserToken(app, "tok-2");

            ApiRequester.getInstance().init(app);
            GameTestHost.Result result = new GameTestHost.Result();
            // The echoed data shows the merged parameters; the raw parameters as sent are read
            // from the stub's request log.
            ApiRequester.getInstance().requestAction("enter", "SO1", "{}", "1", result);
            result.await();
            JSONObject data = new JSONObject(result.body).getJSONObject("data");
            assertEquals("1001", data.getString("gid"));       // from the SDK config file
            assertEquals("player-2", data.getString("uname")); // from the store
            Map<String, String> sent = stub.requests("/sdk/action").get(0).params;
            assertEquals("tok-2", sent.get("token"));
            assertEquals("1.1.6", sent.get("sdk_ver"));
            assertEquals(app.getPackageName(), sent.get("package"));

            // a relative page: on the server address, its own gid kept, the fragment last
            String url = WebLauncher.resolveUrl(app, "page/notice?gid=7#top");
            // A relative path is resolved against the stub's base URL, and the common parameters
            // are appended after the page's own query with an ampersand.
            assertTrue(url, url.startsWith(stub.baseUrl() + "/page/notice?gid=7&"));
            assertTrue(url, url.endsWith("#top"));
            assertEquals(url, -1, url.indexOf("gid=1001"));
            assertTrue(url, url.contains("&uname=player-2&"));
        } finally {
            stub.stop();
        }
    }
}
