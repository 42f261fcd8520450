/*
 * Checks how each reflection bridge behaves when its third-party classes are absent. Action entry
 * points answer their callback with code 2 before returning, since the assertions follow the calls
 * with no wait. Readers return empty strings or results of length 0, and the lazy value module
 * stays uninitialized.
 */
package com.common.sdk.modules;

import com.common.sdk.m.confuse.ad.ExternalIdModule;
import com.common.sdk.m.confuse.ad.ExternalInitModule;
import com.common.sdk.m.confuse.ad.HumeModule;
import com.common.sdk.m.confuse.ad.LazyValueModule;
import com.common.sdk.m.confuse.ad.ReflectionDispatchModule;
import com.common.sdk.m.confuse.ad.SecondaryIdModule;
import com.common.sdk.m.confuse.ad.ShanyanModule;
import com.common.sdk.m.confuse.ad.ShuzilmModule;
import com.common.sdk.m.confuse.ad.UmengModule;
import com.common.sdk.m.confuse.ad.WxModule;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The bridges to third-party SDKs by reflection; none of those SDKs is on the class path. */
public class ReflectionBridgesTest extends ModuleBase {

    /**
     * Code 2 is the result every absent bridge gives in these tests.
     */
    private static void assertNotAvailable(Answer answer) throws Exception {
        assertEquals(2, answer.got.getInt("code"));
    }

    @Test
    public void eachAbsentSdkAnswersItsNotAvailableResult() throws Exception {
        Answer wx = new Answer(), shanyan = new Answer(), umeng = new Answer(), shuzilm = new Answer(),
                init = new Answer(), dispatch = new Answer();
        WxModule.dispatch(activity, new JSONObject(), wx);
        ShanyanModule.openLoginAuth(activity, shanyan);
        UmengModule.sendEvent(activity, "onEvent", umeng, "level", 3);
        ShuzilmModule.dispatch(activity, new JSONObject(), shuzilm);
        ExternalInitModule.start(activity, new JSONObject(), init);
        ReflectionDispatchModule.dispatch(activity, new JSONObject(), dispatch);
        // Every answer must be set already; a null got would fail with a NullPointerException
        // rather than a code mismatch.
        for (Answer answer : new Answer[]{wx, shanyan, umeng, shuzilm, init, dispatch}) {
            assertNotAvailable(answer);
        }
        assertFalse(ShanyanModule.isEnabled(activity));

        // the readers give empty values
        assertEquals("", HumeModule.getChannel(activity, null, null));
        assertEquals(0, HumeModule.getChannelParams(activity).length());
        assertEquals(0, ExternalIdModule.queryParsed(activity).length());
        assertEquals(0, SecondaryIdModule.queryParsed(activity).length());
        assertEquals("", LazyValueModule.fetchValue(activity));
        // Asking for the value does not initialize the module when its SDK is absent.
        assertFalse(LazyValueModule.initialized);
    }
}
