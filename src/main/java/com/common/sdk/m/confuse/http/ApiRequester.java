package com.common.sdk.m.confuse.http;

import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.http.HttpRequest;
import com.common.sdk.framework.http.HttpRequester;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.ParamsUtil;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.msdk.http.HttpConfig;
import com.common.sdk.main.utils.RuntimeState;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.Constants;
import com.common.sdk.open.utils.OUtils;

import java.util.HashMap;

/**
 * 接口请求系列
 */
public class ApiRequester {

    private static volatile ApiRequester instance = null;
    private Context context;
    private HttpRequester httpClient;

    private ApiRequester() {
    }

    public static ApiRequester getInstance() {
        if (instance == null) {
            //Double Check Lock
            synchronized (ApiRequester.class) {
                if (instance == null) {
                    instance = new ApiRequester();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // 初始化http配置
        httpClient = new HttpRequester(context);
        httpClient.setLogEnabled(DebugLog.enabled || SdkLog.enabled || Constants.isDebug);
    }

    public void requestAction(final String action, String orderno, String gamedata, String gamertype, final HttpCallBack callback) {
        String url = "";
        try {
            if (TextUtils.isEmpty(HttpConfig.requestUrl)) {
                OUtils.log(C.o(""));
                if (callback != null) callback.onFail(404, C.o(""));
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put(C.o(""), GameInfo.getGamePid(context));
            params.put(C.o(""), GameInfo.getGameId(context));
            params.put(C.o(""), GameInfo.getGameMid(context));
            params.put(C.o(""), GameInfo.getGamePMid(context));
            params.put(C.o(""), GameInfo.getUserName(context));
            params.put(C.o(""), orderno);
            params.put(C.o(""), RuntimeState.sessionId);
            params.put(C.o(""), action);
            params.put(C.o(""), CommonUtil.getPhoneIMEI(context));
            params.put(C.o(""), GameInfo.getSdkVersion(context));
            params.put(C.o(""), gamedata);
            params.put(C.o(""), gamertype);
            params.put(C.o(""), C.o("") + System.currentTimeMillis()/1000);

            url = HttpConfig.requestUrl;
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setUrl(url);
            httpRequest.setParams(ParamsUtil.buildParams(context, params));
            httpRequest.setFlag(false);
            httpClient.post(httpRequest, new HttpCallBack() {
                @Override
                public void onSuccess(String content) {
                    OUtils.log(C.o("") + action + C.o("") + content);
                    if (callback != null) callback.onSuccess(content);
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    OUtils.log(C.o("") + code + C.o("") + errorMsg);
                    if (callback != null) callback.onFail(code, errorMsg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
