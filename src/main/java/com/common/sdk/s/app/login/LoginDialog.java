/*
 * A dialog for the login UI. The constructor records the screen size, and onCreate then looks up
 * the theme, layout, content frame and background by resource name through CommonUtil. It sizes
 * the frame from screenWidth, centres it, and gives it a rounded-corner bitmap background. The
 * constructor must run before onCreate because onCreate reads screenWidth.
 */
package com.common.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.ToastUtil;
import com.common.sdk.open.utils.StringDecoder;

/**
 * Login UI Layout
 */
public class LoginDialog extends Dialog {

    private FrameLayout contentLayout;
    private Context context;

    private int screenWidth;

    private int screenHeight;

    public LoginDialog(Context context) {
        super(context);
        this.context = context;
        // The pixel size is captured once, at construction, and nothing in this class refreshes it
        // afterwards.
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * The handler is given a reference to this dialog; onKeyDown posts the back key to it instead
     * of letting the dialog cancel.
     */
    private Handler handler = new BackKeyHandler(this);

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getContext().setTheme(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        setContentView(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        this.contentLayout = (FrameLayout) findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        FrameLayout.LayoutParams params;
        // Height is always 0.65 of the chosen width. For example, a 1920 px landscape screen gives
        // 1152 x 748, and a 1080 px portrait screen gives 972 x 631, after the int casts truncate.
        if (CommonUtil.isScreenLandscape(context)) {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6 * 0.65));
        } else {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.65));
        }
        params.gravity = Gravity.CENTER;
        this.contentLayout.setLayoutParams(params);
        // If the resource cannot be decoded, bitmap is null and the frame keeps its layout
        // background. Otherwise the corners are rounded with a 6 dp radius converted to pixels.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(context.getResources(), ToastUtil.createRoundConerImage(bitmap, CommonUtil.dip2px(context, 6f)));
            contentLayout.setBackground(drawable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the dialog's default back handling never runs.
        // Message 0 reaches the handler 500 ms later, and each press queues another one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键交由 handler 延时处理
            handler.sendEmptyMessageDelayed(0, 500);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
