package com.common.sdk.m.confuse.support;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.framework.utils.ParamsUtil;
import com.common.sdk.framework.web.SdkWebManager;
import com.common.sdk.open.utils.C;
import com.common.sdk.s.core.activity.SdkWebActivity;

public class WebLauncher
{
    public static void showWebDialog(final Context context, final String url, boolean closeable, boolean fullScreen, final ResultCallback callback) {
        SdkWebManager.showSdkWebDialog(context, url, closeable, fullScreen, callback);
    }
    public static void openPage(final Context context, final String url) {
        openUrl(context, url);
    }
    public static void openUrl(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) {

            return;
        }
        launchWebActivity(context, resolveUrl(context, url));
    }
    public static void launchWebActivity(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Intent intent = new Intent(context, SdkWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(C.o("dXJs"), url);
        context.startActivity(intent);
    }
    public static String resolveUrl(final Context context,final  String url) {
        return ParamsUtil.resolve(context, url);
    }
}
