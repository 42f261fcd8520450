package com.common.sdk.login.confuse.dialog;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.module.confuse.login.LoginDialogHelper;
import com.common.sdk.m.confuse.loginstate.LoginStateStore;
import com.common.sdk.open.utils.C;

class VerifyResultCallback implements HttpCallBack {
    VerifyResultCallback(LoginVerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    final LoginVerifyCallback verifyCallback;

    public void onSuccess(String msg) {
        LoginStateStore.setShanyanLogin(verifyCallback.requestCallback.context, true);
        verifyCallback.requestCallback.parser.login(msg, C.o(""), true, false, verifyCallback.requestCallback.callback);
    }

    public void onFail(int code, String msg) {
        LoginHelper.showToast(verifyCallback.requestCallback.context, msg);
        LoginDialogHelper.getInstance().showLoginDialog(verifyCallback.requestCallback.context, verifyCallback.requestCallback.callback, false);
    }
}
