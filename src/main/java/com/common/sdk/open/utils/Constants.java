package com.common.sdk.open.utils;

public class Constants {

    // 调试开关，由 SdkBootstrap 按配置文件设置
    public static boolean isDebug = false;
}
