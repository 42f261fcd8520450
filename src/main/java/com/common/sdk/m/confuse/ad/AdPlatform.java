package com.common.sdk.m.confuse.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.open.interfaces.AdCallback;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 广告模块分发中心
 */
public class AdPlatform {
    public static final Set<String> sdkKeys;
    public static final JSONObject platformConfigs;
    private static final Map<String, AdPlatform> instances;

    private String tag = StringDecoder.decode("");
    private String className = StringDecoder.decode("");

    static {
        // 以下解码结果未被使用
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        sdkKeys = new HashSet<String>();
        platformConfigs = new JSONObject();

        try {
            Map<String, String> mappings = new LinkedHashMap<String, String>();
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));
            mappings.put(StringDecoder.decode(""), StringDecoder.decode(""));

            for (String adid : mappings.keySet()) {
                sdkKeys.add(adid);
                String sub = mappings.get(adid);
                if (sub == null) {
                    sub = StringDecoder.decode("");
                }
                JSONObject config = new JSONObject();
                config.put(StringDecoder.decode(""), sub + StringDecoder.decode(""));
                config.put(StringDecoder.decode(""), StringDecoder.decode("") + sub.toLowerCase() + StringDecoder.decode(""));
                platformConfigs.put(adid, config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        instances = new ConcurrentHashMap<String, AdPlatform>();
    }

    private AdPlatform(String key) {
        JSONObject config = platformConfigs.optJSONObject(key);
        OUtils.log(StringDecoder.decode("") + key + StringDecoder.decode("") + config);
        if (config != null) {
            this.tag = config.optString(StringDecoder.decode("")) + StringDecoder.decode("");
            this.className = StringDecoder.decode("") + config.optString(StringDecoder.decode(""));
        }
    }

    public static AdPlatform getInstance(final String adid) {
        if (instances.get(adid) == null) {
            synchronized (AdPlatform.class) {
                if (instances.get(adid) == null) {
                    instances.put(adid, new AdPlatform(adid));
                }
            }
        }
        return instances.get(adid);
    }

    public boolean isAvailable() {
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(className)) {
                Class clazz = Class.forName(className);
                if (clazz != null) {
                    flag = true;
                }
            }
        } catch (Exception e) {
        }
        return flag;
    }

    public void dispatch(Activity context, JSONObject config, AdCallback callback) {
        try {
            if (!isAvailable()) {
                OUtils.log(tag + StringDecoder.decode(""));
                OUtils.callback(callback, 2, StringDecoder.decode(""));
                return;
            }
            /**
             * 通过反射调用平台类的 init，再调用配置中指定的方法
             */
            Class clazz = Class.forName(className);
            Method init = clazz.getMethod(StringDecoder.decode(""), Activity.class, JSONObject.class, AdCallback.class);
            init.invoke(null, context, config, callback);
            String method = config.optString(StringDecoder.decode(""));
            Method mtd = clazz.getMethod(method, Activity.class, JSONObject.class, AdCallback.class);
            mtd.invoke(null, context, config, callback);
        } catch (Exception e) {
            if (DebugLog.enabled) {
                DebugLog.info(StringDecoder.decode("") + config.toString());
                e.printStackTrace();
            }
            OUtils.callback(callback, 2, StringDecoder.decode(""));
        }
    }
}
