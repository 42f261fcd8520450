package com.common.sdk.m.confuse.floatmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.ImageUtil;
import com.common.sdk.framework.view.common.RelativePopupWindow;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.m.confuse.support.WebLauncher;
import com.common.sdk.open.utils.Constants;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.SpUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloatBall {
    private static volatile FloatBall instance = null;
    private Activity activity;


    private FloatMenu menuView;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private View floatView;

    private ImageView buttonOut;
    private ImageView logoImage;
    private ImageView logoLeft;
    private ImageView logoRight;

    private RelativePopupWindow popupWindow;
    // 位置缓存键
    private static final String KEY_POS_X = StringDecoder.decode("");
    private static final String KEY_POS_Y = StringDecoder.decode("");

    List<FloatItem> items = new ArrayList<>();

    private int screenWidth = 0;
    private int screenHeight = 0;
    private boolean initialized = false;
    private boolean visible = false;
    private String fullImageUrl = StringDecoder.decode("");  // 悬浮球背景
    private String leftImageUrl = StringDecoder.decode("");
    private String rightImageUrl = StringDecoder.decode("");
    // 1：直接打开链接，其他：弹出菜单
    private int type = 2;

    private FloatBall(Activity activity) {
        this.activity = activity;
    }

    private void loadImages(){
        ImageUtil.loadImage(activity, logoImage, fullImageUrl);
        ImageUtil.loadImage(activity, logoLeft, leftImageUrl);
        ImageUtil.loadImage(activity, logoRight, rightImageUrl);
    }

    private void togglePopup() {
        if(activity == null || popupWindow == null)
            return;
        if (!popupWindow.isShowing()) {
            buttonOut.setVisibility(View.INVISIBLE);
            // 取消延迟隐藏
            cancelScheduledHide();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                popupWindow.setAttachedInDecor(false);
            popupWindow.setContentView(menuView.getMenuView());
            // 判断悬浮球位置（左 or 右）
            if (isOnRightSide()) {
                popupWindow.setAnimationStyle(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
                popupWindow.showOnAnchor(floatView, 0,
                        RelativePopupWindow.HORIZONTAL_LEFT, false);
            } else {
                popupWindow.setAnimationStyle(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
                popupWindow.showOnAnchor(floatView, 0,
                        2, false);
            }
            popupWindow.update();
        } else {
            scheduleHide();
            buttonOut.setVisibility(View.VISIBLE);
            popupWindow.dismiss();
        }
    }

    public synchronized void show() {
        OUtils.log(StringDecoder.decode("") + visible);
        if (!visible) return;
        try {
            initWindow();
            if (floatView != null) {
                floatView.setVisibility(View.VISIBLE);
                scheduleHide();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initViews() {
        floatView = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), activity.getPackageName()), null);
        buttonOut = (ImageView) floatView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        logoImage = (ImageView) floatView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        logoLeft = (ImageView) floatView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        logoRight = (ImageView) floatView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        loadImages();

        // 点击悬浮球弹出二级弹窗
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果类型是1，打开第一个非空链接，否则弹出菜单
                try {
                    if (type == 1) {
                        for (int i = 0; i < items.size(); i++) {
                            if (!TextUtils.isEmpty(items.get(i).url)) {
                                WebLauncher.openPage(activity, items.get(i).url);
                                return;
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                FloatBall.this.togglePopup();
            }
        });

        floatView.setOnTouchListener(new View.OnTouchListener() {
            private float offsetX, offsetY;
            private int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popupWindow != null && popupWindow.isShowing()){
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 初始化
                        cancelScheduledHide();
                        startX = layoutParams.x;
                        startY = layoutParams.y;
                        offsetX = event.getRawX() - startX;
                        offsetY = event.getRawY() - startY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动悬浮球
                        moveTo(event.getRawX() - offsetX,
                                event.getRawY() - offsetY);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 移动距离很小时视为点击
                        if (Math.abs(layoutParams.x - startX) < 12 &&
                                Math.abs(layoutParams.y - startY) < 12) {
                            floatView.performClick();
                        }
                        snapToEdge();
                        break;
                }
                return true;
            }
        });
    }

    private static final int HIDE_IN_SCHEDULE = 16;

    private void scheduleHide() {
        cancelScheduledHide();
        handler.sendEmptyMessageDelayed(HIDE_IN_SCHEDULE, 3000);
    }

    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HIDE_IN_SCHEDULE) {
                updateVisibility(true);
            }
        }
    };

    /**
     * 靠边
     */
    private void snapToEdge() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, isOnRightSide() ? screenWidth - floatView.getWidth() : 0);
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (Integer) animation.getAnimatedValue();
                DebugLog.info(StringDecoder.decode("") + x);
                moveTo(x, layoutParams.y);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleHide();
                // 缓存
                SpUtils.put(activity, KEY_POS_X, layoutParams.x);
                SpUtils.put(activity, KEY_POS_Y, layoutParams.y);
            }
        });
        valueAnimator.start();
    }

    private void initWindow() {
        if(initialized) return;
        initialized = true;
        if (windowManager == null) windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(""));
        try {
            initViews();
            addFloatView();
            initPopup();
        } catch (Exception ex) {
            if(Constants.isDebug){
                ex.printStackTrace();
            }
            initialized = false;
        }
    }

    private void addFloatView() {
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = (int) SpUtils.get(activity, KEY_POS_X, 0);
        layoutParams.y = (int) SpUtils.get(activity, KEY_POS_Y, screenHeight / 2 - floatView.getWidth() / 2);
        windowManager.addView(floatView, layoutParams);
    }

    private void initPopup() {
        menuView = new FloatMenu(activity);

        if (popupWindow == null) {
            popupWindow = new RelativePopupWindow(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
        }
    }

    // 判断位置要除以2找中点
    private boolean isOnRightSide() {
        return layoutParams.x + floatView.getWidth() / 2 > screenWidth / 2;
    }

    public synchronized void hide() {
        try {
            if (floatView != null)
                floatView.setVisibility(View.GONE);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static FloatBall getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            synchronized (FloatBall.class) {
                if (instance == null) {
                    instance = new FloatBall(activity);
                } else if (instance.activity != activity) {
                    instance.attach(activity);
                }
            }
        }
        return instance;
    }

    // 换到新的 Activity：从旧窗口移除悬浮球，下次 show 时在新窗口重建
    private synchronized void attach(Activity activity) {
        hide();
        try {
            if (initialized)
                windowManager.removeViewImmediate(floatView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.activity = activity;
        windowManager = null;
        initialized = false;
    }

    /**
     * 更新悬浮球配置
     *
     * @param jsonObject
     */
    public void updateConfig(JSONObject jsonObject) {
        if(jsonObject == null){
            visible = false;
            return;
        }
        visible = jsonObject.optInt(StringDecoder.decode(""), 0) ==1;

        fullImageUrl = jsonObject.optString(StringDecoder.decode(""));
        leftImageUrl = jsonObject.optString(StringDecoder.decode(""));
        rightImageUrl = jsonObject.optString(StringDecoder.decode(""));

        type = jsonObject.optInt(StringDecoder.decode(""));

        items.clear();
        JSONArray array = jsonObject.optJSONArray(StringDecoder.decode(""));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) continue;
                FloatItem item = new FloatItem();
                object.optInt(StringDecoder.decode(""), 0);
                item.desc = object.optString(StringDecoder.decode(""));
                item.url = object.optString(StringDecoder.decode(""));
                item.iconUrl = object.optString(StringDecoder.decode(""));
                object.optString(StringDecoder.decode(""));
                item.flag = object.optString(StringDecoder.decode(""));
                item.red = object.optBoolean(StringDecoder.decode(""), false);
                items.add(item);
            }
        }

        loadImages();
        if(menuView != null){
            menuView.showItems(items);
        }
    }

    private void moveTo(float x, float y) {
        if (windowManager == null || floatView == null || layoutParams == null)
            return;
        // 注意要检测上下边界
        if (x < 0) x = 0;
        else if (x > screenWidth) x = screenWidth;
        if (y < 0) y = 0;
        else if (y > screenHeight) y = screenHeight;
        layoutParams.x = (int) x;
        layoutParams.y = (int) y;
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    private void cancelScheduledHide(){
        handler.removeMessages(HIDE_IN_SCHEDULE);
        updateVisibility(false);
    }

    // false：完整显示
    // true：收起为靠边的半透明图标
    private void updateVisibility(boolean collapsed){
        if(activity == null || floatView == null||
        windowManager == null || layoutParams == null)
            return;
        if(popupWindow.isShowing())  // 正在显示弹窗，直接返回
            return;
        if(collapsed){  // 依赖左右方向
            buttonOut.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
            if(isOnRightSide()){
                logoLeft.setVisibility(View.VISIBLE);
                logoRight.setVisibility(View.GONE);
                logoLeft.setAlpha(0.5f);
            }else{
                logoLeft.setVisibility(View.GONE);
                logoRight.setVisibility(View.VISIBLE);
                logoRight.setAlpha(0.5f);
            }
            try {
                windowManager.updateViewLayout(floatView, layoutParams);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            buttonOut.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            logoLeft.setVisibility(View.GONE);
            logoRight.setVisibility(View.GONE);
        }
    }
}
