/*
 * Shows a payment web page in a dialog and turns the page's JavaScript signals into one
 * SdkResultCallback result. onCreate inflates the layout by resource name and wires the help,
 * refresh and close buttons. It also attaches web clients that drive a loading dialog, registers
 * PayJsInterface and loads the URL. Page events and the exit prompt call sendResult, which posts
 * the status to PayHandler. The handler dismisses this dialog and calls notifySuccess,
 * notifyFailure or notifyCancel. Every dismiss also destroys the web view and asks
 * OrderQueryManager to query all pending orders.
 */
package com.common.sdk.framework.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.Logger;
import com.common.sdk.framework.utils.ToastUtil;
import com.common.sdk.framework.view.loading.LoadingDialog;
import com.common.sdk.framework.web.SdkWebCallback;
import com.common.sdk.framework.web.plugs.SdkWebChromeClient;
import com.common.sdk.framework.web.plugs.SdkWebJsInterface;
import com.common.sdk.framework.web.plugs.SdkWebveiwClient;
import com.common.sdk.framework.web.webview.WebViewBase;
import com.common.sdk.framework.web.webview.WebViewHelper;
import com.common.sdk.m.confuse.dialog.CustomDialog;
import com.common.sdk.m.controller.OrderQueryManager;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;

public class PayWebDialog extends Dialog {
    WebViewBase webView;
    private SdkWebChromeClient chromeClient = null;
    private SdkWebveiwClient webViewClient = null;
    private String url;
    private LoadingDialog loadingDialog;
    static final int RESULT_SDK_PAY_SUCCESS = 1;
    static final int RESULT_SDK_PAY_FAIL = 0;
    /**
     * Shares the value 2 with RESULT_SDK_PAY_CANCEL, so a forced close from the page is handled as
     * a cancel.
     */
    private static final int RESULT_SDK_PAY_FORCECLOSE = 2;
    static final int RESULT_SDK_PAY_CANCEL = 2;
    public static final int RESULT_SDK_PAY_UNKNOWN = 3;
    /**
     * Static, so the callback of the most recently constructed dialog replaces any earlier one,
     * and results from an older dialog go to the newer callback.
     */
    public static SdkResultCallback callback;
    private TextView helpView;
    private TextView refreshView, closeView;
    /**
     * Set by the int overloads of the page calls; it stays 0 when the page used the no-argument
     * paySuccess.
     */
    private int payType = 0;
    private boolean helpExpaned = false;
    private PayOrder orderInfo;
    /**
     * Must be an Activity, because PayJsInterface casts it to one.
     */
    Context context;

    public PayWebDialog(Context context, String url, SdkResultCallback callback, PayOrder order) {
        super(context);
        this.context = context;
        this.url = url;
        OUtils.log(C.o("")+this.url);
        PayWebDialog.callback = callback;
        this.orderInfo = order;
    }

    @Override
    public void dismiss() {
        // The web view is destroyed after the window closes. The pending-order query runs on every
        // dismiss, whatever the payment outcome.
        super.dismiss();
        WebViewHelper.destroyWebView(webView);
        OrderQueryManager.getInstance().queryAllPendingOrders();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtil.getResourcesID(C.o(""), C.o(""), context));
        setContentView(CommonUtil.getResourcesID(C.o(""), C.o(""), context));
        // Views are looked up by resource name at run time, so the layout must define these ids or
        // the listener setup below throws.
        webView = findViewById(CommonUtil.getResourcesID(C.o(""), C.o(""), context));
        helpView = this.findViewById(CommonUtil.getResourcesID(C.o(""), C.o(""), context));
        refreshView = this.findViewById(CommonUtil.getResourcesID(C.o(""), C.o(""), context));
        closeView = this.findViewById(CommonUtil.getResourcesID(C.o(""), C.o(""), context));
        helpView.setOnClickListener(new HelpClickListener());
        refreshView.setOnClickListener(new RefreshClickListener());
        closeView.setOnClickListener(new CloseClickListener());

        chromeClient = new SdkWebChromeClient(context,webCallback);
        webViewClient = new SdkWebveiwClient(context, webCallback);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        // Registered before loadUrl so the page can call the interface as soon as it loads.
        webView.addJavascriptInterface(new PayJsInterface(context), C.o(""));
        webView.getSettings().setDomStorageEnabled(true);
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends a fixed suffix to the default user agent for every page this dialog loads.
        webView.getSettings().setUserAgentString(userAgent + C.o(""));
        loadingDialog = new LoadingDialog(context);
        // The page-load spinner can be cancelled with back but not by touching outside it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        webView.loadUrl(url);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event opens the exit prompt; repeats from a held key fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class HelpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Toggles the refresh and close buttons together.
            if (helpExpaned) {
                helpExpaned = false;
                refreshView.setVisibility(View.GONE);
                closeView.setVisibility(View.GONE);
            } else {
                helpExpaned = true;
                refreshView.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.VISIBLE);
            }
        }
    }

    class RefreshClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (webView != null) {
                webView.stopLoading();
                // Reloads the URL the dialog was built with, not the page the user navigated to.
                webView.loadUrl(url);
            }
        }
    }

    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showExitDialog();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * JavaScript calls arrive on a background thread, so each method only posts a status through
     * sendResult and leaves the UI work to PayHandler.
     */
    public class PayJsInterface extends SdkWebJsInterface {
        public PayJsInterface(Context context) {
            super((Activity) context,webView);
        }

        @Override
        @JavascriptInterface
        public void payClose() {
            super.payClose();
            sendResult(RESULT_SDK_PAY_FORCECLOSE);
        }

        @Override
        @JavascriptInterface
        public void payFail() {
            super.payFail();
            sendResult(RESULT_SDK_PAY_FAIL);
        }

        @Override
        @JavascriptInterface
        public void paySuccess() {
            super.paySuccess();
            sendResult(RESULT_SDK_PAY_SUCCESS);
        }

        @JavascriptInterface
        public void payFail(int paytype) {
            Logger.debug(C.o("") + paytype);
            payType = paytype;
            sendResult(RESULT_SDK_PAY_FAIL);
        }

        @JavascriptInterface
        public void paySuccess(int paytype) {
            Logger.debug(C.o("") + paytype);
            payType = paytype;
            sendResult(RESULT_SDK_PAY_SUCCESS);
        }

        @Override
        @JavascriptInterface
        public void payDismiss(int payDismissState) {
            super.payDismiss(payDismissState);
            // Forwards the page's number as the message code: 0 to 3 match the handler's cases,
            // and any other value only closes the dialog.
            sendResult(payDismissState);
        }

        @Override
        @JavascriptInterface
        public void enClose() {
            super.enClose();
            sendResult(RESULT_SDK_PAY_CANCEL);
        }
    }

    /**
     * The positive button closes only the prompt and keeps the payment page. The negative button
     * reports a cancel, which closes the pay dialog through PayHandler.
     */
    private void showExitDialog() {
        String tip = CommonUtil.getStringByName(C.o(""), context);
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(tip)
                .setPositiveButton(C.o(""), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(C.o(""),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                sendResult(RESULT_SDK_PAY_CANCEL);
                            }
                        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Errors while dismissing are printed and ignored, so the caller's flow carries on.
     */
    void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    /**
     * Progress text is applied only while the spinner is visible, so updates after it is dismissed
     * are ignored.
     */
    void updateLoadingText(String text) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(text);
        }
    }

    void showToast(String msg) {
        ToastUtil.showToast(context, msg);
    }

    /**
     * Built when this dialog is constructed, so PayHandler runs on that thread's looper, and the
     * constructing thread must have one.
     */
    private Handler handler = new PayHandler(this);

    public void sendResult(int status) {
        handler.sendEmptyMessage(status);
    }

    /**
     * Without a callback, the result is only shown as a toast.
     */
    void notifyCancel(String tip) {
        if (callback != null) {
            callback.onCancel(tip);
        } else {
            showToast(tip);
        }
    }

    void notifyFailure(String tip) {
        if (callback != null) {
            callback.onFail(tip);
        } else {
            showToast(tip);
        }
    }

    void notifySuccess() {
        if (callback != null) {
            // Copies the order fields, plus payType as text, into the bundle handed to the caller;
            // orderInfo must be non-null whenever a callback is set.
            Bundle bundle = new Bundle();
            bundle.putString(C.o(""), orderInfo.getMoney());
            bundle.putString(C.o(""), orderInfo.getRoleName());
            bundle.putString(C.o(""), orderInfo.getGameExt());
            bundle.putString(C.o(""), orderInfo.getRoleLevel());
            bundle.putString(C.o(""), orderInfo.getServerName());
            bundle.putString(C.o(""), orderInfo.getServerId());
            bundle.putString(C.o(""), orderInfo.getServerOrderNo());
            bundle.putString(C.o(""), orderInfo.getRemark());
            bundle.putString(C.o(""), C.o("") + payType);
            bundle.putString(C.o(""), C.o(""));
            callback.onSuccess(bundle);
        } else {
            showToast(CommonUtil.getStringByName(C.o(""), context));
        }
    }

    private SdkWebCallback webCallback = new SdkWebCallback() {
        @Override
        public void loadStart(String url) {
            showLoading();
        }

        @Override
        public void loading(int progress) {
            // Places the progress number between fixed strings, so 45 appears as the text 45
            // inside them.
            updateLoadingText(C.o("")+progress+C.o(""));
        }

        @Override
        public void loadFinish() {
            // Shows the pay dialog and removes the spinner once a page finishes; exceptions from
            // either step are printed, so the web callback does not crash.
            try {
                show();
                dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void loadError(String message) {
            // The failure goes to the caller directly here, not through PayHandler. The toast in
            // finally shows whether or not dismiss throws.
            if(callback!=null){
                callback.onFail(message);
            }
            dismissLoading();
            try {
                PayWebDialog.this.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                showToast(message);
            }
        }
    };

    /**
     * Used for the unknown status, which is only logged and sends nothing to the caller.
     */
    void logPayEvent(String msg) {
        Logger.print(C.o("") + msg);
    }
}
