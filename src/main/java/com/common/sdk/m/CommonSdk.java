package com.common.sdk.m;

import android.app.Application;
import android.text.TextUtils;

import com.common.sdk.framework.utils.Logger;
import com.common.sdk.m.controller.MsdkCore;
import com.common.sdk.m.controller.PlatformCore;
import com.common.sdk.m.platform.SelfPlatform;
import com.common.sdk.main.utils.SdkBootstrap;
import com.common.sdk.open.utils.StringDecoder;

import java.lang.reflect.Field;

/**
 * MSDK Core类。提供单例，并按渠道配置加载平台实现类
 */
public class CommonSdk extends MsdkCore {

    // 单例模式
    private volatile static CommonSdk instance;
    protected static final byte[] instanceLock = new byte[0];

    // 存储平台
    private static volatile PlatformCore platform;
    protected static final byte[] platformLock = new byte[0];

    private CommonSdk() {

    }

    public static CommonSdk getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new CommonSdk();
                }
            }
        }

        return instance;
    }

    /**
     * 获取平台对象
     */
    public static PlatformCore getPlatform() {
        if (platform == null) {
            synchronized (platformLock) {
                if (platform == null) {
                    try {
                        Class<?> clazz = Class.forName(StringDecoder.decode(""));
                        Field field = clazz.getDeclaredField(StringDecoder.decode(""));
                        field.setAccessible(true);
                        platformClassName = (String) field.get(null);
                        Logger.log(StringDecoder.decode("") + platformClassName);
                    } catch (Exception e) {
                        Logger.log(StringDecoder.decode("") + e.getMessage());
                        if (Logger.enabled) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(platformClassName)) {
                        try {
                            platform = (PlatformCore) Class.forName(platformClassName).newInstance();
                        } catch (Exception e) {
                            Logger.log(StringDecoder.decode("") + platformClassName);
                            if (Logger.enabled) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (platform == null) {
                        // 如果没有子平台的话 则使用主平台
                        platform = new SelfPlatform();
                    }
                }
            }
        }
        return platform;
    }

    public static void initApplication(Application application) {
        SdkBootstrap.init(application);
    }

    private static String platformClassName = StringDecoder.decode("");

    public static void setPlatformClass(String className) {
        platformClassName = className;
    }
}
