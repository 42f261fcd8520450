package com.common.sdk.framework.web.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.common.sdk.framework.utils.Logger;
import com.common.sdk.open.utils.StringDecoder;

public class WebViewHelper {
    final static String name = StringDecoder.decode("");

    public static void putCount(Context context, String url, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                .edit();
        editor.putInt(StringDecoder.decode("") + url, count);
        editor.commit();
    }

    public static void putTime(Context context, String url, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                .edit();
        editor.putLong(StringDecoder.decode("") + url, time);
        editor.commit();
    }

    public static int getCount(Context context, String url) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getInt(StringDecoder.decode("")+url, 1);
    }

    public static long getTime(Context context, String url) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getLong(StringDecoder.decode("")+url, 1);
    }

    public static boolean isRecentlyLoaded(Context context, String url, long expires) {
        long time = System.currentTimeMillis() - getTime(context, url);
        Logger.log(StringDecoder.decode("")+ time);
        return !(time > expires || time <= 0);
    }

    public static void clearPreferences(Context context) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void destroyWebView(WebView webView) {
        if(webView != null) {
            try {
                ViewParent parent = webView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
