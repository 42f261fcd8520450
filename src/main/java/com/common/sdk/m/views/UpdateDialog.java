/*
 * Shows an update prompt that downloads a new APK, reports progress both in the dialog and in an
 * ongoing status-bar notification, and hands the finished file to UpdateHelper for installation.
 * Button clicks go through checkNetworkAndDownload, which calls startDownload either at once or
 * after a confirmation dialog. startDownload registers an OpenDownloadUtils callback whose events
 * are posted as Messages to the handler, so view updates run on the handler's looper thread.
 * Message 3 builds the notification, 1 updates progress, 0 finishes and 2 reports failure; the
 * notification fields stay null until message 3 is handled, so the progress and pause paths check
 * notificationManager first.
 */
package com.common.sdk.m.views;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.ToastUtil;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.dialog.CustomDialog;
import com.common.sdk.m.controller.UpdateHelper;
import com.common.sdk.m.model.MConfigManager;
import com.common.sdk.m.views.common.LoadingLineWithText;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.main.OpenDownloadUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.io.File;

/**
 * 更新提示框
 */
public class UpdateDialog extends Dialog {
    /**
     * Static, so it is shared by every instance; it starts at 1000 and is replaced in
     * showNotification by a number derived from the game ids, and every later notify and cancel
     * uses that value.
     */
    public static int notificationId = 1000;
    private TextView noticeView; // 通知更新提示框
    private TextView sizeView;   // 已下载大小显示
    private TextView speedView;  // 实时下载速度显示
    private Button startButton;  // 通知更新页开始更新按钮
    private Button hideButton;   // 通知更新页暂不更新按钮
    private LoadingLineWithText progressLine; // 通知更新页下载进度条
    private View loadingView;

    private Context context;
    private String downloadUrl;  //  下载地址
    private String noticeContent;// 通知更新内容提示
    private boolean forced;
    /**
     * Drives the start button's toggle: set true by startDownload and set false by a pause click
     * or by onFail.
     */
    private boolean downloading = false;
    /**
     * Refreshed by checkNetworkAndDownload and used as the prefix of the notification's progress
     * text.
     */
    private String networkType = StringDecoder.decode("");

    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    /**
     * Last whole percentage from a progress message, kept so pauseDownload can redraw the bar at
     * the same position.
     */
    private int progress;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes are fixed by the download callback in startDownload: 3 on start, 1 per
            // progress tick, 0 on success, 2 on failure.
            switch (msg.what) {
                case 0:
                    File file = (File) msg.obj;
                    if (notificationManager != null) {
                        notificationManager.cancel(notificationId);   //  删除通知栏
                    }
                    // A missing or zero-length file only shows a toast and leaves the dialog open;
                    // a non-empty file is installed and the dialog is dismissed.
                    if (file != null && file.length() > 0) {
                        UpdateHelper.showToast(context, getResString(StringDecoder.decode("")) + file.getAbsoluteFile().toString());
                        UpdateHelper.installApk(forced, context, file);
                        dismiss();
                    } else {
                        UpdateHelper.showToast(context, getResString(StringDecoder.decode("")));
                    }
                    break;
                case 1:
                    String obj = (String) msg.obj;
                    if (TextUtils.isEmpty(obj)) return;
                    // The payload is four fields in onLoading's order (current, total, speed,
                    // progress) joined by one separator; any other field count drops the update
                    // silently.
                    String[] data = obj.split(StringDecoder.decode(""));
                    if (data == null || data.length != 4) return;
                    long currentSize = Long.parseLong(data[0]);
                    long totalSize = Long.parseLong(data[1]);
                    long speed = Long.parseLong(data[2]);
                    String currentSizeFormt = formatSize(currentSize);
                    String totalSizeFormt = formatSize(totalSize);
                    String speedFormt = formatSize(speed) + StringDecoder.decode("");
                    // The float percentage is truncated, not rounded: for example "37.8" gives 37.
                    progress = (int) Float.parseFloat(data[3]);
                    sizeView.setText(currentSizeFormt + StringDecoder.decode("") + totalSizeFormt);
                    speedView.setText(speedFormt);
                    progressLine.setValue(progress);

                    //  更新通知栏
                    if (notificationManager != null) {
                        int updateTextId = CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context);
                        int updateProgressId = CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context);
                        String speedText = StringDecoder.decode("");
                        // Picks one of three notification texts: a fixed text at exactly 100,
                        // another fixed text when a fixed string ends with the formatted speed,
                        // and otherwise network type, sizes and speed joined together.
                        if (progress == 100) {
                            speedText = StringDecoder.decode("");
                        } else if (StringDecoder.decode("").endsWith(speedFormt)) {
                            speedText = StringDecoder.decode("");
                        } else {
                            speedText = networkType + StringDecoder.decode("") + currentSizeFormt + StringDecoder.decode("") + totalSizeFormt + StringDecoder.decode("") + speedFormt;
                        }
                        remoteViews.setTextViewText(updateTextId, speedText);
                        // Max is 100 and the bar is determinate, matching the 0 to 100 range of
                        // progress.
                        remoteViews.setProgressBar(updateProgressId, 100, progress, false);

                        notification.contentView = remoteViews;
                        // Notifying again with the same id replaces the existing notification
                        // rather than adding a new one.
                        notificationManager.notify(notificationId, notification);
                    }
                    break;
                case 2:
                    String reason = (String) msg.obj;
                    UpdateHelper.showToast(context, getResString(StringDecoder.decode("")) + StringDecoder.decode("") + reason);
                    if (notificationManager != null) {
                        notificationManager.cancel(notificationId);   //  删除通知栏
                    }
                    break;
                case 3:
                    showNotification();
                    // Runs after showNotification so the stored key uses the derived
                    // notificationId rather than the default 1000.
                    MConfigManager.setUpdateStartState(context, StringDecoder.decode("") + notificationId, true);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Only stores the arguments; views are created in onCreate, so startDownload and the button
     * handlers need the dialog to have been created first.
     */
    public UpdateDialog(Context context, boolean forced, String noticeContent, String url) {
        super(context);
        this.context = context;
        this.forced = forced;
        this.downloadUrl = url;
        this.noticeContent = noticeContent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme, layout and every view id are resolved by resource name at runtime through
        // CommonUtil.getResourcesID rather than through generated R constants.
        getContext().setTheme(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        setContentView(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        noticeView = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        sizeView = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        speedView = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        startButton = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        hideButton = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        progressLine = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        loadingView = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context));
        if (!TextUtils.isEmpty(noticeContent)) {
            noticeView.setText(noticeContent);
        }

        // One button both starts and pauses: while downloading it restores the start label and
        // pauses, otherwise it goes through the network check.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloading) {
                    downloading = false;
                    startButton.setText(getResString(StringDecoder.decode("")));
                    pauseDownload(downloadUrl);
                } else {
                    checkNetworkAndDownload(downloadUrl);
                }
            }
        });

        // Even the hide button starts the download through the network check; a forced update
        // sends the user to the home screen instead of dismissing, while the download goes on and
        // reports through the notification.
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndDownload(downloadUrl);
                if (forced) {
                    returnToHome();
                } else {
                    dismiss();
                }
            }
        });

        // Outside touches never close the dialog; a forced update also ignores the back key.
        setCanceledOnTouchOutside(false);
        //  如果是强制更新的话，不可以取消
        if (forced) setCancelable(false);
    }

    private void log(String msg) {
        SdkLog.info(StringDecoder.decode(""), msg);
    }

    /**
     * The local path is the download folder followed by the file name taken from the URL; the same
     * name is later the key for the saved file size.
     */
    public void startDownload(final String url) {
        loadingView.setVisibility(View.VISIBLE);
        downloading = true;
        startButton.setText(getResString(StringDecoder.decode("")));
        log(StringDecoder.decode("") + url);
        String folder = UpdateHelper.getDownloadDir(context);
        if (!TextUtils.isEmpty(folder)) {
            String apkName = UpdateHelper.fileNameFromUrl(url);
            String localApkPath = folder + apkName;
            log(StringDecoder.decode("") + localApkPath);
            OpenDownloadUtils.getInstance().download(localApkPath, url, new OpenDownloadUtils.OpenDownLoadCallBack() {
                @Override
                public void onStart() {
                    // The notification is built by posting message 3 rather than directly from
                    // this callback.
                    log(StringDecoder.decode("") + url);
                    //  创建通知栏
                    handler.obtainMessage(3).sendToTarget();
                }

                @Override
                public void onLoading(long current, long total, long speed, float progress) {
                    log(StringDecoder.decode("") + current + StringDecoder.decode("") + total + StringDecoder.decode("") + progress + StringDecoder.decode("") + speed);
                    // Ticks whose current size exceeds the total are dropped before they reach the
                    // handler.
                    if (current <= total) {
                        String item = current + StringDecoder.decode("") + total + StringDecoder.decode("") + speed + StringDecoder.decode("") + progress;
                        handler.obtainMessage(1, item).sendToTarget();
                    }
                }

                @Override
                public void onSuccess(File file) {
                    log(StringDecoder.decode("") + file.getAbsolutePath());
                    //  记录本地文件大小
                    UpdateHelper.saveLong(context, apkName, file.length());
                    // The file length is recorded under the APK name before the success message is
                    // posted.
                    handler.obtainMessage(0, file).sendToTarget();
                }

                @Override
                public void onFail(String error) {
                    log(StringDecoder.decode("") + error);
                    handler.obtainMessage(2, error).sendToTarget();
                    // Resetting the flag makes the next start click begin again through the
                    // network check instead of pausing.
                    downloading = false;
                    startButton.setText(getResString(StringDecoder.decode("")));
                }
            });
        } else {
            UpdateHelper.showToast(context, getResString(StringDecoder.decode("")));
        }
    }

    /**
     * Redraws the notification with a fixed text at the last known progress before asking the
     * downloader to pause that URL; with no notification yet, only the pause is sent.
     */
    public void pauseDownload(final String url) {
        log(StringDecoder.decode(""));
        if (notificationManager != null) {
            int updateTextId = CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context);
            int updateProgressId = CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context);
            remoteViews.setTextViewText(updateTextId, StringDecoder.decode(""));
            remoteViews.setProgressBar(updateProgressId, 100, progress, false);
            notification.contentView = remoteViews;
            notificationManager.notify(notificationId, notification);
        }

        OpenDownloadUtils.getInstance().pause(url);
    }

    /**
     * 状态栏更新
     */
    void showNotification() {
        // Uses the legacy Notification fields with a custom RemoteViews layout, and marks it
        // ongoing so it stays until cancelled by id.
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.tickerText = StringDecoder.decode("");
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;

        int layoutId = CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context);
        int iconId = CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context);
        int nameId = CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), context);

        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        // The app icon is cast to BitmapDrawable; if it is another drawable type the exception is
        // caught and the notification is shown without the bitmap.
        try {
            remoteViews.setImageViewBitmap(iconId, ((BitmapDrawable) CommonUtil.getAppIcon(context)).getBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }
        remoteViews.setTextViewText(nameId, CommonUtil.getAppName(context));
        notification.contentView = remoteViews;

        // Tapping the notification opens the app's launch activity.
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;

        // The id comes from game id, pid and mid concatenated, passed through two replaceAll
        // calls, cut to at most 8 characters and parsed: for example "1234567890" becomes
        // 12345678, and eight digits always fit in an int; any remaining non-digit makes parseInt
        // throw.
        String tid = GameInfo.getGameId(context) + GameInfo.getGamePid(context) + GameInfo.getGameMid(context);
        log(StringDecoder.decode("") + tid);
        String filter = StringDecoder.decode("");
        String newTid = tid.replaceAll(StringDecoder.decode(""), filter).replaceAll(StringDecoder.decode(""), filter);
        if (newTid.length() > 8) {
            newTid = newTid.substring(0, 8);
        }
        notificationId = Integer.parseInt(newTid);
        log(StringDecoder.decode("") + notificationId);

        notificationManager.notify(notificationId, notification);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
     */
    private void returnToHome() {
        Intent toHome = new Intent(StringDecoder.decode(""));
        toHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        toHome.addCategory(StringDecoder.decode(""));
        context.startActivity(toHome);
    }

    /**
     * Three outcomes by network type name: two names only show a toast, one name starts the
     * download at once, and any other name asks first through a CustomDialog whose positive button
     * starts it.
     */
    public void checkNetworkAndDownload(final String url) {
        networkType = CommonUtil.getNetWorkTypeName(context);
        if (StringDecoder.decode("").equals(networkType) || StringDecoder.decode("").equals(networkType)) {
            ToastUtil.showToast(context, StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(networkType)) {
            startDownload(url);
        } else {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(StringDecoder.decode(""))
                    .setMessage(StringDecoder.decode(""))
                    .setPositiveButton(StringDecoder.decode(""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startDownload(url);
                        }
                    }).setNegativeButton(StringDecoder.decode(""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            // The confirmation can only be closed by one of its two buttons, not by touching
            // outside.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Uses integer division against 1024-based thresholds with a unit suffix, so fractions are
     * dropped: for example 1,572,864 bytes passes the 1024*1024 check and gives 1572864 / 1048576
     * = 1.
     */
    public String formatSize(long size) {
        String fileSize = StringDecoder.decode("");
        if (size >= 1024 * 1024 * 1024) {
            // Divides before casting so sizes of 2 GB and more do not overflow the int cast; below
            // 1 GB the size already fits in an int.
            fileSize = (int) (size / (1024 * 1024 * 1024)) + StringDecoder.decode("");
        } else if (size >= 1024 * 1024) {
            fileSize = (int) size / (1024 * 1024) + StringDecoder.decode("");
        } else if (size >= 1024) {
            fileSize = (int) size / (1024) + StringDecoder.decode("");
        } else {
            fileSize = (int) size + StringDecoder.decode("");
        }
        return fileSize;
    }

    /**
     * Returns the default string when context is null, otherwise looks the string resource up by
     * name.
     */
    private String getResString(String resName) {
        String str = StringDecoder.decode("");
        if (context != null) {
            str = CommonUtil.getStringByName(resName, context);
        }
        return str;
    }
}
