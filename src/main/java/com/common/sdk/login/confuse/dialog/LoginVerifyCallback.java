package com.common.sdk.login.confuse.dialog;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.module.confuse.login.LoginDialogHelper;

class LoginVerifyCallback implements HttpCallBack {
    final LoginRequestCallback requestCallback;

    LoginVerifyCallback(LoginRequestCallback callback) {
        this.requestCallback = callback;
    }

    @Override
    public void onSuccess(String response) {
        requestCallback.parser.checkResponse(response, new VerifyResultCallback(this));
    }

    @Override
    public void onFail(int code, String msg) {
        LoginHelper.showToast(requestCallback.context, msg);
        LoginDialogHelper.getInstance().showLoginDialog(requestCallback.context, requestCallback.callback, false);
    }
}
