/*
 * Tests the web popup of WebDialogModule. With the show flag set, showWebDialog opens an
 * SdkWebDialog whose WebView loads the stub's dialog page. The page's close call through the
 * JavaScript interface answers the caller with code 1, dismisses the dialog and resets the flag.
 * The loadConfig path shows that the flag alone does not open the popup.
 */
package com.common.sdk.modules;

import com.common.sdk.framework.web.SdkWebDialog;
import com.common.sdk.framework.web.plugs.SdkWebJsInterface;
import com.common.sdk.m.confuse.ad.WebDialogModule;
import com.common.sdk.open.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static com.common.sdk.GameTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebDialogModuleTest extends ModuleBase {

    @Test
    public void popupLoadsTheDialogPageAndItsJsCloseAnswers() throws Exception {
        WebDialogModule.setShowFlag(activity);
        Answer answer = new Answer();
        WebDialogModule.showWebDialog(activity, new JSONObject(), answer);
        SdkWebDialog dialog = (SdkWebDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The page load is posted, so one second of looper time is run before the URL is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowWebView web = shadowOf(dialog.getWebView());
        // The gid query value matches the one read from the SDK properties at start.
        assertTrue(web.getLastLoadedUrl().startsWith(stub.baseUrl() + "/page/dialog?gid=1001"));

        ((SdkWebJsInterface) web.getJavascriptInterface("")).enClose(); // its bridge name is hidden
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, answer.got.getInt("code"));
        assertFalse(dialog.isShowing());
        // The default -1 tells a missing entry apart from the reset value 0.
        assertEquals(0, (int) SpUtils.get(activity, "", -1)); // the show flag (hidden key) is reset
    }

    @Test
    public void showWithTheFlagSetStillNeedsTheLoadedStatus() throws Exception {
        WebDialogModule.loadConfig(activity);
        // The stub's reply is handled later on the main looper, so after the request is seen the
        // test waits and drains the looper before setting the flag.
        waitFor(() -> !stub.requests("/sdk/dialog_config").isEmpty());
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        WebDialogModule.setShowFlag(activity);
        WebDialogModule.show(activity);
        // the reply's code and status are read under hidden keys: no status, no popup
        assertNull(ShadowDialog.getLatestDialog());
    }
}
