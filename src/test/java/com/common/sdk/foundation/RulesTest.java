package com.common.sdk.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebSettings;

import com.common.sdk.GameTestHost;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.view.loading.LoadingDialog;
import com.common.sdk.framework.web.webview.WebViewBase;
import com.common.sdk.m.confuse.ad.WxModule;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.http.ApiRequester;
import com.common.sdk.m.confuse.support.WebLauncher;
import com.common.sdk.m.platform.SelfPlatform;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.ReflectionUtil;
import com.common.sdk.stubs.SdkServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rules the foundation rests on, through the first commit's callers.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void commonParamsGoOnRequestsAndPageUrls() throws Exception {
        SdkServerStub stub = GameTestHost.startStub(app);
        try {
            GameInfo.setUserName(app, "player-2");
            GameInfo.setUserToken(app, "tok-2");

            ApiRequester.getInstance().init(app);
            Poll.Result result = new Poll.Result();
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
            assertTrue(url, url.startsWith(stub.baseUrl() + "/page/notice?gid=7&"));
            assertTrue(url, url.endsWith("#top"));
            assertEquals(url, -1, url.indexOf("gid=1001"));
            assertTrue(url, url.contains("&uname=player-2&"));
        } finally {
            stub.stop();
        }
    }

    @Test
    public void hiddenResourceNamesAreUnfound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, CommonUtil.getResourcesID("", "drawable", activity));
        assertEquals(0, CommonUtil.getResourcesID("no_such_layout", "layout", activity));
        // the loading dialog looks its theme, background and text up by hidden names and still shows
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        assertTrue(loading.isShowing());
    }

    @Test
    public void reflectionMatchesBoxedArgumentsAndNeverThrows() {
        // WebViewBase calls setters by hidden names: nothing found, nothing thrown
        WebViewBase webView = new WebViewBase(app);
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());

        assertNull(ReflectionUtil.invoke(settings, "setDefaultFontSize", new Object[]{21}));
        assertEquals(21, settings.getDefaultFontSize());
        ReflectionUtil.invoke(settings, "setSupportZoom", new Object[]{false});
        assertFalse(settings.supportZoom());
        assertEquals(21, ReflectionUtil.invoke(settings, "getDefaultFontSize", new Object[0]));

        StringBuilder text = new StringBuilder("abcdef");
        assertNull(ReflectionUtil.invoke(text, "setLength", new Object[]{3L}));  // Long is no int
        assertNull(ReflectionUtil.invoke(text, "setLength", new Object[]{-1}));  // throws inside
        assertNull(ReflectionUtil.invoke(text, "setLength", new Object[]{null}));
        assertEquals("abcdef", text.toString());
    }

    @Test
    public void callbackResultsAreReadByCodeAndMsg() {
        final List<JSONObject> results = new ArrayList<>();
        // PlatformCore lets init go on: MsdkController reads code 1
        new SelfPlatform().beforeInit(app, results::add);
        // a module whose SDK is absent answers code 2 with its message
        WxModule.dispatch(Robolectric.buildActivity(Activity.class).get(), new JSONObject(), results::add);

        assertEquals(2, results.size());
        assertEquals(1, results.get(0).optInt(OUtils.KEY_CODE));
        assertFalse(results.get(0).has(OUtils.KEY_MSG));
        assertEquals(2, results.get(1).optInt(OUtils.KEY_CODE));
        assertTrue(results.get(1).has(OUtils.KEY_MSG));
    }
}
