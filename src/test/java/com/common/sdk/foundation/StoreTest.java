package com.common.sdk.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.loginstate.LoginStateStore;
import com.common.sdk.m.confuse.storage.KeyValueStore;
import com.common.sdk.open.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * SpUtils / KeyValueStore / GameInfo (and LoginStateStore, which extends it) are one store.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aValueWrittenThroughOneNameIsReadThroughTheOthers() {
        // the login result is written through LoginStateStore, read through GameInfo
        LoginStateStore.setUserName(app, "player-1");
        LoginStateStore.setUserToken(app, "tok-1");
        assertEquals("player-1", GameInfo.getUserName(app));
        assertEquals("tok-1", GameInfo.getUserToken(app));

        // and it is kept in KeyValueStore's file, where SpUtils reads it
        Map<String, ?> saved = SpUtils.getAll(app, KeyValueStore.SP_NAME);
        assertTrue(saved.containsValue("player-1"));
        assertTrue(saved.containsValue("tok-1"));

        // LoginStateStore flags go the same way (their key names are hidden, i.e. "")
        LoginStateStore.setSelfLogin(app, true);
        assertTrue(LoginStateStore.isSelfLogin(app));
        assertEquals(Boolean.TRUE, SpUtils.get(app, KeyValueStore.SP_NAME, "", false));
        LoginStateStore.setSelfLogin(app, false);
        assertFalse(KeyValueStore.getBooleanData(app, "", true));

        // SpUtils' own file (float ball position, dialog flags)
        SpUtils.put(app, "pos_x", 120);
        assertEquals(Integer.valueOf(120), SpUtils.get(app, "pos_x", 0));
    }

    @Test
    public void aKeyHoldingAnotherTypeReadsAsTheDefault() {
        // hidden key names make string and boolean entries share the key "": no crash, the default
        LoginStateStore.setSdkId(app, "sdk-9");
        assertFalse(LoginStateStore.isSelfLogin(app));
        LoginStateStore.setVisitor(app, true);
        assertEquals("none", KeyValueStore.getStringData(app, "", "none"));
        assertTrue(LoginStateStore.isVisitor(app));
    }
}
