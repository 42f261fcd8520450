/*
 * Exercises the login pieces directly, without the game's startup. Covered are LoginResultParser
 * decoding and storing answers, AccountStore keeping accounts per login kind, LoginHelper's
 * pop-ups and fallbacks, ApiClient's requests and MViewUtil's tips dialog. The game and HTTP
 * callbacks both append to one events list, so each test asserts the exact order of what happened.
 * assertThrownIn and latestDialogButtons are shared with LoginGameTest.
 */
package com.common.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.sdk.GameTestHost;
import com.common.sdk.confuse.api.ApiClient;
import com.common.sdk.confuse.api.LoginResultParser;
import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.framework.interfaces.ResultCallback2;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.view.loading.LoadingDialog;
import com.common.sdk.login.confuse.dialog.LoginHelper;
import com.common.sdk.m.confuse.account.AccountInfo;
import com.common.sdk.m.confuse.account.AccountStore;
import com.common.sdk.m.confuse.codec.ConfuseUtils;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.model.AppConfigLoader;
import com.common.sdk.main.utils.MViewUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Login jobs run with the hidden strings as they are ("" keys, URLs and resource names).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Activity activity;
    /**
     * Both callbacks below append here; assertions compare the interleaved order.
     */
    private final List<String> events = new ArrayList<>();

    private final SdkResultCallback gameCallback = new SdkResultCallback() {
        // Only the bundle value under the "" key is recorded, for example the token after a login.
        public void onSuccess(Bundle result) { events.add("success:" + result.get("")); }
        public void onFail(String msg) { events.add("fail:" + msg); }
        public void onCancel(String msg) { events.add("cancel:" + msg); }
    };

    private final HttpCallBack httpCallback = new HttpCallBack() {
        public void onSuccess(String content) { events.add("ok:" + content); }
        // Recorded as code:msg, so a 404 with an empty message reads "404:".
        public void onFail(int code, String msg) { events.add(code + ":" + msg); }
    };

    @Before
    public void setUp() {
        AppConfigLoader.load(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A login answer as the parser reads it with "" keys: {"": {"": encode({"": uname})}}. */
    private String loginResponse(Object uname) throws Exception {
        String info = new JSONObject().put("", uname).toString();
        // The encoded string is also what the parser stores as the token, as the first test reads
        // back from the same nested path.
        JSONObject data = new JSONObject().put("", ConfuseUtils.encode(activity, info));
        return new JSONObject().put("", data).toString();
    }

    static void assertThrownIn(Class<?> where, Throwable t) {
        // Compares only the class of the top stack frame, so a throw from a helper the class calls
        // would not match.
        assertEquals(where.getName(), t.getStackTrace()[0].getClassName());
    }

    static List<Button> latestDialogButtons() {
        // Visible buttons of the most recently shown dialog, in layout order, so callers pick them
        // by index.
        return GameTestHost.buttons(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginAnswersAreDecodedStoredAndSavedPerLoginKindThenTheWelcomeDialogFails() throws Exception {
        LoginResultParser parser = new LoginResultParser(activity);
        AccountStore store = new AccountStore(activity);
        String response = loginResponse("u100");
        // The token is the encoded info string itself.
        String token = new JSONObject(response).getJSONObject("").getString("");
        // The arguments after the response are the typed account, the password, then the two flags
        // that the later login calls set for phone-code and token login.
        parser.onLoginResponse(response, "alice", "secret1", false, false, gameCallback);
        // User name and display name both become the server's u100, not the typed alice.
        assertEquals("u100|u100|secret1|" + token, GameInfo.getUserName(activity) + "|" + GameInfo.getUserVname(activity)
                + "|" + GameInfo.getUserPassword(activity) + "|" + GameInfo.getUserToken(activity));
        // The newest saved account is at index 0.
        assertEquals("u100|u100|secret1", line(store.getAccounts(activity).get(0)));
        // the game hears of the login, then the welcome dialog's constructor throws and the parser reports a failure
        assertEquals(List.of("success:" + token, "fail:"), events);
        // the typed account is shown when it is the bound one (infoObj[""][""]), the user name stays the server's
        parser.onLoginResponse(loginResponse(new JSONObject().put("", "alice")), "alice", "secret1", false, false, gameCallback);
        // Here the info's uname is a JSON object, so the stored user name is its JSON text while
        // the display name is the typed alice.
        assertEquals("{\"\":\"alice\"}|alice|secret1", line(store.getAccounts(activity).get(0)));

        // phone-code login: the number is read under a hidden key, so the account is kept without name or password
        parser.login(loginResponse("u200"), "", true, false, gameCallback);
        // With empty name and password the entry reads u200||.
        assertEquals("u200||", line(store.getAccounts(activity).get(0)));
        // token (auto) login: not saved again
        parser.login(loginResponse("u300"), "", false, true, gameCallback);
        assertEquals("u300", GameInfo.getUserName(activity));
        // Three accounts: the two password logins, stored separately because their user names
        // differ, and the phone-code one; the token login adds none.
        assertEquals(3, store.getAccounts(activity).size());
        // Four login calls leave eight events, two per call as seen for the first.
        assertEquals(8, events.size());
    }

    private static String line(AccountInfo info) {
        // Joins user name, display name and password with a bar, for example u100|u100|secret1.
        return info.getUserName() + "|" + info.getDisplayName() + "|" + info.getPassword();
    }

    @Test
    public void savedAccountsFillTheAccountPageFromTheDropDownList() throws Exception {
        // Saves one password account, alice with secret1, for the drop-down to list.
        new LoginResultParser(activity).onLoginResponse(loginResponse(new JSONObject().put("", "alice")),
                "alice", "secret1", false, false, gameCallback);
        LinearLayout root = new LinearLayout(activity);
        View anchor = new View(activity);
        EditText account = new EditText(activity);
        EditText password = new EditText(activity);
        root.addView(anchor);
        activity.setContentView(root);

        // The returned popup's content view is the account ListView.
        PopupWindow popup = LoginHelper.showAccountPopupWithPassword(activity, null, anchor, account, password);
        ListView list = (ListView) popup.getContentView();
        assertEquals(1, list.getAdapter().getCount());
        // the row layout is a hidden name
        assertThrows(Resources.NotFoundException.class, () -> list.getAdapter().getView(0, null, list));
        // Clicking row 0 still fills both fields from the saved account, even though the row view
        // could not be inflated.
        list.performItemClick(null, 0, 0);
        assertEquals("alice", account.getText().toString());
        assertEquals("secret1", password.getText().toString());

        // no phone account saved: the empty-list layout is a hidden name
        assertThrows(Resources.NotFoundException.class,
                () -> LoginHelper.showAccountPopup(activity, null, anchor, account));
    }

    @Test
    public void loginAnswersThatPassTheCodeCheckCannotBeParsedWithHiddenKeys() throws Exception {
        LoginResultParser parser = new LoginResultParser(activity);
        // a server answer with named keys fails the code check
        parser.checkResponse("{\"code\":200,\"data\":{}}", httpCallback);
        // an answer whose "" is 200 passes, and then has no data object
        String passing = "{\"\":200}";
        // An answer with 200 under "" passes, and checkResponse hands back the raw body.
        parser.checkResponse(passing, httpCallback);
        // login with that same body then reports a failure with an empty message.
        parser.login(passing, "", false, false, gameCallback);
        // 100100 is the code the check reported for the named-key answer, with an empty message.
        assertEquals(List.of("100100:", "ok:" + passing, "fail:"), events);
    }

    @Test
    public void withHiddenUrlsALoginRequestFailsAt404() {
        ApiClient api = new ApiClient(activity);
        // The 404 is recorded synchronously, without idling any looper.
        api.loginByMobile("13800001234", "1234", httpCallback, false, "");
        assertEquals(List.of("404:"), events);
        // password requests hash with the hidden digest name: nothing is sent and nothing answers
        api.loginByAccount("alice1", "secret1", httpCallback, false, "");
        api.registerAccount("alice1", "secret1", httpCallback, false);
        // resetPassword throws instead of answering through the callback.
        assertThrows(NullPointerException.class,
                () -> api.resetPassword("13800001234", "secret1", "1234", httpCallback, false));
        // Only the mobile login's 404 was recorded.
        assertEquals(1, events.size());
    }

    // The pages' LoginDialog cannot be built (its constructor fails on the hidden window service name);
    // the paths below fail before they touch it, so none is passed.
    @Test
    public void wechatLoginWithoutTheWechatSdkShowsAToast() {
        // No LoginDialog is passed, and the call ends in one toast with empty text.
        LoginHelper.loginByAuthorization(activity, null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneKeyLoginWithoutItsSdkFallsBackToTheLoginDialogWhoseFailureIsSwallowed() {
        // Passing the game callback shows that the fallback reports nothing to it.
        LoginHelper.oneTapLogin(activity, gameCallback);
        Dialog loading = ShadowDialog.getLatestDialog();
        // A LoadingDialog is shown first.
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // the fallback login dialog throws inside the module's catch; the loading dialog closes after its minimum time
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());
        assertEquals(new ArrayList<String>(), events);
    }

    @Test
    public void forgottenPasswordAndAutoUserNameParseTheirAnswers() throws Exception {
        LoginResultParser parser = new LoginResultParser(activity);
        final List<String> got = new ArrayList<>();
        ResultCallback2 mobile = new ResultCallback2() {
            public void onSuccess(Bundle result) { got.add("mobile:" + result.getString("")); }
            public void onFail(String msg) { got.add("fail:" + msg); }
        };
        // The phone number is read from data under ""; the second answer lacks it and fails with
        // an empty message.
        parser.parseMobile("{\"\":{\"\":\"13800001234\"}}", mobile);
        parser.parseMobile("{\"\":{}}", mobile);
        // parseUserName hands the name to the game callback in the bundle under "".
        parser.parseUserName("{\"\":{\"\":\"abc12345\"}}", gameCallback);
        assertEquals(List.of("mobile:13800001234", "fail:"), got);
        assertEquals(List.of("success:abc12345"), events);
    }

    @Test
    public void tipsDialogAnswersOkOnlyOnceOnOk() {
        final List<String> got = new ArrayList<>();
        ResultCallback cb = new ResultCallback() {
            public void onSuccess() { got.add("ok"); }
            public void onFail(String msg) { got.add("fail:" + msg); }
        };
        MViewUtil.showTips(activity, "msg", cb);
        // Button 0 is the tips dialog's OK.
        latestDialogButtons().get(0).performClick();
        // Idling lets any posted callback run, and the list must still hold a single ok.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("ok"), got);
    }
}
