/*
 * Starts the SDK as a game does, with initApplication, an Activity's onCreate and doInit, against
 * a local SdkServerStub. It then checks login, account switch, bind reset, the float menu's switch
 * item and the visitor request. ServerConfig's static fields are saved before each test and
 * restored after it, because doInit overwrites them from the init data.
 */
package com.common.sdk.login;

import static com.common.sdk.login.LoginJobsTest.assertThrownIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.common.sdk.GameTestHost;
import com.common.sdk.confuse.api.ServerConfig;
import com.common.sdk.login.confuse.dialog.LoginDialog;
import com.common.sdk.login.confuse.dialog.LoginHelper;
import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.confuse.floatmenu.FloatMenu;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.loginstate.LoginStateStore;
import com.common.sdk.m.controller.MsdkController;
import com.common.sdk.module.confuse.login.SdkManager;
import com.common.sdk.open.utils.SpUtils;
import com.common.sdk.s.app.login.BindDialog;
import com.common.sdk.stubs.SdkServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Login and account switch started the way the game starts them (initApplication, onCreate, doInit).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGameTest {
    private final GameTestHost.GameCallback gameCallback = new GameTestHost.GameCallback();
    private Map<Field, Object> serverConfig;
    private Application app;
    private Activity activity;
    private CommonSdk sdk;
    private SdkServerStub server;

    @Before
    public void setUp() throws Exception {
        serverConfig = GameTestHost.saveServerConfig();
        app = RuntimeEnvironment.getApplication();
        // initApplication runs first, before the stub is started and the config pointed at it.
        CommonSdk.initApplication(app);
        server = GameTestHost.startStub(app);
        sdk = CommonSdk.getInstance();
        // A fresh MsdkController replaces whatever controller the CommonSdk singleton already
        // held.
        sdk.sdkController = new MsdkController();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onCreate gets the same activity that doInit and every login call use later.
        sdk.onCreate(activity, null);
    }

    @After
    public void tearDown() throws Exception {
        // Puts back the URLs doInit wrote, so the next test starts from the saved ServerConfig
        // values.
        GameTestHost.restoreServerConfig(serverConfig);
        server.stop();
    }

    /** The game's init data as the server config parser reads it with "" keys: every api URL is url. */
    private void initWithServerUrl(String url) throws Exception {
        // Builds {"":{"":{"":url}}}, nesting url two levels under the "" key.
        JSONObject urls = new JSONObject().put("", url);
        sdk.doInit(activity, new JSONObject().put("", new JSONObject().put("", urls)).toString(), gameCallback);
        // Idling the main looper lets init work posted there finish, including the initSuccess
        // callback, before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginSwitchAndBindDialogFailOnTheHiddenWindowServiceNameEvenWithASavedToken() throws Exception {
        initWithServerUrl(server.baseUrl() + "/login");
        GameInfo.setUserName(app, "u100");
        GameInfo.setUserVname(app, "alice");
        GameInfo.setUserToken(app, "t1");
        // userLogin marks a self login under the hidden key the visitor flag is read from, so it never auto-logs in
        assertThrownIn(LoginDialog.class, assertThrows(NullPointerException.class, () -> sdk.userLogin(activity)));
        assertThrownIn(LoginDialog.class, assertThrows(NullPointerException.class, () -> sdk.userSwitch(activity)));
        // The bind reset fails the same way, but inside BindDialog.
        assertThrownIn(BindDialog.class, assertThrows(NullPointerException.class, () -> SdkManager.getInstance().reset()));

        // the float menu's switch item reaches the same switch and swallows the failure
        LoginStateStore.setSelfLogin(activity, false);
        View item = new View(activity);
        // A view tagged "" is the item the float menu treats as the switch entry.
        item.setTag("");
        new FloatMenu(activity).onClick(item);
        // The self-login flag is true again after the click, showing the switch path ran far
        // enough to set it.
        assertTrue(LoginStateStore.isSelfLogin(activity));
        ShadowLooper.idleMainLooper();
        // The game only heard initSuccess: none of the failed logins or switches reached its
        // callback.
        assertEquals(List.of("initSuccess"), gameCallback.calls);
    }

    @Test
    public void visitorRequestGoesToTheUrlFromInitDataAndTheServerErrorIsShownWithOneVisitorId() throws Exception {
        initWithServerUrl(server.baseUrl() + "/login");
        // doInit copied the init-data URL into ServerConfig.loginVisitor.
        assertEquals(server.baseUrl() + "/login", ServerConfig.loginVisitor);
        LoginHelper.showAgreementDialog(activity, null);
        // Button 1 of the agreement dialog starts the visitor login.
        LoginJobsTest.latestDialogButtons().get(1).performClick();
        // The toast signals that the HTTP answer has come back, because the stub answers /login
        // with a 404 body.
        GameTestHost.waitFor(() -> ShadowToast.shownToastCount() != 0);
        SdkServerStub.Request request = server.requests("/login").get(0);
        assertEquals("1001", request.params.get("gid"));
        // The request also carries a parameter under the "" key.
        assertTrue(request.params.containsKey(""));
        // The toast shows the server's raw error body.
        assertEquals("{\"code\":404,\"msg\":\"no such endpoint\"}", ShadowToast.getTextOfLatestToast());

        // a second try keeps the visitor id made by the first
        String visitorId = SpUtils.get(activity, "", "");
        assertTrue(visitorId.length() > 0);
        LoginHelper.showAgreementDialog(activity, null);
        LoginJobsTest.latestDialogButtons().get(1).performClick();
        // A second toast means the second request's answer has arrived.
        GameTestHost.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(visitorId, SpUtils.get(activity, "", ""));
    }
}
