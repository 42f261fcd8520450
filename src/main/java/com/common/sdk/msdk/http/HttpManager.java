/*
 * Builds SDK server requests on top of HttpRequester. request wraps the URL, the parameters merged
 * with the common ones and the loading flag into an HttpRequest, then dispatches it as GET or
 * POST. createOrder and postEventData fill in their own parameters and go through request, reading
 * their endpoint from HttpConfig at call time. Instances can come from the shared getInstance or
 * be constructed directly.
 */
package com.common.sdk.msdk.http;

import android.content.Context;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.http.HttpRequest;
import com.common.sdk.framework.http.HttpRequester;
import com.common.sdk.framework.utils.ParamsUtil;
import com.common.sdk.main.utils.SdkLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台流程用到的 SDK 服务器请求：下单、事件上报与通用请求
 */
public class HttpManager {

    private static final String GET = "GET";
    private static final String POST = "POST";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HttpManager instance = null;

    private Context context;

    private HttpRequester httpClient;

    public HttpManager(Context context) {
        this.context = context;
        this.httpClient = new HttpRequester(context);
    }

    /**
     * Only the context passed on the first call is kept; later calls return that same instance
     * whatever context they pass.
     */
    public static HttpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 通用请求，参数加上公共参数；method 为 GET 时走 get，其它走 post
     */
    public void request(String method, String url, Map<String, String> params, boolean showLoading, HttpCallBack callBack) {
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(ParamsUtil.buildParams(context, params));
        request.setShowLoading(showLoading);
        // The comparison ignores case, so "get" also goes out as GET, while null or any other
        // method string is sent as POST.
        if (GET.equalsIgnoreCase(method)) {
            httpClient.get(request, callBack);
        } else {
            httpClient.post(request, callBack);
        }
    }

    /**
     * 向 SDK 服务器下单，params 为游戏传入的支付参数
     */
    public void createOrder(HashMap<String, String> params, String payChannel, boolean showLoading, HttpCallBack callBack) {
        // Copies the caller's map so adding pay_channel does not modify it; a pay_channel already
        // present in params is overwritten.
        HashMap<String, String> orderParams = new HashMap<String, String>();
        if (params != null) {
            orderParams.putAll(params);
        }
        orderParams.put("pay_channel", payChannel == null ? "" : payChannel);
        request(POST, HttpConfig.createOrderUrl, orderParams, showLoading, callBack);
    }

    /**
     * 上报一个事件（无数据）
     */
    public void postEvent(String eventName) {
        postEventData(eventName, "", false);
    }

    /**
     * 上报一个事件，data 为 json 字符串；结果只记日志
     */
    public void postEventData(final String eventName, String data, boolean showLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("event", eventName == null ? "" : eventName);
        params.put("data", data == null ? "" : data);
        // Results are only logged, so callers of postEvent and postEventData get no signal of
        // failure.
        request(POST, HttpConfig.eventUrl, params, showLoading, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                SdkLog.info(HttpConfig.moduleTag + "event " + eventName + " ok");
            }

            @Override
            public void onFail(int code, String errorMsg) {
                SdkLog.warn(HttpConfig.moduleTag + "event " + eventName + " failed " + code + " " + errorMsg);
            }
        });
    }
}
