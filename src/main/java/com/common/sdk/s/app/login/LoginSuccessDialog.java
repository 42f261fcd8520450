package com.common.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.m.confuse.storage.KeyValueStore;
import com.common.sdk.m.confuse.loginstate.LoginStateStore;
import com.common.sdk.open.utils.StringDecoder;

//登录成功弹框
public class LoginSuccessDialog extends Dialog {

    private LinearLayout contentLayout;

    private TextView nameText;
    private Context context;
    private int delayFactor = 1;

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    slideOut(contentLayout,context);
                    sendEmptyMessageDelayed(1,300*delayFactor);
                    break;
                case 1:
                    LoginSuccessDialog.this.dismiss();
                    break;
            }
        }
    };
    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
    }

    public LoginSuccessDialog(Context context) {
        super(context);
        this.context = context;



        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringDecoder.decode(""));
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""),context));
        setContentView(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        contentLayout = (LinearLayout)findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""),context));
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                slideIn(contentLayout,context);
            }
        });
        nameText = (TextView)findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""),context));

    }

    @Override
    public void show() {
        handler.sendEmptyMessageDelayed(0,1300);
        super.show();
    }


    //布局滑入
    private void slideIn(View view,Context context)
    {
        TranslateAnimation moveAnimation=new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -view.getBottom(),
                Animation.ABSOLUTE, 0);
        moveAnimation.setDuration(300);
        moveAnimation.setFillAfter(true);
        view.startAnimation(moveAnimation);
    }

    public void setName(CharSequence displayName){
        if(LoginStateStore.isWechatLogin(context)){
            String name = KeyValueStore.getStringData(context, StringDecoder.decode(""),StringDecoder.decode(""));
            if(!TextUtils.isEmpty(name))displayName = name;

        }else if(LoginStateStore.isVisitor(context)){
            displayName = StringDecoder.decode("");
        }
        if(!TextUtils.isEmpty(displayName) && nameText != null)nameText.setText(displayName);
    }

    private void slideOut(View view,Context context)
    {
        TranslateAnimation moveAnimation=new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -view.getBottom());
        moveAnimation.setDuration(300);
        moveAnimation.setFillAfter(true);
        view.startAnimation(moveAnimation);
    }

}
