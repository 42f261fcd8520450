/*
 * Null-tolerant readers and a merge for org.json objects. Each returns a default or does nothing
 * instead of throwing when the object or key is missing.
 */
package com.common.sdk.framework.utils;

import org.json.JSONObject;

import java.util.Iterator;

public class JsonUtil {

    /**
     * 取字符串，对象为空或无此键时返回 ""
     */
    public static String getString(JSONObject jsonObject, String key) {
        // The isNull check makes a JSON null value return "" instead of its text form. Numbers and
        // booleans come back as text, so 5 gives "5".
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    /**
     * 取子对象，对象为空或无此键时返回 null
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.optJSONObject(key);
    }

    public static boolean getBoolean(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return false;
        }
        // A missing key or a value that is not a boolean gives false.
        return jsonObject.optBoolean(key, false);
    }

    /**
     * 把 source 的键值合并到 target（同名键以 source 为准）
     */
    public static void merge(JSONObject target, JSONObject source) {
        if (target == null || source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // put overwrites a key that already exists in target. Each key is caught
                // separately, so one failing key does not stop the rest from merging.
                target.put(key, source.opt(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
