package com.common.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

public class SuccessDialog extends Dialog {
    private int screenWidth;
    private int screenHeight;

    LinearLayout contentLayout;

    private TextView nameText;
    Context context;
    int delayFactor = 1;

    Handler handler = new SuccessDialogHandler(this);

    public SuccessDialog(Context context) {
        super(context);
        this.context = context;

        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringDecoder.decode(""));
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getContext().setTheme(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""),context));
        this.setContentView(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));

        contentLayout = (LinearLayout)findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""),context));
        this.setOnShowListener(new SuccessDialogShowListener(this));
        nameText = (TextView)findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""),context));

    }

    @Override
    public void show() {
        handler.sendEmptyMessageDelayed(0,1300);
        super.show();
    }

    //布局浮入
    final void slideIn(View view,Context context)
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

    /**
     * 浮出
     */
    final void slideOut(final View view, Context context) {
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
