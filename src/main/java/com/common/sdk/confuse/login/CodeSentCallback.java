package com.common.sdk.confuse.login;

import com.common.sdk.framework.http.HttpCallBack;

// 绑定信息响应处理结果
class CodeSentCallback implements HttpCallBack {
    final PhoneCheckCallback phoneCheckCallback;

    CodeSentCallback(PhoneCheckCallback outer) {
        this.phoneCheckCallback = outer;
    }

    @Override
    public void onFail(int code, String msg) {
        phoneCheckCallback.view.showToast(msg);
    }

    @Override
    public void onSuccess(String result) {
        phoneCheckCallback.view.dialog.getLoginManager().parseMobile(result, new UserInfoCallback(this));
    }
}
