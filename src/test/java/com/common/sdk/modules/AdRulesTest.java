package com.common.sdk.modules;

import com.common.sdk.m.confuse.ad.AdManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static com.common.sdk.GameTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * AdManager rules below the 11 ad calls. The call name is written into the config under a hidden
 * key and the scene is read back under the same key, so a scene is named after its call.
 */
public class AdRulesTest extends ModuleBase {

    @After
    public void clearAds() {
        AdManager.clearConfig(activity);
    }

    private static JSONObject adConfig(String scene, Object value) throws Exception {
        return new JSONObject().put("", new JSONObject().put(scene, new JSONObject().put("", value)));
    }

    @Test
    public void sceneRuleZeroesAbsentChannelsAndDispatchAnswersNotAvailable() throws Exception {
        AdManager.updateConfig(adConfig("showRewardAd", new JSONObject().put("csj", 3).put("gdt", 1)), activity);
        JSONObject rule = AdManager.adScenes.get("showRewardAd").getJSONObject("");
        assertEquals(0, rule.getDouble("csj"), 0);
        assertEquals(0, rule.getDouble("gdt"), 0);

        Answer answer = new Answer();
        AdManager.showAd(activity, new JSONObject(), answer, "showRewardAd");
        // no platform class: AdPlatform answers 2 with its (hidden) message; an unknown scene would name the scene
        assertEquals(2, answer.got.getInt("code"));
        assertEquals("", answer.got.getString("msg"));
    }

    @Test
    public void updatedConfigIsStoredEncryptedAndLoadedAtStart() throws Exception {
        AdManager.updateConfig(adConfig("loadBannerAd", new JSONObject().put("csj", 1)), activity);
        assertFalse(app.getSharedPreferences("", 0).getString("", "loadBannerAd").contains("loadBannerAd"));
        AdManager.adScenes.clear();
        AdManager.loadConfig(app);
        assertTrue(AdManager.adScenes.containsKey("loadBannerAd"));
    }

    @Test
    public void eventReportGoesToTheConfiguredAddressForReportedCodesOnly() throws Exception {
        // the scene under the hidden name carries the report addresses
        AdManager.updateConfig(adConfig("", stub.baseUrl() + "/ad/load"), activity);
        Answer answer = new Answer();
        AdManager.reportEventWithCallback(activity, new JSONObject().put("", "showRewardAd"),
                new JSONObject().put("", 7), answer);
        waitFor(() -> answer.got != null);
        assertEquals("showRewardAd", stub.requests("/ad/load").get(0).params.get(""));
        // the reply's code is read under the hidden key: not 200, so the report answers 2
        assertEquals(2, answer.got.getInt("code"));

        AdManager.reportEvent(activity, new JSONObject(), new JSONObject().put("", 3));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, stub.requests("/ad/load").size());
    }
}
