/*
 * Activity that shows the URL from its launching intent inside a SdkWebDialog and lives only as
 * long as that dialog. Pages in the dialog call methods of the inner JavaScript interface, which
 * reach SDK state through SdkManager and the static callbacks on SdkEntry. Those methods close the
 * page through closeWeb. Activity results, such as those started by shareText, are forwarded to
 * the dialog, and the dialog is released on destroy.
 */
package com.common.sdk.s.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.utils.Logger;
import com.common.sdk.framework.web.SdkWebDialog;
import com.common.sdk.framework.web.plugs.SdkWebJsInterface;
import com.common.sdk.m.confuse.main.SdkEntry;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.module.confuse.login.SdkManager;
import com.common.sdk.open.utils.StringDecoder;

public class SdkWebActivity extends CommonSdkBaseActivity {

    private Context activityContext;
    private SdkWebDialog webDialog;
    private String webUrl;

    public void closeWeb() {
        // JavaScript interface methods are invoked off the main thread, so the dialog teardown and
        // finish are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webDialog != null && webDialog.isShowing()) {
                    // Dismissing also fires the dismiss listener set in onCreate, which calls
                    // finish as well.
                    webDialog.release();
                    webDialog.dismiss();
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // webDialog is still null when onCreate ended early on an empty URL.
        if (webDialog != null) {
            webDialog.forwardActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;

        webUrl = getIntent().getStringExtra(StringDecoder.decode(""));
        DebugLog.info(StringDecoder.decode("") + webUrl);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A null or empty URL ends the activity before any dialog exists.
        if (TextUtils.isEmpty(webUrl)) {
            finish();
            return;
        }

        webDialog = new SdkWebDialog(activityContext);
        webDialog.setTransparentBackground(true);
        webDialog.setCancelOnBack(true);
        webDialog.setUrl(webUrl);
        webDialog.setCancelable(false);
        webDialog.setCanceledOnTouchOutside(false);

        // Ties the activity to the dialog, so any dismissal of the dialog finishes the activity.
        webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SdkWebActivity.this.finish();
            }
        });

        webDialog.setJsInterface(new SdkWebJavaScriptInterface(webDialog, activityContext));

        webDialog.show();

    }

    @Override
    protected void onDestroy() {
        if (webDialog != null) {
            webDialog.release();
        }
        super.onDestroy();
    }

    public class SdkWebJavaScriptInterface extends SdkWebJsInterface {
        Context jsContext;
        SdkWebDialog jsDialog;

        public SdkWebJavaScriptInterface(SdkWebDialog dialog, Context context) {
            // The cast requires an Activity; here the context is always this activity.
            super((Activity) context);
            jsContext = context;
            jsDialog = dialog;
            setWebview(jsDialog.getWebView());
        }

        @JavascriptInterface
        public void bindVistor() {
            Logger.debug(StringDecoder.decode(""));
            // Reset and closeWeb reach the UI thread in call order, so the reset runs before the
            // page is torn down.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkManager.getInstance().reset();
                }
            });
            closeWeb();
        }

        @JavascriptInterface
        @Override
        public void enClose() {
            super.enClose();
            Logger.debug(StringDecoder.decode(""));
            // Dismissal is left to the dialog; once it dismisses, the listener set in onCreate
            // finishes the activity.
            jsDialog.scheduleDismiss();
        }

        @JavascriptInterface
        @Override
        public void enRefresh() {
            super.enRefresh();
            Logger.debug(StringDecoder.decode(""));
            jsDialog.scheduleLoadUrl();
        }

        /**
         * 用户注销并关闭页面
         */
        @JavascriptInterface
        public void logoutSdkAccount() {
            Logger.debug(StringDecoder.decode(""));
            // The logout callback fires before the page closes.
            userLogout();
            closeWeb();
        }

        /**
         * 分享文字到指定应用
         *
         * @param type 分享类型
         * @param data 分享内容
         */
        @JavascriptInterface
        public void shareText(String type, String data) {
            Logger.debug(StringDecoder.decode(""));

            Intent it = new Intent();
            it.setAction(StringDecoder.decode(""));
            it.putExtra(StringDecoder.decode(""), data);
            it.setType(StringDecoder.decode(""));

            // Only two known type values select a target component; any other type returns without
            // starting anything.
            if (StringDecoder.decode("").equals(type)) {
                it.setClassName(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            } else if (StringDecoder.decode("").equals(type)) {
                it.setClassName(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            } else {
                return;
            }

            // The result comes back through onActivityResult, which forwards it to the dialog.
            startActivityForResult(it, 1001);
        }

        /**
         * 回调注销
         */
        @JavascriptInterface
        public void userLogout() {
            Logger.debug(StringDecoder.decode(""));
            // The callback is read from a static field, and when none is registered the call does
            // nothing. onSuccess runs on the calling thread with an empty Bundle.
            SdkResultCallback logoutCallback = SdkEntry.logoutCallback;
            if (logoutCallback != null) {
                logoutCallback.onSuccess(new Bundle());
            }
        }

        /**
         * 回调用户切换
         */
        @JavascriptInterface
        public void userSwitch() {
            Logger.debug(StringDecoder.decode(""));
            // Without an application context the switch is skipped silently. Unlike logout, this
            // method does not close the page.
            if (SdkEntry.appContext != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkManager.getInstance().userSwitch(SdkEntry.appContext, SdkEntry.switchCallback);
                    }
                });
            }
        }
    }
}
