/*
 * WebViewClient that keeps http and https links in the WebView, hands every other scheme to
 * CommonUtil.toUri, and reports page start, finish and error to an optional SdkWebCallback.
 */
package com.common.sdk.framework.web.plugs;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.web.SdkWebCallback;

/**
 * 页面开始、完成、出错交给回调；http(s) 以外的链接（支付、应用跳转等）交给系统打开
 */
public class SdkWebveiwClient extends WebViewClient {
    protected Context context;
    private SdkWebCallback webCallback;

    /**
     * Without a callback, the page events only reach the superclass.
     */
    public SdkWebveiwClient(Context context) {
        this(context, null);
    }

    public SdkWebveiwClient(Context context, SdkWebCallback webCallback) {
        this.context = context;
        this.webCallback = webCallback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself; returning true means the app
        // handled it, so the WebView does not try to load a scheme it cannot show. The prefix test
        // is case sensitive.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        CommonUtil.toUri(context, url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (webCallback != null) {
            webCallback.loadStart(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webCallback != null) {
            webCallback.loadFinish();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (webCallback != null) {
            webCallback.loadError(description);
        }
    }
}
