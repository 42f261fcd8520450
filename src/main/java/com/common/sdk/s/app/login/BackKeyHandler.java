/*
 * Handler that runs the normal message dispatch and then closes the LoginDialog it was built with,
 * whatever the message was.
 */
package com.common.sdk.s.app.login;

import android.os.Handler;
import android.os.Message;

// 返回键延时处理：关闭登录弹框
class BackKeyHandler extends Handler {
    private final LoginDialog dialog;

    BackKeyHandler(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        dialog.dismiss();
    }
}
