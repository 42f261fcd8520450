package com.common.sdk.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.sdk.m.confuse.loginstate.LoginStateStore;
import com.common.sdk.m.confuse.storage.KeyValueStore;
import com.common.sdk.open.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LoginStateStore, KeyValueStore and SpUtils share one store, where the hidden key names collide.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aKeyHoldingAnotherTypeReadsAsTheDefault() {
        // hidden key names make string and boolean entries share the key "": no crash, the default
        LoginStateStore.setSdkId(app, "sdk-9");
        assertFalse(LoginStateStore.isSelfLogin(app));
        LoginStateStore.setVisitor(app, true);
        assertEquals("none", KeyValueStore.getStringData(app, "", "none"));
        assertTrue(LoginStateStore.isVisitor(app));
    }

    @Test
    public void longAndDoubleValuesAreStoredAndReadBack() {
        SpUtils.put(app, "total", 1024L);
        SpUtils.put(app, "rate", 10.5);
        assertEquals(1024L, (long) SpUtils.get(app, "total", 0L));
        assertEquals(10.5f, SpUtils.get(app, "rate", 0f), 0f);
    }
}
