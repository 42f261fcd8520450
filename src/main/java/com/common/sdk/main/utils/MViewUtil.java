package com.common.sdk.main.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.framework.utils.ToastUtil;
import com.common.sdk.m.confuse.dialog.CustomDialog;
import com.common.sdk.m.confuse.timelimit.PlayTimeGuard;
import com.common.sdk.open.utils.StringDecoder;

public class MViewUtil extends ToastUtil {
    public static void showTips(Context context, String msg, ResultCallback cb) {
        showTips(context,msg,false,cb);
    }

    public static void showAndoridExit(Context context,ResultCallback callback){
        CustomDialog tipsDialog = new CustomDialog(context);
        tipsDialog.setTitle(StringDecoder.decode("")).setMessage(StringDecoder.decode(""))
                .setPositiveButton(StringDecoder.decode(""), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipsDialog.dismiss();
                        if(callback!=null){
                            callback.onSuccess();
                        }
                    }
                }).setNegativeButton(StringDecoder.decode(""), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
                if(callback!=null){
                    callback.onFail(StringDecoder.decode(""));
                }
            }
        });
        tipsDialog.show();
    }
    public static void showTips(Context context, String msg,boolean cancelable,ResultCallback cb) {
        final CustomDialog tipsDialog = new CustomDialog(context);
        tipsDialog.setCancelable(cancelable);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tipsDialog.dismiss();
                if(cb!=null){
                    cb.onFail(StringDecoder.decode(""));
                }
            }
        });
        if(!PlayTimeGuard.isAntiAddictionOn()) {
            tipsDialog.setTitle(StringDecoder.decode(""));
        }
        tipsDialog.setMessage(msg);
        tipsDialog.setPositiveButton(StringDecoder.decode(""), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.setOnDismissListener(null);
                tipsDialog.dismiss();
                if(cb!=null){
                    cb.onSuccess();
                }
            }
        });
        tipsDialog.show();
    }
}
