package com.common.sdk.confuse.login;

import android.os.Bundle;

import com.common.sdk.framework.interfaces.ResultCallback2;

// 绑定信息解析结果
class UserInfoCallback implements ResultCallback2 {
    final CodeSentCallback codeSentCallback;

    UserInfoCallback(CodeSentCallback outer) {
        this.codeSentCallback = outer;
    }

    @Override
    public void onFail(String msg) {
        codeSentCallback.phoneCheckCallback.view.showToast(msg);
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // 跳转到UI线程
        codeSentCallback.phoneCheckCallback.view.getActivity().runOnUiThread(new UserInfoUiTask(this, bundle));
    }
}
