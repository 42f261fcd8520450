package com.common.sdk.m.confuse.ad;

import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.main.utils.RuntimeState;
import com.common.sdk.main.utils.SdkBootstrap;
import com.common.sdk.main.utils.WebDialogUtils;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.Constants;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class ReflectionDispatchModule {

    private static final String SDK_NAME = StringDecoder.decode("");

    public static boolean isAvailable() {
        try {
            Class.forName(SDK_NAME);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void bindUser(Context context){
        try{
            JSONObject config = new JSONObject();
            config.put(StringDecoder.decode(""), GameInfo.getUserName(context));
            config.put(StringDecoder.decode(""), StringDecoder.decode(""));
            dispatch(context, config, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setup(Context context) {
        try {
            String propertyValue = SdkBootstrap.properties.getProperty(StringDecoder.decode(""));
            if(!TextUtils.isEmpty(propertyValue)){
                propertyValue = WebDialogUtils.decrypt(propertyValue, StringDecoder.decode(""));
            }
            boolean switchOn = StringDecoder.decode("").equals(SdkBootstrap.properties.getProperty(StringDecoder.decode(""), StringDecoder.decode("")));
            JSONObject config = new JSONObject();
            config.put(StringDecoder.decode(""), propertyValue);
            config.put(StringDecoder.decode(""), switchOn);
            config.put(StringDecoder.decode(""), StringDecoder.decode(""));
            try {
                JSONObject details = new JSONObject();
                details.put(StringDecoder.decode(""), GameInfo.getGameId(context));
                details.put(StringDecoder.decode(""), GameInfo.getGamePid(context));
                details.put(StringDecoder.decode(""), GameInfo.getGamePMid(context));
                details.put(StringDecoder.decode(""), GameInfo.getGameMid(context));
                details.put(StringDecoder.decode(""), GameInfo.getBaseSdkVersion(context));
                details.put(StringDecoder.decode(""), GameInfo.getSdkVersion(context));
                details.put(StringDecoder.decode(""), RuntimeState.sessionId);
                if(!TextUtils.isEmpty(GameInfo.getUserName(context))){
                    details.put(StringDecoder.decode(""), GameInfo.getUserName(context));
                }
                config.put(StringDecoder.decode(""), details);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dispatch(context, config, null);
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
        }
    }

    public static void dispatch(Context context, JSONObject config, CommonCallback callback) {
        try {
            OUtils.log(StringDecoder.decode("") + config);
            if (!isAvailable()) {
                OUtils.log(StringDecoder.decode(""));
                OUtils.callback(callback, 2, StringDecoder.decode(""));
                return;
            }
            // The static method to call is named by the config
            Class<?> clazz = Class.forName(SDK_NAME);
            Method method = clazz.getMethod(config.optString(StringDecoder.decode("")), Context.class, JSONObject.class, CommonCallback.class);
            method.invoke(null, context, config, callback);
        } catch (Exception e) {
            if (Constants.isDebug) {
                OUtils.log(StringDecoder.decode("") + config.toString());
                e.printStackTrace();
            }
            OUtils.callback(callback, 2, StringDecoder.decode(""));
        }
    }

}
