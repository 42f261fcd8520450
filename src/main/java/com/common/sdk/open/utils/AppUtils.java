/*
 * Reads the running app's versionName from the package manager, returning an empty string when it
 * is missing or the lookup fails.
 */
package com.common.sdk.open.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtils {

    /**
     * 当前应用的 versionName，取不到时返回空串
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
