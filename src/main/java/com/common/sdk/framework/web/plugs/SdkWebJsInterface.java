/*
 * Base object exposed to page JavaScript: each annotated method only logs its name (payDismiss
 * also logs the state) through SdkLog, so subclasses override them to act, using the Activity and
 * WebView held in the protected fields.
 */
package com.common.sdk.framework.web.plugs;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.common.sdk.main.utils.SdkLog;

/**
 * 网页与 SDK 交互的基类，子类按页面覆写需要的方法
 */
public class SdkWebJsInterface {
    private static final String TAG = "SdkWebJsInterface";

    protected Activity jsContext;
    protected WebView jsWebView;

    public SdkWebJsInterface(Activity activity) {
        this.jsContext = activity;
    }

    public SdkWebJsInterface(Activity activity, WebView webView) {
        this.jsContext = activity;
        this.jsWebView = webView;
    }

    /**
     * Lets the WebView be attached after construction, when the one-argument constructor was used.
     */
    public void setWebview(WebView webView) {
        this.jsWebView = webView;
    }

    /**
     * Not annotated with JavascriptInterface, so pages cannot call it.
     */
    public void printLog(String msg) {
        SdkLog.info(TAG, msg);
    }

    //关闭页面
    @JavascriptInterface
    public void enClose() {
        printLog("enClose");
    }

    //刷新页面
    @JavascriptInterface
    public void enRefresh() {
        printLog("enRefresh");
    }

    @JavascriptInterface
    public void payClose() {
        printLog("payClose");
    }

    @JavascriptInterface
    public void payFail() {
        printLog("payFail");
    }

    @JavascriptInterface
    public void paySuccess() {
        printLog("paySuccess");
    }

    @JavascriptInterface
    public void payDismiss(int payDismissState) {
        printLog("payDismiss " + payDismissState);
    }
}
