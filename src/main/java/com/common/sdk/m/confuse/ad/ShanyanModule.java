package com.common.sdk.m.confuse.ad;

import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.confuse.api.ServerConfig;
import com.common.sdk.m.confuse.loginstate.ConfigPaths;
import com.common.sdk.m.confuse.loginstate.LoginStateStore;
import com.common.sdk.main.utils.WebDialogUtils;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.Constants;
import com.common.sdk.open.utils.OUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Properties;

public class ShanyanModule {

    private final static String TAG = C.o("");
    private final static String CLASS_NAME = C.o("");
    private static String appId = C.o("");

    /**
     * @return sdk是否存在
     */
    public static boolean isSdkPresent() {
        boolean hasSdk = false;
        try {
            Class.forName(CLASS_NAME);
            hasSdk = true;
        } catch (Exception e) {
        }
        return hasSdk;
    }

    public static String getAppId(Context context) {
        try {
            if (TextUtils.isEmpty(appId)) {
                Properties properties = CommonUtil.readPropertites(context, ConfigPaths.propertiesPath);
                String id = properties.getProperty(C.o(""));
                appId = id;
                if (!TextUtils.isEmpty(id)) {
                    appId = WebDialogUtils.decrypt(appId, C.o(""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId;
    }

    /**
     * 初始化
     */
    public static void init(final Context context) {
        OUtils.log(C.o("") + context);
        try {
            AgreementModule.addCallback(context, new CommonCallback() {
                @Override
                public void callback(JSONObject jsonObject) {
                    try {
                        OUtils.log(C.o("") + jsonObject);
                        JSONObject config = new JSONObject();
                        config.put(C.o(""), ShanyanModule.getAppId(context));
                        config.put(C.o(""), Constants.isDebug);
                        config.put(C.o(""), C.o(""));
                        dispatch(context, config, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isEnabled(Context context) {
        OUtils.log(C.o("") + isSdkPresent() + C.o("") + getAppId(context));
        boolean enable = isSdkPresent() && !TextUtils.isEmpty(getAppId(context));
        return enable;
    }

    public static void openLoginAuth(Context context, CommonCallback callback) {
        try {
            JSONObject config = new JSONObject();
            config.put(C.o(""), C.o(""));
            config.put(C.o(""), C.o(""));
            config.put(C.o(""), ServerConfig.agreementUrl);
            config.put(C.o(""), C.o(""));
            config.put(C.o(""), ServerConfig.privacyUrl);
            config.put(C.o(""), LoginStateStore.isPhoneQuickLogin(context));
            dispatch(context, config, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dispatch(Context context, JSONObject config, CommonCallback callback) {
        try {
            OUtils.log(C.o("") + config);
            if (!isSdkPresent()) {
                OUtils.log(C.o(""));
                OUtils.callback(callback, 2, C.o(""));
                return;
            }
            Class cl = Class.forName(CLASS_NAME);
            Method method = cl.getMethod(config.optString(C.o("")), new Class[]{Context.class, JSONObject.class, CommonCallback.class});
            method.invoke(null, new Object[]{context, config, callback});
        } catch (Exception ex) {
            if (Constants.isDebug) {
                OUtils.log(C.o("") + config.toString());
                ex.printStackTrace();
            }
            OUtils.callback(callback, 2, C.o(""));
        }

    }
}
