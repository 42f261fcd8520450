/*
 * Wraps OpenHttpUtils GET and POST calls with argument checks, an optional blocking loading dialog
 * and switchable logging, then passes the outcome to the caller's HttpCallBack. Both post and get
 * lead into send. send validates the request, shows the shared dialog, logs the outgoing call and
 * picks the transport by comparing the method string with the POST constant. The asynchronous
 * callbacks dismiss that same dialog before logging and relaying the result, so one requester
 * reuses a single dialog across all its requests.
 */
package com.common.sdk.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.framework.utils.Logger;
import com.common.sdk.framework.view.loading.LoadingDialog;
import com.common.sdk.open.main.OpenHttpUtils;
import com.common.sdk.open.utils.C;

import java.util.HashMap;

public class HttpRequester {
    /**
     * Created on the first request that asks for loading and reused after that. It is set
     * non-cancelable, so it blocks the user until one of the transport callbacks dismisses it.
     */
    private LoadingDialog loadingDialog;
    private Context context;
    private final String WRONGPARAM = C.o("");
    private final String WRONGURL = C.o("");
    private final String GET = C.o("");
    private final String POST = C.o("");
    /**
     * Starts from the global debug flag when the requester is built; setLogEnabled overrides it
     * for this instance only, and both logInfo and logWarn check it.
     */
    private boolean logEnabled = Logger.isDebug;

    public HttpRequester(Context context) {
        this.context = context;
    }

    //post请求
    public void post(HttpRequest request, final HttpCallBack callback) {
        send(POST, request, callback);
    }

    private void logWarn(String msg) {
        if (logEnabled) {
            com.common.sdk.confuse.logging.Logger.logWarn(C.o(""), msg);
        }
    }

    //get请求
    public void get(HttpRequest request, final HttpCallBack callback) {
        send(GET, request, callback);
    }

    /**
     * Any method string that does not equal the POST constant is sent through the GET branch.
     */
    public void send(final String method, HttpRequest request, final HttpCallBack callback) {
        // callback is used without a null check, so it must be non-null; a null request fails at
        // once with code 0 and writes no log.
        if (request == null) {
            callback.onFail(0, WRONGPARAM);
            return;
        }
        final String url = request.getUrl();
        HashMap<String, Object> params = request.getParams();
        boolean showloading = request.isShowLoading();
        String loadingMsg = request.getLoadingMessage();

        // An empty or null URL is reported as 404 before any dialog or network work starts, so no
        // loading dialog is left on screen.
        if (TextUtils.isEmpty(url)) {
            callback.onFail(404, WRONGURL);
            logWarn(WRONGURL);
            return;
        }

        if (showloading) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setCancelable(false);
            }
            // The isShowing check stops an overlapping request from calling show again. The
            // message is set only when the dialog is newly shown, so a later request's text does
            // not replace the text already on screen.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
                if (!TextUtils.isEmpty(loadingMsg)) {
                    loadingDialog.setMessage(loadingMsg);
                }
            }
        }
        logInfo(C.o("") + method + C.o("") + url + C.o("") + params.toString());
        if (POST.equals(method)) {
            OpenHttpUtils.getInstance().post(url, params, new OpenHttpUtils.OpenCallBack() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // Dismissed on both outcomes. Because the dialog is shared, the first request
                    // to finish closes it even while another request is still in flight.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    logWarn(C.o("") + method + C.o("") + url + C.o("") + errorMsg);
                    // The error text gets a fixed prefix before it reaches the caller, while
                    // errorCode is passed through unchanged.
                    callback.onFail(errorCode, C.o("") + errorMsg);
                }

                @Override
                public void onSuccess(String data) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    logInfo(C.o("") + method + C.o("") + url + C.o("") + data);
                    callback.onSuccess(data);
                }
            });
        } else {
            // Same steps as the POST branch; only the OpenHttpUtils method differs.
            OpenHttpUtils.getInstance().get(url, params, new OpenHttpUtils.OpenCallBack() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    logWarn(C.o("") + method + C.o("") + url + C.o("") + errorMsg);
                    callback.onFail(errorCode, C.o("") + errorMsg);
                }

                @Override
                public void onSuccess(String data) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    logInfo(C.o("") + method + C.o("") + url + C.o("") + data);
                    callback.onSuccess(data);
                }
            });
        }
    }


    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }


    private void logInfo(String msg) {
        if (logEnabled) {
            com.common.sdk.confuse.logging.Logger.logInfo(C.o(""), msg);
        }
    }
}
