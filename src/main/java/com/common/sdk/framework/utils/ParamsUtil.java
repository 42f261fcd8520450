/*
 * Adds common parameters to request maps and page URLs. gameParams gathers game ids, SDK versions
 * and the current time; deviceParams adds device, OS, package, app version, user name and token.
 * buildParams and buildGameParams copy the caller's map and add these only under keys it lacks.
 * addParams appends the same set to a URL query before any fragment, and resolve first prefixes
 * relative paths with HttpConfig.baseUrl. Both sets are rebuilt on each call, so time and token
 * are current.
 */
package com.common.sdk.framework.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.msdk.http.HttpConfig;
import com.common.sdk.open.utils.AppUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 请求与页面地址的公共参数：游戏信息、设备信息、用户信息
 */
public class ParamsUtil {

    /**
     * 游戏级的公共参数
     */
    private static Map<String, String> gameParams(Context context) {
        // LinkedHashMap keeps insertion order, which fixes the order in which addParams appends
        // these parameters.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("gid", GameInfo.getGameId(context));
        params.put("pid", GameInfo.getGamePid(context));
        params.put("mid", GameInfo.getGameMid(context));
        params.put("p_mid", GameInfo.getGamePMid(context));
        params.put("sdk_ver", GameInfo.getSdkVersion(context));
        params.put("base_sdk_ver", GameInfo.getBaseSdkVersion(context));
        // Unix time in whole seconds; for example, 12345678 ms becomes "12345".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /**
     * 设备与用户的公共参数
     */
    private static Map<String, String> deviceParams(Context context) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("device_id", CommonUtil.getPhoneIMEI(context));
        params.put("os", "android");
        params.put("os_ver", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("package", context.getPackageName());
        params.put("app_ver", AppUtils.getAppVersionName(context));
        params.put("uname", GameInfo.getUserName(context));
        params.put("token", GameInfo.getUserToken(context));
        return params;
    }

    private static void putAbsent(Map<String, String> target, Map<String, String> source) {
        for (Map.Entry<String, String> entry : source.entrySet()) {
            // The caller's value wins, even when it is empty. A null source value is stored as "",
            // so null never reaches a URL or map from here.
            if (!target.containsKey(entry.getKey())) {
                target.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
    }

    /**
     * 请求参数加上游戏、设备与用户的公共参数（已有的参数不覆盖）
     */
    public static HashMap<String, String> buildParams(Context context, Map<String, String> params) {
        // A new map leaves the caller's map unchanged; as a HashMap, it keeps no key order.
        HashMap<String, String> result = new HashMap<String, String>();
        if (params != null) {
            result.putAll(params);
        }
        putAbsent(result, gameParams(context));
        putAbsent(result, deviceParams(context));
        return result;
    }

    /**
     * 请求参数只加上游戏级的公共参数（已有的参数不覆盖）
     */
    public static HashMap<String, String> buildGameParams(Context context, Map<String, String> params) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (params != null) {
            result.putAll(params);
        }
        // Only game-level values are added here; device and user fields such as token are left
        // out.
        putAbsent(result, gameParams(context));
        return result;
    }

    /**
     * 页面地址加上公共参数（地址里已有的参数不覆盖）
     */
    public static String addParams(Context context, String url) {
        // null or "" is returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        putAbsent(params, gameParams(context));
        putAbsent(params, deviceParams(context));

        StringBuilder sb = new StringBuilder(url);
        String fragment = null;
        // The fragment is cut off and appended again at the end, so parameters land before '#':
        // "a.html#top" becomes "a.html?gid=...#top".
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            sb.setLength(hash);
        }
        // 地址里已有的参数名
        Set<String> existing = new HashSet<String>();
        int question = sb.indexOf("?");
        if (question >= 0) {
            // Names are percent-decoded before comparison. For "x?gid=7&sdk_ver", the existing
            // names are gid and sdk_ver; a pair with no '=' counts as a name.
            for (String pair : sb.substring(question + 1).split("&")) {
                int eq = pair.indexOf('=');
                existing.add(Uri.decode(eq >= 0 ? pair.substring(0, eq) : pair));
            }
        }
        boolean hasQuery = question >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (existing.contains(entry.getKey())) {
                continue;
            }
            // A trailing '?' or '&' is not doubled. "page?" becomes "page?gid=...", and "page?a=1"
            // becomes "page?a=1&gid=...".
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            // Keys and values are percent-encoded, so spaces or '&' in a value cannot split the
            // query.
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        if (fragment != null) {
            sb.append(fragment);
        }
        return sb.toString();
    }

    /**
     * 打开的页面地址：相对路径按 SDK 服务器地址补全，再加上公共参数
     */
    public static String resolve(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Anything containing "://" is kept as is. A relative path gets exactly one slash after
        // the base, so with base B both "pay" and "/pay" become B + "/pay". When baseUrl is empty,
        // the path passes on unchanged.
        if (!url.contains("://") && !TextUtils.isEmpty(HttpConfig.baseUrl)) {
            url = HttpConfig.baseUrl + (url.startsWith("/") ? "" : "/") + url;
        }
        return addParams(context, url);
    }
}
