package com.common.sdk.framework.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.common.sdk.open.utils.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * <pre>
 *     desc   :申请权限兼容参考
 * </pre>
 */
public class PermissionSettingsLauncher {

    private static final String manufacturer;

    static {
        StringDecoder.decode("");
        manufacturer = Build.MANUFACTURER.toLowerCase();
    }

    public static void openSettings(Activity activity, int requestCode) {
        Intent intent;
        if (manufacturer.contains(StringDecoder.decode(""))) {
            intent = legacyComponentIntent(activity);
        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            intent = propertyCheckedIntent(activity);
        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            intent = packageExtraIntent(activity);
        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            intent = resolvedComponentIntent(activity);
        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            intent = legacyActionIntent(activity);
        } else {
            intent = fallbackIntent(activity);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            activity.startActivityForResult(fallbackIntent(activity), requestCode);
        }
    }

    private static Intent legacyComponentIntent(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
            intent = fallbackIntent(context);
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
        }
        return intent;
    }

    private static Intent legacyActionIntent(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
            intent = fallbackIntent(context);
        } else {
            intent = new Intent(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());
            intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
        }
        return intent;
    }

    private static Intent packageExtraIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
        return intent;
    }

    private static Intent resolvedComponentIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
        if (!isIntentResolvable(context, intent)) {
            intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
        }
        return intent;
    }

    private static Intent propertyCheckedIntent(Context context) {
        String output = readCommandOutput(StringDecoder.decode(""));
        Intent intent;
        if (!TextUtils.isEmpty(output) && !output.contains(StringDecoder.decode("")) && !output.contains(StringDecoder.decode(""))) {
            intent = fallbackIntent(context);
        } else {
            intent = new Intent(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        }
        return intent;
    }

    private static Intent fallbackIntent(Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null));
        return intent;
    }

    // 检验Intent是否存在
    private static boolean isIntentResolvable(Context context, Intent intent) {
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    // 执行命令并读取第一行输出
    public static String readCommandOutput(String argument) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec(StringDecoder.decode("") + argument);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            return line;
        } catch (IOException ex) {
            return StringDecoder.decode("");
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }
}
