/*
 * Drives HttpRequester.post end to end against a local SdkServerStub on a free port. It checks
 * that parameters reach the server intact and that callbacks arrive on the main looper thread. It
 * also checks how an empty URL, an error status and a refused connection turn into onFail codes.
 * Each test starts its own stub and stops it afterwards.
 */
package com.common.sdk.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.common.sdk.GameTestHost;
import com.common.sdk.framework.http.HttpRequest;
import com.common.sdk.framework.http.HttpRequester;
import com.common.sdk.msdk.http.HttpConfig;
import com.common.sdk.open.main.OpenHttpUtils;
import com.common.sdk.stubs.SdkServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * HttpRequester -> OpenHttpUtils -> a real server on 127.0.0.1, answers on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    private Application app;
    private SdkServerStub stub;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // startStub also loads the app config and points HttpConfig at this stub, so
        // HttpConfig.requestUrl below reaches the stub's /sdk/action endpoint.
        stub = GameTestHost.startStub(app);
    }

    @After
    public void tearDown() {
        // Stops the stub so its port is not left open after the test.
        stub.stop();
    }

    private static HttpRequest request(String url, Map<String, String> params) {
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(params);
        return request;
    }

    @Test
    public void postSendsParamsAndHandsTheBodyOnTheMainThread() throws Exception {
        Map<String, String> params = new HashMap<>();
        // A space, an ampersand and an equals sign in one value, plus non-ASCII text in the next,
        // check that encoding survives the round trip to the server's echo in data.
        params.put("action", "open game&go=1");
        params.put("uname", "玩家一");

        GameTestHost.Result result = new GameTestHost.Result();
        new HttpRequester(app).post(request(HttpConfig.requestUrl, params), result);
        // The answer comes asynchronously: nothing has been delivered right after post returns.
        assertNull("answered before the request went out", result.thread);
        result.await();

        // The callback ran on the main looper's thread, which await reaches by idling that looper.
        assertSame(Looper.getMainLooper().getThread(), result.thread);
        JSONObject data = new JSONObject(result.body).getJSONObject("data");
        assertEquals("open game&go=1", data.getString("action"));
        assertEquals("玩家一", data.getString("uname"));
        // Exactly one request reached the action endpoint.
        assertEquals(1, stub.requests("/sdk/action").size());
    }

    @Test
    public void failuresEndInOnFail() throws Exception {
        HttpRequester requester = new HttpRequester(app);

        // empty url: onFail(404) at once, nothing is sent
        GameTestHost.Result empty = new GameTestHost.Result();
        requester.post(request("", null), empty);
        assertEquals(404, empty.code);
        assertNull(empty.body);

        // the server answers an error status: its code and body, on the main thread
        GameTestHost.Result missing = new GameTestHost.Result();
        requester.post(request(stub.baseUrl() + "/no/such", null), missing);
        missing.await();
        assertEquals(404, missing.code);
        // The failure message carries the server's error body, so the assertion matches on its
        // text.
        assertTrue(missing.msg, missing.msg.contains("no such endpoint"));
        assertSame(Looper.getMainLooper().getThread(), missing.thread);

        // nobody listens: network error code
        SdkServerStub gone = new SdkServerStub().start(0);
        // A second stub is started and stopped only to get a port with nothing listening on it.
        String goneUrl = gone.baseUrl() + "/sdk/action";
        gone.stop();
        GameTestHost.Result refused = new GameTestHost.Result();
        requester.post(request(goneUrl, null), refused);
        refused.await();
        assertEquals(OpenHttpUtils.ERROR_NETWORK, refused.code);
        assertSame(Looper.getMainLooper().getThread(), refused.thread);

        // Only the /no/such call reached the main stub: the empty URL was never sent, and the
        // refused call went to the other port.
        assertEquals(1, stub.requests().size());
    }
}
