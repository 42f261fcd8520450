/*
 * Turns a Bundle or JSONObject into a JSON string and posts it with the event name to
 * HttpConfig.reportUrl through a newly created HttpManager. The outcome is always logged and then
 * passed on to the optional callback.
 */
package com.common.sdk.msdk.http;

import android.content.Context;
import android.os.Bundle;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.main.utils.SdkLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 向 SDK 服务器上报事件（异常、登录、支付等），不等待结果
 */
public class MReqPublic {

    public static void report2Server(Context context, String event, Bundle data) {
        report2Server(context, event, data, null);
    }

    public static void report2Server(Context context, String event, Bundle data, HttpCallBack callBack) {
        JSONObject json = new JSONObject();
        if (data != null) {
            // Each value goes through JSONObject.wrap so nested collections and arrays become
            // JSON; a key whose put throws is skipped and the rest are still sent.
            for (String key : data.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(data.get(key)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        send(context, event, json, callBack);
    }

    public static void report2Server(Context context, String event, JSONObject data) {
        send(context, event, data, null);
    }

    private static void send(Context context, final String event, JSONObject data, final HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("event", event == null ? "" : event);
        // A null object is sent as "{}" so the server receives a JSON object in data; a null
        // Bundle already arrives here as an empty object.
        params.put("data", data == null ? "{}" : data.toString());

        new HttpManager(context).request("POST", HttpConfig.reportUrl, params, false, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                SdkLog.info(HttpConfig.moduleTag + "report " + event + " ok");
                if (callBack != null) {
                    callBack.onSuccess(content);
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                SdkLog.warn(HttpConfig.moduleTag + "report " + event + " failed " + code + " " + errorMsg);
                if (callBack != null) {
                    callBack.onFail(code, errorMsg);
                }
            }
        });
    }
}
