package com.common.sdk.framework.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.sdk.open.utils.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   : Android6.0权限申请
 * </pre>
 */
public class PermissionRequester {
    //通过PermissionActivity代理申请权限
    public static void requestPermissions(final Activity activity, String[] permissions, PermissionCallback permissionCallback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //兼容6.0以下回调成功
            if (permissionCallback != null) {
                permissionCallback.onSuccess(new ArrayList<String>(Arrays.asList(permissions)));
            }
            return;
        }
        PermissionActivity.permissionCallback = permissionCallback;
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(PermissionActivity.REQUEST_PERMISSION, permissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }

    /**
     * 动态申请权限，如果已经全部授予，执行 onSuccess 回调。
     *
     * @param activity           The activity.
     * @param permissions        The permissions.
     * @param permissionCallback 回调
     */
    public static void requestPermissionsIfNeeded(final Activity activity, String[] permissions, PermissionCallback permissionCallback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //兼容6.0以下回调成功
            if (permissionCallback != null) {
                permissionCallback.onSuccess(new ArrayList<String>(Arrays.asList(permissions)));
            }
            return;
        }
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            int result = activity.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
            if (result == PackageManager.PERMISSION_GRANTED) { //已获得的权限
                grantedPermissions.add(permission);
            } else { //被拒绝的权限
                deniedPermissions.add(permission);
            }
        }
        if (deniedPermissions.size() == 0) {
            if (permissionCallback != null) {
                permissionCallback.onSuccess(grantedPermissions);
            }
        } else {
            requestPermissions(activity, permissions, permissionCallback);
        }
    }

    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (shouldShowRationale(activity, permission)) {
                return true;//需要提示用户
            }
        }
        return false;
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
