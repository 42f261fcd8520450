/*
 * Wraps a result code, message and data into one JSONObject for a CommonCallback; the shorter
 * overloads pass null for the missing parts, and log writes debug text under the tag OUtils.
 */
package com.common.sdk.open.utils;

import com.common.sdk.confuse.logging.Logger;
import com.common.sdk.open.interfaces.CommonCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class OUtils {
    private static final String TAG = "OUtils";

    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_DATA = "data";

    public static void log(String msg) {
        Logger.logDebug(TAG, msg);
    }

    public static void callback(CommonCallback callback, int code) {
        callback(callback, code, null, null);
    }

    public static void callback(CommonCallback callback, int code, String msg) {
        callback(callback, code, msg, null);
    }

    /**
     * 回调结果：{"code":code,"msg":msg,"data":data}，msg、data 为空时不写
     */
    public static void callback(CommonCallback callback, int code, String msg, JSONObject data) {
        // A null callback makes the call a no-op, so callers can pass one without checking.
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put(KEY_CODE, code);
            // org.json's put with a null value removes the key, which is how absent parts are left
            // out: callback(cb, 0) yields {"code":0}.
            result.put(KEY_MSG, msg);
            result.put(KEY_DATA, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.callback(result);
    }
}
