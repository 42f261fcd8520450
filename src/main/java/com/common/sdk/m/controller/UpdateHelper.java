/*
 * Helpers for an update package: a download directory, a file name taken from the URL, a long
 * value saved in the sdk_update preferences, a long toast, and installation of a downloaded APK
 * through PackageInstaller. installApk copies the file into an install session and commits it with
 * a broadcast PendingIntent. A receiver registered for that session alone then handles the result.
 */
package com.common.sdk.m.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.PendingIntent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.utils.SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 更新包下载与安装的工具方法
 */
public class UpdateHelper {
    private static final String TAG = "UpdateHelper";
    private static final String SP_NAME = "sdk_update";
    private static final String ACTION_INSTALL_STATUS = "com.common.sdk.action.UPDATE_INSTALL_STATUS";

    /**
     * 下载目录（以分隔符结尾），不能创建时返回空串
     */
    public static String getDownloadDir(Context context) {
        // Prefers the app's external Downloads dir; getExternalFilesDir can return null when
        // external storage is unavailable, and then the internal files dir's download subfolder is
        // used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // The result always ends with a separator so callers can append a file name; an empty
        // string means the chosen dir could not be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 取下载地址最后一段作为文件名
     */
    public static String fileNameFromUrl(String url) {
        String path = url;
        // Query and fragment are cut off before the last path segment is taken, e.g.
        // dir/game.apk?v=2 gives game.apk.
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        // A URL ending in a slash leaves an empty segment, so the default name is used; a string
        // with no slash is returned whole.
        if (TextUtils.isEmpty(name)) {
            name = "update.apk";
        }
        return name;
    }

    public static void saveLong(Context context, String key, long value) {
        SpUtils.putLong(context, SP_NAME, key, value);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 通过 PackageInstaller 安装下载好的 apk，需要用户确认时打开系统安装页；
     * 强制更新时打开安装页后退出当前进程
     */
    public static void installApk(final boolean forced, Context context, File file) {
        // The application context is used so that the receiver, which is registered on it, can
        // outlive the caller's activity.
        final Context appContext = context.getApplicationContext();
        try {
            PackageInstaller installer = appContext.getPackageManager().getPackageInstaller();
            // The session size is declared up front, and the write stream is opened at offset 0
            // for exactly file.length() bytes.
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setSize(file.length());
            int sessionId = installer.createSession(params);
            PackageInstaller.Session session = installer.openSession(sessionId);
            InputStream in = new FileInputStream(file);
            OutputStream out = session.openWrite(file.getName(), 0, file.length());
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // fsync forces the written bytes to storage before the streams are closed and the
            // session is committed.
            session.fsync(out);
            in.close();
            out.close();

            // The action string is unique per session id, so this receiver only gets the results
            // of this install.
            String action = ACTION_INSTALL_STATUS + sessionId;
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                    SdkLog.info(TAG, "install status " + status);
                    // Pending user action is not a final status. The confirmation screen is
                    // started with NEW_TASK because ctx is not an activity, and the receiver stays
                    // registered for the later status. When forced, the process is killed right
                    // after the screen is launched, so the game does not keep running.
                    if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                        Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                        confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(confirm);
                        if (forced) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                        return;
                    }
                    // Any other status is final, so the receiver unregisters; on failure the
                    // system's status message is shown as a toast.
                    ctx.unregisterReceiver(this);
                    if (status != PackageInstaller.STATUS_SUCCESS) {
                        showToast(ctx, intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
                    }
                }
            };
            // From Android 13 a receiver registered at runtime must declare whether it is
            // exported; the status intent is addressed to this package only, so it is not
            // exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(receiver, new IntentFilter(action));
            }
            Intent statusIntent = new Intent(action).setPackage(appContext.getPackageName());
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                //系统要往里填结果
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            // The session id doubles as the request code, so concurrent installs get distinct
            // PendingIntents.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, sessionId, statusIntent, flags);
            session.commit(pendingIntent.getIntentSender());
            session.close();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, e.toString());
        }
    }
}
