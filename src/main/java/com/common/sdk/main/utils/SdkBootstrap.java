package com.common.sdk.main.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.m.confuse.ad.AdManager;
import com.common.sdk.m.confuse.ad.ExternalInitModule;
import com.common.sdk.m.confuse.ad.LazyValueModule;
import com.common.sdk.m.confuse.ad.ReflectionDispatchModule;
import com.common.sdk.m.confuse.ad.ShanyanModule;
import com.common.sdk.m.confuse.ad.ShuzilmModule;
import com.common.sdk.m.confuse.ad.UmengModule;
import com.common.sdk.m.confuse.ad.WxModule;
import com.common.sdk.m.confuse.http.ApiRequester;
import com.common.sdk.confuse.logging.LogConfigManager;
import com.common.sdk.confuse.logging.Logger;
import com.common.sdk.m.confuse.loginstate.ConfigPaths;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.m.model.AppConfigLoader;
import com.common.sdk.open.utils.Constants;
import com.common.sdk.open.utils.StringDecoder;

import java.util.Properties;
import java.util.Random;

/**
 * 应用启动时的一次性初始化，重复调用直接返回。
 */
public class SdkBootstrap {

    public static Properties properties = new Properties();

    private static boolean initialized = false;

    public static synchronized void init(final Application application) {
        if (initialized) return;
        initialized = true;

        try {
            RuntimeState.sessionId = System.currentTimeMillis() + StringDecoder.decode("") + (10000 + new Random().nextInt(90000));
        } catch (Exception e) {e.printStackTrace();}

        try {
            properties = CommonUtil.readPropertites(application.getApplicationContext(), ConfigPaths.propertiesPath);
            Logger.application = application;
            LogConfigManager.applyLogSettings();
            SdkLog.setEnabled(Logger.consoleLogEnabled || StringDecoder.decode("").equals(properties.getProperty(StringDecoder.decode(""), StringDecoder.decode(""))));
            DebugLog.setEnabled(Logger.consoleLogEnabled || StringDecoder.decode("").equals(properties.getProperty(StringDecoder.decode(""), StringDecoder.decode(""))));

            Constants.isDebug = Logger.consoleLogEnabled || StringDecoder.decode("").equals(properties.getProperty(StringDecoder.decode(""), StringDecoder.decode("")));

            SdkLog.info(StringDecoder.decode("") + Logger.consoleLogEnabled);
            AppConfigLoader.load(application);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(Constants.isDebug);
            }
        } catch (Exception e) {e.printStackTrace();}

        try {
            ApiRequester.getInstance().init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ReflectionDispatchModule.setup(application);

        if (StringDecoder.decode("").equals(properties.getProperty(StringDecoder.decode(""), StringDecoder.decode("")))) {
            LazyValueModule.prepare(application.getApplicationContext());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LazyValueModule.setSwitch(Constants.isDebug);
                    LazyValueModule.fetchValue(application.getApplicationContext());
                }
            }, 10);
        }

        AdManager.loadConfig(application);
        WxModule.loadAppId();
        ShuzilmModule.init(application);
        UmengModule.initApplication(application);
        ExternalInitModule.start(application, null, null);
        ShanyanModule.init(application);
        com.common.sdk.confuse.crash.CrashReporter.getInstance().init(application);
    }

}
