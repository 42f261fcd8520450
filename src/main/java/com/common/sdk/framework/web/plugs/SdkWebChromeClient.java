/*
 * WebChromeClient that forwards load progress to an SdkWebCallback and runs the page's file
 * chooser: it launches the chooser intent from the Activity and holds the pending ValueCallback
 * until the host Activity passes its result to onActivityResult here.
 */
package com.common.sdk.framework.web.plugs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.common.sdk.framework.web.SdkWebCallback;

/**
 * 加载进度交给回调；网页选择文件时打开系统选择器，结果由页面的 onActivityResult 转回
 */
public class SdkWebChromeClient extends WebChromeClient {
    /**
     * onActivityResult matches this request code to pick out the chooser's result.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x2001;

    private Context context;
    private SdkWebCallback webCallback;
    private ValueCallback<Uri[]> filePathCallback;

    public SdkWebChromeClient(Context context, SdkWebCallback webCallback) {
        this.context = context;
        this.webCallback = webCallback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (webCallback != null) {
            webCallback.loading(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        //上一次未返回的选择先结束
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        // The context must be an Activity for the cast inside; if no app handles the intent, the
        // callback is answered with null at once and cleared.
        try {
            ((Activity) context).startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // parseResult turns the result code and intent into the Uri array, or null on cancel;
        // clearing the field afterwards stops a second answer.
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }
}
