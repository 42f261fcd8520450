/*
 * OnShowListener that slides the success dialog's content layout in, using the dialog's own
 * context, as soon as the dialog appears.
 */
package com.common.sdk.s.app.login;

import android.content.DialogInterface;

// 登录成功弹框显示时滑入
class SuccessDialogShowListener implements DialogInterface.OnShowListener {
    private final SuccessDialog dialog;

    SuccessDialogShowListener(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.slideIn(dialog.contentLayout, dialog.context);
    }
}
