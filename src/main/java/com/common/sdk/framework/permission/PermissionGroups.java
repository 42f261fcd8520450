package com.common.sdk.framework.permission;

import android.content.Context;

import com.common.sdk.open.utils.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   :权限组
 * </pre>
 */

public final class PermissionGroups {

    static {
        // 类加载时预先解码所用字符串
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public static List<String> toPermissionGroups(Context context, String... permissions) {
        return toPermissionGroups(context, Arrays.asList(permissions));
    }

    public static List<String> toPermissionGroups(Context context, List<String> permissions) {
        List<String> permissionGroups = new ArrayList<>();
        for (String permission : permissions) {
            String group;
            if (permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))) {
                group = StringDecoder.decode("");
            } else if (permission.equals(StringDecoder.decode(""))) {
                group = StringDecoder.decode("");
            } else if (permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))) {
                group = StringDecoder.decode("");
            } else if (permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))) {
                group = StringDecoder.decode("");
            } else if (permission.equals(StringDecoder.decode(""))) {
                group = StringDecoder.decode("");
            } else if (permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))) {
                group = StringDecoder.decode("");
            } else if (permission.equals(StringDecoder.decode(""))) {
                group = StringDecoder.decode("");
            } else if (permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))) {
                group = StringDecoder.decode("");
            } else if (permission.equals(StringDecoder.decode(""))
                    || permission.equals(StringDecoder.decode(""))) {
                group = StringDecoder.decode("");
            } else {
                continue;
            }
            if (!permissionGroups.contains(group))
                permissionGroups.add(group);
        }
        return permissionGroups;
    }
}
