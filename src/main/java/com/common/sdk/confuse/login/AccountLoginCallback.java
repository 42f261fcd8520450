/*
 * Second stage of an account login: after the response check passes, the raw response and the
 * username and password held by the request callback go to the dialog's result parser, which
 * reports through the dialog's inner callback. A failure only shows a toast.
 */
package com.common.sdk.confuse.login;

import com.common.sdk.framework.http.HttpCallBack;

/**
 * 账号登录结果回调
 */
class AccountLoginCallback implements HttpCallBack {
    final AccountRequestCallback requestCallback;

    AccountLoginCallback(AccountRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onFail(int ret, String msg) {
        requestCallback.loginPage.showToast(msg);
    }

    @Override
    public void onSuccess(String content) {
        com.common.sdk.confuse.api.LoginResultParser loginResultParser = requestCallback.loginPage.dialog.getLoginManager();
		loginResultParser.onLoginResponse(content, requestCallback.username, requestCallback.password,
                Boolean.FALSE, false, requestCallback.loginPage.dialog.getInnerCallback());
    }
}
