package com.common.sdk.framework.http;

/**
 * http 请求回调，在主线程执行
 */
public interface HttpCallBack {

    //请求成功，content 为返回内容
    void onSuccess(String content);

    //请求失败
    void onFail(int code, String errorMsg);
}
