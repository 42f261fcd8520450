/*
 * Drives the SDK through a game's start order: initApplication, a stub SDK server, a recording
 * platform logger named to PlatformLogCore, a new MsdkController, onCreate of a built Activity,
 * and doInit in each test. Three lists observe the results: GameCallback's calls hold the
 * game-facing answers in order, RecordingLogger.events the platform log events, and
 * ChannelPlatform.calls the channel platform's lifecycle calls; tests compare their string forms.
 * The logger class, the static platform field, the server config and the base URL are static state
 * shared across tests, so tearDown and finally blocks set them back.
 */
package com.common.sdk.start;

import static com.common.sdk.GameTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;

import com.common.sdk.GameTestHost;
import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.controller.MsdkController;
import com.common.sdk.m.controller.PlatformCore;
import com.common.sdk.m.controller.PlatformLogCore;
import com.common.sdk.m.model.AppConfigLoader;
import com.common.sdk.m.platform.BasePlatformLogger;
import com.common.sdk.m.platform.SelfPlatform;
import com.common.sdk.msdk.http.HttpConfig;
import com.common.sdk.open.interfaces.AdCallback;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.stubs.SdkServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 游戏接入的各项功能：按游戏的顺序（initApplication、onCreate、doInit）启动 SDK 后调用
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    /** 平台打点类（由 PlatformLogCore 按类名创建），记下收到的事件 */
    public static class RecordingLogger extends BasePlatformLogger {
        /**
         * Static because PlatformLogCore builds its own instance from the class name, and
         * synchronized because events may be added from a thread other than the test's; setUp
         * clears it.
         */
        static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        public RecordingLogger(Context context) {
            super(context);
        }

        /**
         * Each event adds a short token; role and order events add the role name or amount too, so
         * the assertions also check that the game's map reached the logger.
         */
        @Override public void LogStart() { events.add("start"); }
        @Override public void LogResume() { events.add("resume"); }
        @Override public void LogPause() { events.add("pause"); }
        @Override public void LogStop() { events.add("stop"); }
        @Override public void LogDestroy() { events.add("destroy"); }
        @Override public void LogConfigurationChanged(Configuration c) { events.add("configuration"); }
        @Override public void LogRoleCreate(HashMap<String, String> r) { events.add("roleCreate " + r.get("roleName")); }
        @Override public void LogRoleEnterGame(HashMap<String, String> r) { events.add("roleEnter " + r.get("roleName")); }
        @Override public void LogRoleLevelUp(HashMap<String, String> r) { events.add("roleLevelUp " + r.get("roleName")); }
        @Override public void LogLogoutSuccess() { events.add("logout"); }
        @Override public void LogOrderCreate(Bundle b) { events.add("order " + b.getString("money")); }
    }

    /** 渠道平台（setPlatformClass 指定），记下平台收到的调用 */
    public static class ChannelPlatform extends PlatformCore {
        /**
         * Static so the test reads the calls without holding the instance the SDK creates from the
         * class name.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        /**
         * Init succeeds at once through the inherited callback and is not recorded, so calls holds
         * no init entry.
         */
        @Override public void mInit(Context context) { callback.onInitSuccess(); }
        @Override public void mOnCreate(Context context, Bundle state) { calls.add("create"); }
        @Override public void mOnResume() { calls.add("resume"); }
        @Override public void mOnDestroy() { calls.add("destroy"); }

        @Override
        public void handle(Activity activity, JSONObject config, CommonCallback callback) {
            // The action is recorded and the config itself is sent back as the result, which gives
            // the handle test its single result.
            calls.add("handle " + config.optString("action"));
            callback.callback(config);
        }
    }

    private final GameTestHost.GameCallback gameCallback = new GameTestHost.GameCallback();
    /**
     * Alias of the callback's list, so asserts read the game-facing results directly.
     */
    private final List<String> calls = gameCallback.calls;

    private SdkServerStub server;
    private Application app;
    private Activity activity;
    private CommonSdk sdk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CommonSdk.initApplication(app);
        server = GameTestHost.startStub(app);
        // Events are static, so entries from the last test are dropped before this test's start.
        RecordingLogger.events.clear();
        // Named before onCreate and doInit so the SDK's log core builds RecordingLogger.
        PlatformLogCore.setPlatformLoggerClass(RecordingLogger.class.getName());
        sdk = CommonSdk.getInstance();
        // A new controller per test, so no controller state carries over from an earlier test.
        sdk.sdkController = new MsdkController();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onCreate comes before doInit, as in a game.
        sdk.onCreate(activity, null);
    }

    @After
    public void tearDown() {
        PlatformLogCore.setPlatformLoggerClass("");
        server.stop();
        // The base URL is set back to the app config's server address so the stub's address does
        // not outlive this test.
        HttpConfig.setBaseUrl(AppConfigLoader.load(app).getServerUrl());
    }

    private void init(String paramsJson) {
        sdk.doInit(activity, paramsJson, gameCallback);
        // Callbacks posted to the main looper run here, before the caller asserts.
        idle();
    }

    @Test
    public void initSucceedsWithParamsJsonAsInitData() {
        init("{\"game\":\"start\"}");
        assertEquals("[initSuccess]", calls.toString());
        // The params JSON is kept verbatim as the init game data.
        assertEquals("{\"game\":\"start\"}", GameInfo.getInitGameData(app));
    }

    @Test
    public void initFailsWithoutParamsJsonOrWithOneThatIsNoJson() {
        init(null);
        init("not json");
        // Both a null and a non-JSON string fail, each with an empty message after the colon.
        assertEquals("[initFail:, initFail:]", calls.toString());
    }

    @Test
    public void logoutEndsSdkSessionAndReachesGameAndLogCore() {
        init("{}");
        GameInfo.setUserToken(app, "token-1");
        sdk.userLogout(activity);
        idle();
        assertEquals("[initSuccess, logoutSuccess]", calls.toString());
        // Logout sets the stored token to an empty string, not null.
        assertEquals("", GameInfo.getUserToken(app));
        assertTrue(RecordingLogger.events.contains("logout"));
    }

    @Test
    public void exitConfirmedEndsGameOnceAndCancelledFails() {
        init("{}");
        sdk.doExitGame(activity);
        idle();
        // Confirms at most three times while a dialog is showing, so a confirm that opens a
        // further dialog is followed without looping forever; exitSuccess still appears only once.
        for (int i = 0; i < 3 && pressDialogButton(true); i++) {
            idle();
        }
        sdk.doExitGame(activity);
        idle();
        // The first button cancels, which gives exitFail.
        pressDialogButton(false);
        idle();
        assertEquals("[initSuccess, exitSuccess, exitFail]", calls.toString());
    }

    @Test
    public void roleReportsReachServerAndLogCore() throws Exception {
        init("{}");
        sdk.serverSelect(role());
        sdk.roleCreate(role());
        sdk.roleEnterGame(role());
        sdk.roleLevelUp(role());
        sdk.roleChangeName(role());
        // Reports go out asynchronously; five requests means one per call, each carrying roleId r1
        // in its data JSON.
        waitFor(() -> server.requests("/sdk/event").size() == 5);
        for (SdkServerStub.Request request : server.requests("/sdk/event")) {
            assertEquals("r1", new JSONObject(request.params.get("data")).optString("roleId"));
        }
        // Only create, enter and level up reach the logger; server select and name change go to
        // the server alone.
        assertEquals("[roleCreate hero, roleEnter hero, roleLevelUp hero]", RecordingLogger.events.toString());
    }

    @Test
    public void payCreatesOrderOnServerOnlyWhenLoggedIn() throws Exception {
        // init parses the order address into the server config's static fields, so they are saved
        // here and restored in finally.
        Map<Field, Object> saved = GameTestHost.saveServerConfig();
        try {
            // ServerConfig.parse 读取初始化数据时每一层的键都是隐藏串（""），下单地址在 "" / "" / "" 处
            String orderUrl = server.baseUrl() + "/order/create";
            // The order address sits three objects deep in the init data, the shape the parser
            // reads.
            init(new JSONObject().put("", new JSONObject().put("", new JSONObject().put("", orderUrl))).toString());
            sdk.userPay(activity, order());
            idle();
            // Without a user token no order request is made.
            assertEquals(0, server.requests("/order/create").size());

            GameInfo.setUserToken(app, "token-1");
            sdk.userPay(activity, order());
            // Three calls: initSuccess and one payFail for each pay.
            waitFor(() -> calls.size() == 3);
            assertEquals(1, server.requests("/order/create").size());
            assertEquals("token-1", server.requests("/order/create").get(0).params.get("token"));
            // 返回码按隐藏键读取，读不到 200，下单结果为失败
            assertEquals("[initSuccess, payFail:, payFail:]", calls.toString());
            // Both pays are logged as orders of 6, the one made without a token included.
            assertEquals("[order 6, order 6]", RecordingLogger.events.toString());
        } finally {
            GameTestHost.restoreServerConfig(saved);
        }
    }

    @Test
    public void elevenAdsReachAdManagerAndTheirCallback() throws Exception {
        init("{}");
        List<String> results = new ArrayList<String>();
        // Each answer is stored as its code and message, so the list shows which call answered
        // with what.
        AdCallback ad = result -> results.add(result.optInt("code") + " " + result.optString("msg"));
        // The answers are checked right after the calls with no idle, so each ad call answers
        // before it returns.
        sdk.showSplashAd(activity, null, ad);
        sdk.loadBannerAd(activity, new JSONObject(), ad);
        sdk.destroyBannerAd(activity, new JSONObject(), ad);
        sdk.loadInterstitialAd(activity, new JSONObject(), ad);
        sdk.showInterstitialAd(activity, new JSONObject(), ad);
        sdk.loadNativeAd(activity, new JSONObject(), ad);
        sdk.destroyNativeAd(activity, new JSONObject(), ad);
        sdk.loadRewardAd(activity, new JSONObject(), ad);
        sdk.showRewardAd(activity, new JSONObject(), ad);
        sdk.loadFullVideoAd(activity, new JSONObject(), ad);
        sdk.showFullVideoAd(activity, new JSONObject(), ad);
        // 没有配置广告场景：场景名按隐藏键读到的是方法名，回调码 2
        assertEquals("[2 showSplashAd, 2 loadBannerAd, 2 destroyBannerAd, 2 loadInterstitialAd, 2 showInterstitialAd, "
                + "2 loadNativeAd, 2 destroyNativeAd, 2 loadRewardAd, 2 showRewardAd, 2 loadFullVideoAd, "
                + "2 showFullVideoAd]", results.toString());
    }

    @Test
    public void channelPlatformNamedBySetPlatformClassGetsLifecycleHandleAndServerOrder() throws Exception {
        // The platform is a private static of CommonSdk; clearing it lets setPlatformClass take
        // effect, and the old value is put back in finally.
        Field field = CommonSdk.class.getDeclaredField("platform");
        field.setAccessible(true);
        Object previous = field.get(null);
        ChannelPlatform.calls.clear();
        try {
            field.set(null, null);
            CommonSdk.setPlatformClass(ChannelPlatform.class.getName());
            sdk.onCreate(activity, null);
            init("{}");
            sdk.onResume();
            List<JSONObject> results = new ArrayList<JSONObject>();
            // The platform's handle echoes the config, so results gains one entry.
            sdk.handle(activity, new JSONObject().put("action", "share"), results::add);
            sdk.userPay(activity, order());
            // Two calls: initSuccess and the payFail from the server order.
            waitFor(() -> calls.size() == 2);
            sdk.onDestroy();
            assertTrue(CommonSdk.getPlatform() instanceof ChannelPlatform);
            // 渠道平台向 SDK 服务器下单（HttpConfig.createOrderUrl）；返回码按隐藏键读取，结果为失败
            assertEquals("6", server.requests("/order/create").get(0).params.get("money"));
            assertEquals("[initSuccess, payFail:]", calls.toString());
            // onCreate 先于 doInit 到达，平台设定后补发
            assertEquals("[create, resume, handle share, destroy]", ChannelPlatform.calls.toString());
            assertEquals(1, results.size());
            // The logger sees resume, the order and destroy, but no entry for the platform's
            // create or handle.
            assertEquals("[resume, order 6, destroy]", RecordingLogger.events.toString());
        } finally {
            field.set(null, previous);
            CommonSdk.setPlatformClass("");
        }
    }

    @Test
    public void missingChannelPlatformAndLoggerClassesFallBackToSelfPlatformAndDefaultLogger() throws Exception {
        Field field = CommonSdk.class.getDeclaredField("platform");
        field.setAccessible(true);
        Object previous = field.get(null);
        try {
            field.set(null, null);
            // Neither class exists, yet the SDK falls back to SelfPlatform and init still
            // succeeds.
            CommonSdk.setPlatformClass("com.example.NoSuchPlatform");
            PlatformLogCore.setPlatformLoggerClass("com.example.NoSuchLogger");
            // A new controller so this test's onCreate and doInit start from no earlier state.
            sdk.sdkController = new MsdkController();
            sdk.onCreate(activity, null);
            init("{}");
            sdk.onResume();
            assertTrue(CommonSdk.getPlatform() instanceof SelfPlatform);
            assertEquals("[initSuccess]", calls.toString());
        } finally {
            field.set(null, previous);
            CommonSdk.setPlatformClass("");
        }
    }

    @Test
    public void configGettersReadSdkConfigFile() throws Exception {
        Properties file = new Properties();
        // Reads the bundled config asset directly, so each getter is compared with the file's own
        // value, null if the key is absent.
        try (InputStream in = app.getAssets().open("common_sdk.properties")) {
            file.load(in);
        }
        assertEquals(file.getProperty("sdk_ver"), sdk.getSdkVer(app));
        assertEquals(file.getProperty("gid"), sdk.getGid(app));
        assertEquals(file.getProperty("pid"), sdk.getPid(app));
        assertEquals(file.getProperty("mid"), sdk.getMid(app));
        assertEquals(file.getProperty("p_mid"), sdk.getPMid(app));
    }

    /**
     * Role map used by every role report; roleName hero appears in the logger events.
     */
    private static HashMap<String, String> role() {
        HashMap<String, String> role = new HashMap<String, String>();
        role.put("roleId", "r1");
        role.put("roleName", "hero");
        role.put("serverId", "s1");
        return role;
    }

    /**
     * Order with amount 6, which shows as order 6 in the logger and as money on the server
     * request.
     */
    private static HashMap<String, String> order() {
        HashMap<String, String> order = new HashMap<String, String>();
        order.put("money", "6");
        order.put("orderNo", "game-1");
        return order;
    }

    /** 点最新弹窗的确定（最后一个按钮）或取消（第一个按钮）；没有弹窗时返回 false */
    private static boolean pressDialogButton(boolean positive) {
        // No dialog, or a dismissed one, returns false, which ends the exit test's confirm loop.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        List<Button> buttons = GameTestHost.buttons(dialog);
        // Positive presses the last button and negative the first; with a single button both press
        // the same one.
        buttons.get(positive ? buttons.size() - 1 : 0).performClick();
        return true;
    }

    private static void idle() {
        // Runs tasks due now without moving the looper clock.
        ShadowLooper.idleMainLooper();
    }
}
