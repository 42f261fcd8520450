package com.common.sdk.m.confuse.ad;

import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class SecondaryIdModule {

    private static final String SDK_NAME = StringDecoder.decode("");

    public static boolean isAvailable() {
        try {
            Class.forName(SDK_NAME);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String query(Context context, JSONObject config, CommonCallback callback){
        try {
            if (!isAvailable()) {
                OUtils.log(StringDecoder.decode(""));
                return StringDecoder.decode("");
            }
            Class<?> clazz = Class.forName(SDK_NAME);
            Method method = clazz.getMethod(StringDecoder.decode(""), Context.class, JSONObject.class, CommonCallback.class);
            return (String) method.invoke(null, context, config, callback);
        }catch (Exception e){
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
        }
        return StringDecoder.decode("");
    }

    public static JSONObject queryParsed(Context context){
        return parse(query(context, null, null));
    }

    public static JSONObject parse(String value){
        JSONObject info = new JSONObject();
        try {
            SdkLog.info(StringDecoder.decode("") + value);
            if(!TextUtils.isEmpty(value)){
                // A separated value carries two parts, otherwise a single one
                if(value.contains(StringDecoder.decode(""))){
                    String[] parts = value.split(StringDecoder.decode(""), -1);
                    info.put(StringDecoder.decode(""), parts[0]);
                    info.put(StringDecoder.decode(""), parts[1]);
                }else{
                    info.put(StringDecoder.decode(""), value);
                }
            }
            SdkLog.info(StringDecoder.decode("") + info);
        }catch (Exception e){
            e.printStackTrace();
        }
        return info;
    }
}
