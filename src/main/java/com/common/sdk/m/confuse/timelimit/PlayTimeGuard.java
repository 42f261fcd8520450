package com.common.sdk.m.confuse.timelimit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.m.confuse.dialog.CustomDialog;
import com.common.sdk.confuse.heartbeat.LoginUtil;
import com.common.sdk.main.utils.MViewUtil;
import com.common.sdk.main.utils.SdkBootstrap;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 玩游戏时间的防御
 */
public class PlayTimeGuard {

    private static String tipText = C.o("");
    private static String tipContent = C.o("");

    private static int limitSeconds = 0;
    private static final Handler dialogHandler = new Handler(Looper.myLooper());
    private static final Handler timerHandler = new Handler(Looper.myLooper());

    // 悬浮计时视图
    private static TextView overlayView = null;


    /**
     * 读取截止钟点并换算成当天的秒数，只计算一次
     */
    private static int getLimitSeconds() {
        if (limitSeconds == 0) {
            int lastTime = 21;
            try {
                String slt = SdkBootstrap.properties.getProperty(C.o(""), C.o("")); // 截止钟点
                lastTime = Integer.parseInt(slt);
                SdkLog.info(C.o("") + slt + C.o("") + lastTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            limitSeconds = lastTime * 60 * 60;
            SdkLog.info(C.o("") + limitSeconds);
        }
        return limitSeconds;
    }

    /**
     * 距离截止钟点的剩余秒数
     */
    private static int getRemainingSeconds() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//获取当前的小时
        int minute = calendar.get(Calendar.MINUTE);//获取当前的分钟
        int second = calendar.get(Calendar.SECOND);//获取当前的秒钟
        int nowSeconds = hour * 60 * 60 + minute * 60 + second;
        return getLimitSeconds() - nowSeconds;
    }

    public static boolean isAntiAddictionOn() {
        return C.o("").equals(SdkBootstrap.properties.getProperty(C.o(""), C.o("")));
    }

    // 显示退出dialog
    public static void showExitDialog(Context context) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        dialog.setTitle(C.o(""));

        String ext = SdkBootstrap.properties.getProperty(C.o(""), C.o("")); // 退出彈窗內容值base64(可為空)
        if (!TextUtils.isEmpty(ext)) {
            try {
                tipContent = new String(Base64.decode(ext.getBytes(C.o("")), Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dialog.setMessage(tipContent);
        dialog.setPositiveButton(C.o(""), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                System.exit(0);
            }
        });
        dialog.show();
    }


    // 刷新防沉迷时间
    private static void refreshOverlayTime(final TextView surplusTimeView) {
        if (surplusTimeView != null) {
            SdkLog.info(C.o("") + surplusTimeView);
            surplusTimeView.setText(C.o("") + formatRemainingTime(true));
            if (getRemainingSeconds() <= 0) {
                showExitDialog(surplusTimeView.getContext());
            } else {
                timerHandler.removeMessages(0);
                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshOverlayTime(surplusTimeView); // 一秒後再次執行
                    }
                }, 1000);
            }
        }
    }

    /**
     * 刷新登录提示
     */
    private static void refreshLoginPrompt(final CustomDialog dialog) {
        if (dialog != null) {
            SdkLog.info(C.o("") + dialog);
            String surplusTime = formatRemainingTime(false);
            dialog.setMessage(tipText.replace(C.o(""), surplusTime));
            if (getRemainingSeconds() <= 0) {
                showExitDialog(dialog.getNegativeButton().getContext());
            } else {
                dialogHandler.removeMessages(0);
                dialogHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLoginPrompt(dialog);
                    }
                }, 1000);
            }
        }
    }

    public static void checkAgeTips(final Context context, final ResultCallback resultCallback) {
        LoginUtil.requestAccountInfo(context, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                SdkLog.info(C.o("") + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt(C.o("")) == 200) {
                        JSONObject data = jsonObject.optJSONObject(C.o(""));
                        if (data == null) {
                            if (resultCallback != null) resultCallback.onSuccess();
                            return;
                        }
                        int result = data.optInt(C.o(""));
                        int age = data.optInt(C.o(""));
                        if (result != 1) {
                            if (resultCallback != null) resultCallback.onSuccess();
                        } else if (age < 8) {
                            String pp = SdkBootstrap.properties.getProperty(C.o(""), C.o("")); // 8岁以下提示
                            String tip;
                            if (!TextUtils.isEmpty(pp)) {
                                tip = new String(Base64.decode(pp.getBytes(C.o("")), Base64.DEFAULT));
                            } else {
                                tip = C.o("");
                            }
                            MViewUtil.showTips(context, tip, new ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    resultCallback.onFail(C.o(""));
                                }

                                @Override
                                public void onFail(String s) {
                                    resultCallback.onFail(C.o(""));
                                }
                            });
                        } else if (age < 16) {
                            String pp = SdkBootstrap.properties.getProperty(C.o(""), C.o("")); // 8-16岁提示
                            String tip;
                            if (!TextUtils.isEmpty(pp)) {
                                tip = new String(Base64.decode(pp.getBytes(C.o("")), Base64.DEFAULT));
                            } else {
                                tip = C.o("");
                            }
                            MViewUtil.showTips(context, tip, resultCallback);
                        } else if (age < 18) {
                            String pp = SdkBootstrap.properties.getProperty(C.o(""), C.o("")); // 16-18岁提示
                            String tip;
                            if (!TextUtils.isEmpty(pp)) {
                                tip = new String(Base64.decode(pp.getBytes(C.o("")), Base64.DEFAULT));
                            } else {
                                tip = C.o("");
                            }
                            MViewUtil.showTips(context, tip, resultCallback);
                        } else {
                            if (resultCallback != null) resultCallback.onSuccess();
                        }
                    } else if (resultCallback != null) resultCallback.onSuccess(); // 接口返回非200时放行
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) resultCallback.onSuccess();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (resultCallback != null) resultCallback.onSuccess();
            }
        });
    }

    /**
     * 根据年龄决定是否弹出防沉迷弹窗
     */
    public static void checkIdentity(final Activity activity, final CommonCallback callback) {
        if (!isAntiAddictionOn()) { // 未开启防沉迷
            OUtils.callback(callback, 1);
            return;
        }
        LoginUtil.requestAccountInfo(activity, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                SdkLog.info(C.o("") + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt(C.o("")) == 200) {
                        JSONObject data = jsonObject.optJSONObject(C.o(""));
                        if (data == null) {
                            OUtils.callback(callback, 1);
                            return;
                        }
                        data.optInt(C.o(""));
                        int age = data.optInt(C.o(""));
                        if (age < 18) { // 未成年人
                            // 获取 未成年提示
                            String lot = SdkBootstrap.properties.getProperty(C.o(""), C.o(""));
                            if (!TextUtils.isEmpty(lot)) {
                                try {
                                    tipText = new String(Base64.decode(lot.getBytes(C.o("")), Base64.DEFAULT));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            final CustomDialog dialog = new CustomDialog(activity);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setMessage(lot);
                            dialog.setPositiveButton(C.o(""), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    OUtils.callback(callback, 1);
                                    showTimerOverlay(activity);
                                }
                            });
                            dialog.setNegativeButton(C.o(""), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    System.exit(0);
                                }
                            });
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // 移除之前的刷新
                                    dialogHandler.removeMessages(0);
                                }
                            });
                            refreshLoginPrompt(dialog);
                            dialog.show();
                        } else { // 成年人
                            OUtils.callback(callback, 1);
                        }
                    } else { // 接口返回非200
                        OUtils.callback(callback, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    OUtils.callback(callback, 1);
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                OUtils.callback(callback, 1);
            }
        });
    }

    /**
     * 创建剩余时间 TextView
     */
    public static void showTimerOverlay(Activity activity) {
        try {
            WindowManager windowManager = (WindowManager) activity.getSystemService(C.o(""));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.END | Gravity.TOP;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.RGBA_8888;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // 防止重复添加两个view
            if (overlayView != null) {
                try {
                    windowManager.removeView(overlayView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            overlayView = new TextView(activity);
            overlayView.setPadding(10, 10, 10, 10);
            overlayView.setBackgroundColor(Color.parseColor(C.o("")));
            overlayView.setTextColor(Color.parseColor(C.o("")));
            overlayView.setGravity(Gravity.CENTER);
            refreshOverlayTime(overlayView);
            windowManager.addView(overlayView, params);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * 转成 时分秒字符串
     *
     * @param withSeconds true：显示时分秒，false：只显示时分
     */
    private static String formatRemainingTime(boolean withSeconds) {
        int totalSeconds = getRemainingSeconds(); // 剩余秒数
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        if (!withSeconds) { // 只显示分时，不够一分钟加一分钟
            totalSeconds = (totalSeconds + 59) / 60 * 60;
        }
        long hours = (totalSeconds / 3600) % 24;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;

        String ret = C.o("");
        if (hours > 0)
            ret += String.format(Locale.getDefault(), C.o(""), hours);
        if (withSeconds) { // 显示时分秒
            ret += String.format(Locale.getDefault(), C.o(""), minutes);
            ret += String.format(Locale.getDefault(), C.o(""), seconds);
        } else { // 只显示分
            ret += String.format(Locale.getDefault(), C.o(""), minutes);
        }
        return ret;
    }
}
