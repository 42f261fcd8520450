/*
 * Reads the SDK properties file into an MAppBean, caches it for the life of the process and points
 * HttpConfig at its server_url; later calls return the cached bean.
 */
package com.common.sdk.m.model;

import android.content.Context;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.m.confuse.loginstate.ConfigPaths;
import com.common.sdk.m.model.bean.MAppBean;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.msdk.http.HttpConfig;

import java.util.Properties;

/**
 * 读取 SDK 配置文件（assets 下的 {@link ConfigPaths#propertiesPath}），只读一次
 */
public class AppConfigLoader {

    public static final String KEY_SDK_VER = "sdk_ver";
    public static final String KEY_GID = "gid";
    public static final String KEY_MID = "mid";
    public static final String KEY_PID = "pid";
    public static final String KEY_P_MID = "p_mid";
    public static final String KEY_SERVER_URL = "server_url";
    public static final String KEY_NEW_LOGIN = "new_login";

    private static MAppBean appBean;

    /**
     * Synchronized so that concurrent first calls read the file only once.
     */
    public static synchronized MAppBean load(Context context) {
        if (appBean != null) {
            return appBean;
        }
        MAppBean bean = new MAppBean();
        // A null context returns a default bean that is neither cached nor applied to HttpConfig,
        // so a later call with a context still loads the file.
        if (context == null) {
            return bean;
        }
        try {
            // If reading throws, fields set before the failure keep their values and the rest stay
            // empty; that partial bean is still cached and its serverUrl is applied.
            Properties properties = CommonUtil.readPropertites(context, ConfigPaths.propertiesPath);
            bean.setSdkVer(get(properties, KEY_SDK_VER));
            bean.setGid(get(properties, KEY_GID));
            bean.setMid(get(properties, KEY_MID));
            bean.setPid(get(properties, KEY_PID));
            bean.setP_mid(get(properties, KEY_P_MID));
            bean.setServerUrl(get(properties, KEY_SERVER_URL));
            // parseBoolean is true only for "true" in any letter case; a missing key reads as ""
            // and gives false.
            bean.setNewLogin(Boolean.parseBoolean(get(properties, KEY_NEW_LOGIN)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        appBean = bean;
        // 服务器地址以配置文件为准
        HttpConfig.setBaseUrl(bean.getServerUrl());
        SdkLog.info("app config: " + bean);
        return bean;
    }

    private static String get(Properties properties, String key) {
        // Missing keys become an empty string and values are trimmed, so the loaded fields are
        // never null.
        return properties.getProperty(key, "").trim();
    }
}
