package com.common.sdk.confuse.login;

import com.common.sdk.framework.http.HttpCallBack;

// 账号绑定信息查询结果
class PhoneCheckCallback implements HttpCallBack {
    final String phone;
    final ForgetPasswordView view;

    PhoneCheckCallback(ForgetPasswordView view, String phone) {
        this.view = view;
        this.phone = phone;
    }

    @Override
    public void onFail(int code, String msg) {
        view.showToast(msg);
    }

    @Override
    public void onSuccess(String result) {
        view.dialog.getLoginManager().checkResponse(result, new CodeSentCallback(this));
    }
}
