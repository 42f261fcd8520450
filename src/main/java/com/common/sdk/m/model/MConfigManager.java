/*
 * Reads the new-login switch from the cached app config and stores flags that mark whether an
 * update download has started, one per key, in KeyValueStore.
 */
package com.common.sdk.m.model;

import android.content.Context;

import com.common.sdk.m.confuse.storage.KeyValueStore;

/**
 * SDK 的开关与状态
 */
public class MConfigManager {

    private static final String UPDATE_START_PREFIX = "update_start_";

    /**
     * 是否直接走 SDK 自己的登录（配置文件的 new_login）
     */
    public static boolean getIsNewLogin(Context context) {
        return AppConfigLoader.load(context).isNewLogin();
    }

    /**
     * 记下某个更新下载是否已开始
     */
    public static void setUpdateStartState(Context context, String key, boolean started) {
        // The stored key is the prefix plus the caller's key, e.g. key 7 becomes update_start_7.
        KeyValueStore.setBooleanData(context, UPDATE_START_PREFIX + key, started);
    }
}
