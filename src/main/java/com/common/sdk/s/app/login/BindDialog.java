package com.common.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.ToastUtil;
import com.common.sdk.open.utils.StringDecoder;

public class BindDialog extends Dialog{


    private FrameLayout contentLayout;
    private Context context;
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            BindDialog.this.dismiss();
        }
    };
    private int screenWidth;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public BindDialog(Context context) {
        super(context);
        this.context = context;



        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringDecoder.decode(""));
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""),context));
        setContentView(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        contentLayout = (FrameLayout)findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""),context));

        FrameLayout.LayoutParams lp;
        if(CommonUtil.isScreenLandscape(context)){
            lp = new FrameLayout.LayoutParams((int)(screenWidth*0.6),(int)(screenWidth*0.6*0.65));
        }else{
            lp = new FrameLayout.LayoutParams((int)(screenWidth*0.9),(int)(screenWidth*0.9*0.65));
        }
        lp.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(lp);
        Bitmap contentBitmap = BitmapFactory.decodeResource(context.getResources(),CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""),context));
        if(contentBitmap != null){
            contentLayout.setBackground(new BitmapDrawable(context.getResources(), ToastUtil.createRoundConerImage(contentBitmap,CommonUtil.dip2px(context,6.0F))));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessageDelayed(0,500);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
