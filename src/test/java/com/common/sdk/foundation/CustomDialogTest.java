package com.common.sdk.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.framework.permission.PermissionActivity;
import com.common.sdk.framework.permission.PermissionCallback;
import com.common.sdk.main.utils.MViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CustomDialog as its callers chain and click it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    // the shown buttons of a dialog, in layout order (negative, positive)
    private static List<Button> buttons(View view) {
        List<Button> found = new ArrayList<>();
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(buttons(group.getChildAt(i)));
            }
        }
        return found;
    }

    private static List<Button> buttons(Dialog dialog) {
        return buttons(dialog.getWindow().getDecorView());
    }

    @Test
    public void exitTipsAnswerThroughTheirButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess() {
                answers.add("ok");
            }

            @Override
            public void onFail(String msg) {
                answers.add("no");
            }
        };

        MViewUtil.showAndoridExit(activity, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        buttons(dialog).get(1).performClick();
        assertFalse(dialog.isShowing());

        MViewUtil.showAndoridExit(activity, callback);
        Dialog second = ShadowDialog.getLatestDialog();
        buttons(second).get(0).performClick();
        assertFalse(second.isShowing());
        assertEquals(List.of("ok", "no"), answers);
    }

    @Test
    public void deniedPermissionDialogCannotBeCancelledAndReportsTheDenial() {
        final List<List<String>> denied = new ArrayList<>();
        PermissionActivity.permissionCallback = new PermissionCallback() {
            @Override
            public void onSuccess(List<String> grantedPermissions) {
            }

            @Override
            public void onFail(List<String> deniedPermissions) {
                denied.add(deniedPermissions);
            }
        };
        String[] camera = {Manifest.permission.CAMERA};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra(PermissionActivity.REQUEST_PERMISSION, camera);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();

        activity.onRequestPermissionsResult(PermissionActivity.REQUEST_CODE_PERMISSION, camera,
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        buttons(dialog).get(0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList(Collections.singletonList(Manifest.permission.CAMERA)), denied);
        assertTrue(activity.isFinishing());
        PermissionActivity.permissionCallback = null;
    }
}
