package com.common.sdk.modules;

import android.app.Dialog;

import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.m.confuse.timelimit.PlayTimeGuard;
import com.common.sdk.msdk.http.HttpConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import static com.common.sdk.GameTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTimeGuardTest extends ModuleBase {

    @Test
    public void checkIdentityAsksTheServerAndLetsThePlayerIn() throws Exception {
        // the switch is read under a hidden key: absent, its default "" equals "", so the guard is on
        assertTrue(PlayTimeGuard.isAntiAddictionOn());
        Answer answer = new Answer();
        PlayTimeGuard.checkIdentity(activity, answer);
        waitFor(() -> answer.got != null);
        assertEquals(1, stub.requests("/sdk/action").size());
        // the reply's code is read under a hidden key: not 200, so no minor gate
        assertEquals(1, answer.got.getInt("code"));
        assertNull(ShadowDialog.getLatestDialog());

        // a 200 reply (under the hidden key) without a data object lets the player in too
        HttpConfig.requestUrl = stub.putFile("info.json", "{\"\":200}".getBytes(StandardCharsets.UTF_8));
        Answer noData = new Answer();
        PlayTimeGuard.checkIdentity(activity, noData);
        waitFor(() -> noData.got != null);
        assertEquals(1, noData.got.getInt("code"));
    }

    @Test
    public void checkAgeTipsAnswersTheCaller() throws Exception {
        final String[] got = new String[1];
        PlayTimeGuard.checkAgeTips(activity, new ResultCallback() {
            @Override
            public void onSuccess() {
                got[0] = "success";
            }

            @Override
            public void onFail(String msg) {
                got[0] = "fail";
            }
        });
        waitFor(() -> got[0] != null);
        assertEquals(1, stub.requests("/sdk/action").size());
        assertEquals("success", got[0]);
    }

    @Test
    public void forcedExitDialogCannotBeDismissed() {
        PlayTimeGuard.showExitDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
