package com.common.sdk.modules;

import android.graphics.Bitmap;
import android.view.View;

import com.common.sdk.GameTestHost;
import com.common.sdk.m.confuse.floatmenu.FloatBall;
import com.common.sdk.m.confuse.floatmenu.FloatMenu;
import com.common.sdk.m.confuse.main.SdkEntry;
import com.common.sdk.framework.interfaces.SdkResultCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;

public class FloatBallTest extends ModuleBase {

    @Test
    public void imagesOfTheLoginConfigLoadBeforeTheBallIsShown() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = stub.putFile("ball.png", png.toByteArray());

        // the image urls are read under a hidden key; the ball's views are not built yet
        FloatBall.getInstance(activity).updateConfig(new JSONObject().put("", url));
        GameTestHost.waitFor(() -> stub.requests("/files/ball.png").size() == 3);
        for (int i = 0; i < 25; i++) { // the downloads post their images back to the main looper
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void switchAccountItemWithoutAGameCallbackShowsItsTip() {
        SdkResultCallback registered = SdkEntry.switchCallback;
        SdkEntry.switchCallback = null; // the game has not registered a switch callback
        try {
            FloatMenu menu = new FloatMenu(activity);
            View item = new View(activity);
            item.setTag(""); // the switch-account flag is hidden
            menu.onClick(item);
            assertEquals("", ShadowToast.getTextOfLatestToast()); // its tip string is looked up by a hidden name
        } finally {
            SdkEntry.switchCallback = registered;
        }
    }
}
