package com.common.sdk.login.confuse.dialog;

import android.content.Context;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.confuse.api.LoginResultParser;
import com.common.sdk.module.confuse.login.LoginDialogHelper;

final class LoginRequestCallback implements HttpCallBack {
    final Context context;
    final LoginResultParser parser;
    final SdkResultCallback callback;

    LoginRequestCallback(LoginResultParser parser, Context context, SdkResultCallback callback) {
        this.parser = parser;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFail(int code, String msg) {
        LoginHelper.showToast(context, msg);
        LoginDialogHelper.getInstance().showLoginDialog(context, callback, false);
    }

    @Override
    public void onSuccess(String response) {
        parser.checkResponse(response, new LoginVerifyCallback(this));
    }
}
