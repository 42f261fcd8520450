/*
 * Drives the SDK's runtime-permission flow, its update dialog and its countdown helper under
 * Robolectric. Each test checks outcomes through the shared results list that the permission
 * callback appends to. Each permission test asks the platform for CAMERA from a plain host
 * activity and picks up the PermissionActivity that the request started, using
 * startPermissionPage. It then feeds that page the system's answer through answer, so the page
 * reacts as it would on a device. Button clicks on the dialogs it raises, and permissions granted
 * on the shadow application, steer the rest of the flow. The countdown test moves its timer
 * forward by advancing the main looper with idle.
 */
package com.common.sdk.web;

import static com.common.sdk.GameTestHost.buttons;
import static com.common.sdk.web.WebTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.TextView;

import com.common.sdk.framework.permission.PermissionActivity;
import com.common.sdk.framework.permission.PermissionCallback;
import com.common.sdk.framework.view.common.CountDownViewHelper;
import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.model.AppConfigLoader;
import com.common.sdk.m.views.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Runtime permissions, the update dialog and the SMS-code countdown. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUpdateCountdownTest {
    /**
     * The one permission every test here asks for. Arrays are compared by content with
     * assertArrayEquals, so any array holding the same name would match.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private Application app;
    private Activity game;
    /**
     * Each callback appends "granted:" or "denied:" plus the list it received, so a test checks
     * both which branch ran and how many times. JUnit builds a new instance for each test method,
     * so the list starts empty in every test.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Loaded before the host activity is built, so the SDK configuration is in place before
        // any test calls into CommonSdk.
        AppConfigLoader.load(app);
        // setup() takes the bare activity through create, start and resume, so it can start
        // activities and own dialogs the way the game would.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void permissionRefusedThenGrantedInSettings() {
        // The request does not go to the system directly: it starts PermissionActivity, which
        // makes the system request itself, and the shadow records that request.
        CommonSdk.getPlatform().requestPermissions(game, CAMERA, permissionCallback());
        PermissionActivity page = startPermissionPage();
        ShadowActivity shadow = Shadows.shadowOf(page);
        assertArrayEquals(CAMERA, shadow.getLastRequestedPermission().requestedPermissions);

        // A denied answer does not fail the request at once; the page shows a dialog with exactly
        // two buttons instead.
        answer(page, PackageManager.PERMISSION_DENIED);
        List<Button> choice = buttons(ShadowDialog.getLatestDialog());
        assertEquals(2, choice.size());
        choice.get(1).performClick();   // go to settings
        // The settings screen is started for a result with GOTO_PERMISSION_SETTING. Its data URI
        // has the app's package name as its scheme-specific part, so the screen opens for this
        // app.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(PermissionActivity.GOTO_PERMISSION_SETTING, settings.requestCode);
        assertEquals(app.getPackageName(), settings.intent.getData().getSchemeSpecificPart());
        // No callback has run yet: the request stays open while the player is in settings.
        assertTrue(results.isEmpty());

        // the player allows it in settings and comes back
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The settings screen comes back with RESULT_CANCELED, as it does when left with back. The
        // grant made just before is what counts; the test then delivers a granted answer to the
        // page.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertArrayEquals(CAMERA, shadow.getLastRequestedPermission().requestedPermissions);
        answer(page, PackageManager.PERMISSION_GRANTED);
        // Exactly one entry is recorded. The earlier denial that led to settings produced no
        // onFail, and the final grant produced a single onSuccess carrying the requested list.
        assertEquals(Collections.singletonList("granted:[android.permission.CAMERA]"), results);
        assertTrue(page.isFinishing());
    }

    @Test
    public void permissionRefusedForGoodOrAlreadyGranted() {
        CommonSdk.getPlatform().requestPermissions(game, CAMERA, permissionCallback());
        PermissionActivity page = startPermissionPage();
        // Denied again, which raises the same two-button dialog as in the previous test.
        answer(page, PackageManager.PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog can be closed neither by back nor by a touch outside, so the player must pick
        // one of the two buttons.
        assertFalse(Shadows.shadowOf(dialog).isCancelable());
        assertFalse(Shadows.shadowOf(dialog).isCancelableOnTouchOutside());
        // idle(0) lets anything that onBackPressed posted run before the check, so the dialog
        // truly stays up.
        dialog.onBackPressed();
        idle(0);
        assertTrue(dialog.isShowing());
        buttons(dialog).get(0).performClick();   // refuse
        assertFalse(dialog.isShowing());
        // Refusing reports onFail with the requested list, closes the dialog and finishes the
        // page.
        assertEquals(Collections.singletonList("denied:[android.permission.CAMERA]"), results);
        assertTrue(page.isFinishing());
        // Cleared so the second half of the test sees only the entries from the new request.
        results.clear();

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Drains every intent the host has started so far, so the assertNull below sees only what
        // the second request starts.
        while (Shadows.shadowOf(game).getNextStartedActivity() != null) {
            // the earlier requests
        }
        // With CAMERA already granted, onSuccess is recorded before the call returns, with no idle
        // and no permission page started.
        CommonSdk.getPlatform().requestPermissions(game, CAMERA, permissionCallback());
        assertEquals(Collections.singletonList("granted:[android.permission.CAMERA]"), results);
        assertNull(Shadows.shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void permissionRequestInterruptedFails() {
        CommonSdk.getPlatform().requestPermissions(game, CAMERA, permissionCallback());
        PermissionActivity page = startPermissionPage();
        // An empty result, which the system gives when the request is interrupted, is reported as
        // onFail with a null list. That is why the recorded string reads "denied:null".
        page.onRequestPermissionsResult(PermissionActivity.REQUEST_CODE_PERMISSION, new String[0], new int[0]);
        assertEquals(Collections.singletonList("denied:null"), results);
        assertTrue(page.isFinishing());
    }

    @Test
    public void updateDialogEndsAtItsHiddenLayout() {
        UpdateDialog dialog = new UpdateDialog(game, true, "2.0", "game-2.0.apk");
        // the layout is looked up by a hidden name: unfound, the dialog does not show
        assertThrows(Resources.NotFoundException.class, dialog::show);
        // The failed show leaves the dialog not showing.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void smsCodeCountdownDisablesTheButtonUntilItEndsOrStops() {
        TextView button = new TextView(game);
        button.setText("get code");
        // 60 is the countdown length in seconds, as the idles below show: after 10 s the text
        // starts with 50, and after 60 s in total the button is back.
        CountDownViewHelper countDown = new CountDownViewHelper(button, 60, game);
        countDown.start();
        // idle moves the main looper's clock forward, so the countdown's ticks run without real
        // waiting.
        idle(10_000);
        assertFalse(button.isEnabled());
        assertEquals("50cw==", button.getText().toString());   // seconds + the hidden unit as written
        idle(50_000);
        // At 60 s the count ends, and the button is enabled again with its original text restored.
        assertTrue(button.isEnabled());
        assertEquals("get code", button.getText().toString());

        // Starting again from the restored state begins a new count.
        countDown.start();
        idle(3_000);
        // stop() enables the button at once. The further 5 s of idle shows that no pending tick
        // brings the count text back.
        countDown.stop();
        assertTrue(button.isEnabled());
        idle(5_000);
        assertEquals("get code", button.getText().toString());
    }

    /** The system's answer to the page's permission request, delivered as the framework delivers it. */
    private static void answer(PermissionActivity page, int result) {
        // Only the grant result varies; the permission names are always CAMERA. Dispatching under
        // the "@android:requestPermissions:" who lets Activity route the data to
        // onRequestPermissionsResult with REQUEST_CODE_PERMISSION, as it does for a real request.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", CAMERA)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        Shadows.shadowOf(page).internalCallDispatchActivityResult("@android:requestPermissions:",
                PermissionActivity.REQUEST_CODE_PERMISSION, Activity.RESULT_OK, data);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call picks up the next page. The
     * activity is built from that very intent, so it gets the extras the platform put in it.
     */
    private PermissionActivity startPermissionPage() {
        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
    }

    /**
     * Each call returns a new callback, but all of them write to the same results list of this
     * test instance.
     */
    private PermissionCallback permissionCallback() {
        return new PermissionCallback() {
            @Override
            public void onSuccess(List<String> granted) {
                results.add("granted:" + granted);
            }

            @Override
            public void onFail(List<String> denied) {
                results.add("denied:" + denied);
            }
        };
    }
}
