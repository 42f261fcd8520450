package com.common.sdk.m.confuse.loginstate;

import android.content.Context;

import com.common.sdk.m.model.AppConfigLoader;

/**
 * SDK 配置文件的位置。配置文件随主包放在 assets 下，是一个 properties 文件。
 */
public class ConfigPaths {

    /**
     * 配置文件在 assets 内的路径
     */
    public static final String propertiesPath = "common_sdk.properties";

    /**
     * 读入配置文件（sdk 配置与服务器地址），已读过的不再读
     */
    public static void init(Context context) {
        AppConfigLoader.load(context);
    }
}
