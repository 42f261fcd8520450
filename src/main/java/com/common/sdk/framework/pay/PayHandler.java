/*
 * Handles pay outcomes posted by PayWebDialog.sendResult. For every message it stops the web view
 * and closes the dialog, then maps msg.what to a success, failure or cancel notification, or to a
 * log entry. As a Handler it runs this work on the looper it was created on, not on the JavaScript
 * bridge thread that posted the status.
 */
package com.common.sdk.framework.pay;

import android.os.Handler;
import android.os.Message;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.open.utils.C;

  class PayHandler extends Handler {
    final PayWebDialog dialog;

    PayHandler(PayWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The try lets a web view in a bad state still stop without blocking the dismiss below.
        try {
            if (dialog.webView != null) {
                dialog.webView.stopLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A code with no case, such as an arbitrary payDismiss state, still closes the dialog but
        // notifies nobody.
        switch (msg.what) {
            case PayWebDialog.RESULT_SDK_PAY_SUCCESS:
                dialog.notifySuccess();
                break;
            case PayWebDialog.RESULT_SDK_PAY_FAIL:
                dialog.notifyFailure(CommonUtil.getStringByName(C.o(""),dialog.context));
                break;
            case PayWebDialog.RESULT_SDK_PAY_UNKNOWN:
                dialog.logPayEvent(C.o(""));
                break;
            case PayWebDialog.RESULT_SDK_PAY_CANCEL:
                dialog.notifyCancel(CommonUtil.getStringByName(C.o(""),dialog.context));
                break;

        }
    }
}
