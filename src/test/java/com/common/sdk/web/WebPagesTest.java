/*
 * Exercises the SDK's web pages, shown over a host activity under Robolectric, against a local
 * SdkServerStub that is started before each test and stopped after it. Robolectric's WebView
 * neither fetches pages nor runs script, so each test loads the page itself with
 * WebTestSupport.loadPage. loadPage fetches the page from the stub and reports start, progress and
 * finish to the view's clients. Tests act as the page's JavaScript by calling the registered
 * bridge object through js. Every callback handed to the SDK appends a short string to results, so
 * each test asserts which callback ran and with what. Several tests stop at a layout, key or
 * service that is looked up and not found, and they assert that failure.
 */
package com.common.sdk.web;

import static com.common.sdk.web.WebTestSupport.bridge;
import static com.common.sdk.web.WebTestSupport.idle;
import static com.common.sdk.web.WebTestSupport.js;
import static com.common.sdk.web.WebTestSupport.loadPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.sdk.GameTestHost;
import com.common.sdk.framework.interfaces.DialogCallback;
import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.pay.PayOrder;
import com.common.sdk.framework.pay.PayWebDialog;
import com.common.sdk.framework.view.loading.LoadingDialog;
import com.common.sdk.framework.view.loading.LoadingTipDialog;
import com.common.sdk.framework.web.SdkWebDialog;
import com.common.sdk.framework.web.SdkWebManager;
import com.common.sdk.m.activity.SdkCustomerServiceActivity;
import com.common.sdk.m.confuse.main.SdkEntry;
import com.common.sdk.m.confuse.support.WebLauncher;
import com.common.sdk.s.core.activity.SdkWebActivity;
import com.common.sdk.stubs.SdkServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Web pages over the game: pay page, web dialog, auth dialog, full-page web activity, customer service. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Stopped in tearDown so its port is released after every test.
     */
    private SdkServerStub stub;
    private Activity game;
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // The SDK under test builds page URLs on this server's address, as
        // openPageStartsTheWebActivity checks through baseUrl.
        stub = GameTestHost.startStub(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void payWebEndsAtItsHiddenLayout() {
        PayOrder order = new PayOrder();
        order.setOrderNo("SO1001");
        order.setMoney("6");
        // the page's layout is looked up by a hidden name: unfound, the dialog is never created
        assertThrows(Resources.NotFoundException.class,
                () -> new SdkEntry(game).showPayWeb(game, stub.baseUrl() + "/page/pay", order, payCallback()));
        // The exception is thrown before any pay callback can run.
        assertTrue(results.isEmpty());
    }

    @Test
    public void payPageResultsReachTheGameThroughPayHandler() throws Exception {
        PayOrder order = new PayOrder();
        order.setOrderNo("SO1002");
        // The dialog is created but never shown; only its bridge is needed.
        PayWebDialog dialog = new PayWebDialog(game, stub.baseUrl() + "/page/pay", payCallback(), order);
        // PayJsInterface is an inner class, so it is built with dialog.new and is tied to this
        // dialog and its callback.
        Object bridge = dialog.new PayJsInterface(game);
        // Each js call checks that the method is marked @JavascriptInterface, invokes it and then
        // runs the main looper. So each callback has fired before the next call is made.
        js(bridge, "paySuccess", 2);
        js(bridge, "payFail", 1);
        js(bridge, "payClose");
        js(bridge, "enClose");
        js(bridge, "payDismiss", 3);   // unknown: logged only
        // The six calls give five entries, matched in order: paySuccess, payFail, payClose,
        // enClose, and finally payDismiss with 0, which reports a failure. payDismiss with 3 adds
        // nothing.
        js(bridge, "payDismiss", 0);
        // result keys and messages are hidden strings: the bundle holds the one key ""
        assertEquals(Arrays.asList("success:1", "fail:", "cancel:", "cancel:", "fail:"), results);
    }

    @Test
    public void webDialogLoadsThePageShowsLoadingAndClosesFromThePage() throws Exception {
        WebLauncher.showWebDialog(game, stub.baseUrl() + "/page/notice", true, true, resultCallback());
        SdkWebDialog dialog = (SdkWebDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.getWebView();
        // Mixed content is refused, so an https page could not pull in http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The page URL is loaded only after the main looper runs, so idle comes before reading it.
        idle(100);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The SDK appends gid=1001 and further query parameters to the page path.
        assertTrue(url, url.startsWith(stub.baseUrl() + "/page/notice?gid=1001&"));

        // The stub's page body echoes its path, and the stub's request log shows that the gid in
        // the URL reached the server.
        assertTrue(loadPage(web, false).contains("notice"));
        assertEquals("1001", stub.requests("/page/notice").get(0).params.get("gid"));
        // Page start raised a LoadingDialog, which is now the latest dialog. The WebView stays
        // invisible until the page finishes.
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(View.INVISIBLE, web.getVisibility());
        // Finishing makes the WebView visible at once, but the loading dialog is held for a
        // minimum time; idle(1200) passes that minimum with some margin.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue("loading stays up its minimum second", loading.isShowing());
        idle(1200);
        assertFalse(loading.isShowing());

        // enClose from the page closes the dialog, destroys the WebView and reports onSuccess
        // exactly once.
        js(bridge(web), "enClose");
        assertFalse(dialog.isShowing());
        assertTrue(Shadows.shadowOf(web).wasDestroyCalled());
        assertEquals(Collections.singletonList("success"), results);
    }

    @Test
    public void loadingDialogsShowAMessageSetBeforeTheyShow() {
        LoadingDialog loading = new LoadingDialog(game);
        LoadingTipDialog tip = new LoadingTipDialog(game);
        loading.setMessage("wait");
        tip.setMessage("wait");
        for (Dialog dialog : new Dialog[]{loading, tip}) {
            dialog.show();
            ArrayList<View> found = new ArrayList<View>();
            dialog.getWindow().getDecorView().findViewsWithText(found, "wait", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
        }
    }

    @Test
    public void webDialogRetriesTimeoutsTwiceAndRefusesAnEmptyUrl() {
        // An empty URL fails before the call returns, with an empty message.
        WebLauncher.showWebDialog(game, "", true, true, resultCallback());
        assertEquals(Collections.singletonList("fail:"), results);
        results.clear();

        WebLauncher.showWebDialog(game, stub.baseUrl() + "/page/slow", true, true, resultCallback());
        SdkWebDialog dialog = (SdkWebDialog) ShadowDialog.getLatestDialog();
        WebView web = dialog.getWebView();
        idle(100);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // -8 is WebViewClient.ERROR_TIMEOUT. Each of the first two timeouts is followed by a
        // reload once the delay has passed, which the 1500 ms idle covers, and the dialog stays
        // up.
        for (int i = 0; i < 2; i++) {
            Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, -8, "timeout", url);
            idle(1500);
            assertTrue("timeout " + (i + 1) + " reloads", dialog.isShowing());
        }
        // The third timeout closes the dialog and shows one toast. It still reports onSuccess, not
        // onFail.
        Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, -8, "timeout", url);
        idle(1500);
        assertFalse(dialog.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Collections.singletonList("success"), results);
    }

    @Test
    public void authDialogHandsThePageResultBackAndIgnoresBack() throws Exception {
        // The same empty-URL rule as the web dialog applies: onFail with an empty message.
        SdkWebManager.showAuthWebDialog(game, "", false, false, dialogCallback());
        assertEquals(Collections.singletonList("fail:"), results);
        results.clear();

        SdkWebManager.showAuthWebDialog(game, stub.baseUrl() + "/page/auth", false, false, dialogCallback());
        SdkWebDialog dialog = (SdkWebDialog) ShadowDialog.getLatestDialog();
        WebView web = dialog.getWebView();
        idle(100);
        // Loaded and finished, so the page is fully up before back is tried.
        loadPage(web, true);
        // A full back press (down, then up) followed by a looper pass must leave the dialog
        // showing, because the auth page ignores back.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
        assertTrue(dialog.isShowing());

        // authInfo hands its JSON string unchanged to onSuccess and closes the dialog.
        js(bridge(web), "authInfo", "{\"age\":20}");
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("success:{\"age\":20}"), results);
    }

    @Test
    public void openPageStartsTheWebActivityWhichReadsItsUrlUnderAnotherHiddenKey() {
        WebLauncher.openPage(game, "/page/account");
        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(SdkWebActivity.class.getName(), started.getComponent().getClassName());
        // The launching code stores the URL under the literal key "dXJs"; the test reads it from
        // there.
        String url = started.getStringExtra("dXJs");
        assertTrue(url, url.startsWith(stub.baseUrl() + "/page/account?gid=1001&"));

        // written under C.o("dXJs"), read under StringDecoder.decode(""): no url, the page closes
        SdkWebActivity page = Robolectric.buildActivity(SdkWebActivity.class, started).setup().get();
        // With no URL found, the activity shows no dialog and finishes during setup.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(page.isFinishing());
    }

    @Test
    public void webActivityAccountActionLogsOutAndCloses() throws Exception {
        // payCallback also serves as the logout callback; its onSuccess records only the size of
        // the result bundle.
        new SdkEntry(game).setUserLogoutCallback(payCallback());
        // The URL is put under the key that the activity reads from, unlike the key used by
        // openPage in the previous test.
        Intent intent = new Intent(game, SdkWebActivity.class).putExtra("", stub.baseUrl() + "/page/account");
        SdkWebActivity page = Robolectric.buildActivity(SdkWebActivity.class, intent).setup().get();
        SdkWebDialog dialog = (SdkWebDialog) ShadowDialog.getLatestDialog();
        idle(100);
        // Loaded and finished, so the account action runs against a fully loaded page.
        loadPage(dialog.getWebView(), true);

        Object bridge = bridge(dialog.getWebView());
        Thread javaBridge = new Thread(() -> {   // the page's calls arrive on the web view's bridge thread
            try {
                // Reflection is used directly instead of js, because js also runs idle, which
                // belongs on the test's main thread.
                bridge.getClass().getMethod("logoutSdkAccount").invoke(bridge);
            } catch (Exception e) {
                // Any exception lands in results, where it breaks the single-entry assertion
                // below.
                results.add(e.toString());
            }
        });
        javaBridge.start();
        // join waits for the bridge call to end. idle(0) then runs anything the call posted to the
        // main thread before the checks.
        javaBridge.join();
        idle(0);
        assertTrue(Shadows.shadowOf(dialog.getWebView()).wasDestroyCalled());
        // The logout callback got an empty bundle (size 0), the WebView was destroyed, the dialog
        // closed and the activity is finishing.
        assertEquals(Collections.singletonList("success:0"), results);
        assertFalse(dialog.isShowing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void customerServiceEndsAtItsHiddenWindowService() {
        Intent intent = new Intent(game, SdkCustomerServiceActivity.class).putExtra("", stub.baseUrl() + "/page/service");
        // getSystemService("") gives no WindowManager
        assertThrows(NullPointerException.class,
                () -> Robolectric.buildActivity(SdkCustomerServiceActivity.class, intent).setup());
    }

    @Test
    public void customerServiceRefusesAPageWithACertificateErrorEvenOnThePositiveButton() {
        // The activity is built but not set up: only the SSL handling of its inner WebViewClient
        // is tested, so no page is loaded.
        SdkCustomerServiceActivity page = Robolectric.buildActivity(SdkCustomerServiceActivity.class).get();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                results.add("proceed");
            }

            @Override
            public void cancel() {
                results.add("cancel");
            }
        };
        // A null SslError is passed, and the call completes without it.
        page.new CustomerWebViewClient(game).onReceivedSslError(new WebView(game), handler, null);
        // Even the positive button ends in cancel(), and proceed() is never recorded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Collections.singletonList("cancel"), results);
    }

    /**
     * Records only the size of the result bundle, so tests compare counts rather than keys.
     */
    private SdkResultCallback payCallback() {
        return new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle result) {
                results.add("success:" + result.size());
            }

            @Override
            public void onFail(String msg) {
                results.add("fail:" + msg);
            }

            @Override
            public void onCancel(String msg) {
                results.add("cancel:" + msg);
            }
        };
    }

    /**
     * Used by the web dialog tests, where success carries no data.
     */
    private ResultCallback resultCallback() {
        return new ResultCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFail(String msg) {
                results.add("fail:" + msg);
            }
        };
    }

    /**
     * The auth page's result string is recorded as given, so the test can compare it exactly.
     */
    private DialogCallback dialogCallback() {
        return new DialogCallback() {
            @Override
            public void onSuccess(String msg) {
                results.add("success:" + msg);
            }

            @Override
            public void onFail(String msg) {
                results.add("fail:" + msg);
            }
        };
    }
}
