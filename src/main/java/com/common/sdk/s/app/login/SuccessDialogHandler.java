/*
 * Handler for the success dialog's two-step exit. Message 0 slides the content out and queues
 * message 1 after 300 times delayFactor milliseconds. Message 1 dismisses the dialog.
 */
package com.common.sdk.s.app.login;

import android.os.Handler;
import android.os.Message;

// 登录成功弹框：定时浮出并关闭
class SuccessDialogHandler extends Handler {
    private final SuccessDialog dialog;

    SuccessDialogHandler(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                dialog.slideOut(dialog.contentLayout, dialog.context);
                // With a delayFactor of 2, the dismiss message arrives 600 ms after the slide-out
                // starts.
                sendEmptyMessageDelayed(1, 300 * dialog.delayFactor);
                break;
            case 1:
                dialog.dismiss();
                break;
        }
    }
}
