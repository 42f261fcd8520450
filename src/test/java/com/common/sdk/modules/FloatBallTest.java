package com.common.sdk.modules;

import android.content.Intent;
import android.view.View;

import com.common.sdk.m.confuse.floatmenu.FloatBall;
import com.common.sdk.m.confuse.floatmenu.FloatMenu;
import com.common.sdk.m.confuse.main.SdkEntry;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.s.core.activity.SdkWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatBallTest extends ModuleBase {

    @Test
    public void ballAndMenuWithHiddenLayoutsAreNotBuilt() throws Exception {
        FloatBall ball = FloatBall.getInstance(activity);
        ball.updateConfig(new JSONObject().put("", 1)); // the show flag is read under a hidden key
        ball.show();
        ball.hide();
        // the menu layout is looked up by a hidden name: unfound, no menu view
        assertNull(new FloatMenu(activity).getMenuView());
    }

    @Test
    public void menuItemsSwitchAccountAndOpenPage() {
        SdkResultCallback registered = SdkEntry.switchCallback;
        SdkEntry.switchCallback = null; // the game has not registered a switch callback
        try {
            FloatMenu menu = new FloatMenu(activity);
            View item = new View(activity);
            item.setTag(""); // the switch-account flag is hidden
            menu.onClick(item);
            assertEquals("", ShadowToast.getTextOfLatestToast()); // its tip string is looked up by a hidden name

            item.setTag("/page/help");
            menu.onClick(item);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(SdkWebActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getExtras().toString().contains(stub.baseUrl() + "/page/help?gid=1001"));
        } finally {
            SdkEntry.switchCallback = registered;
        }
    }
}
