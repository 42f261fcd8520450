/*
 * First stage of an account login: it re-enables the login button on either outcome and toasts the
 * message on failure. On success it asks the dialog's result parser to check the response,
 * continuing in an AccountLoginCallback that reads this object's page and credentials.
 */
package com.common.sdk.confuse.login;

import com.common.sdk.framework.http.HttpCallBack;

/**
 * 账号登录请求回调：处理登录接口的响应。
 */
class AccountRequestCallback implements HttpCallBack {
    final AccountLoginPage loginPage;
    final String username;
    final String password;

    AccountRequestCallback(AccountLoginPage loginPage, String username, String password) {
        this.loginPage = loginPage;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onFail(int code, String message) {
        loginPage.loginButton.setEnabled(true);
        loginPage.showToast(message);
    }

    @Override
    public void onSuccess(String content) {
        loginPage.loginButton.setEnabled(true);
        loginPage.dialog.getLoginManager().checkResponse(content, new AccountLoginCallback(this));
    }
}
