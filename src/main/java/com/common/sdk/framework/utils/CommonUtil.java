/*
 * Static helpers for resource lookup by name, dp conversion, assets properties, network state,
 * device identifiers, random strings, stack traces, MD5 hex, opening links and app label and icon.
 * Most catch exceptions, print the trace and return a fallback instead of throwing: "", 0, false,
 * "UNKNOWN" or empty Properties. getStringByName and getColorByName build on getResourcesID and
 * treat id 0 as not found. The only state is the two constant character sets.
 */
package com.common.sdk.framework.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

public class CommonUtil {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String NUMBERS = "0123456789";

    /**
     * 按名称查资源 id，找不到返回 0
     */
    public static int getResourcesID(String name, String type, Context context) {
        try {
            // getIdentifier returns 0 when nothing matches, the same value the catch returns, so
            // callers test for a single case.
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 按名称取字符串资源，找不到返回 ""
     */
    public static String getStringByName(String name, Context context) {
        int id = getResourcesID(name, "string", context);
        // 0 is never a valid resource id, so it means the name was not found.
        if (id == 0) {
            return "";
        }
        return context.getResources().getString(id);
    }

    /**
     * 按名称取颜色资源，找不到返回 0
     */
    public static int getColorByName(String name, Context context) {
        int id = getResourcesID(name, "color", context);
        if (id == 0) {
            return 0;
        }
        return context.getResources().getColor(id);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before the int cast truncates. For example, 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so 28, where a bare cast would give 27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 读取 assets 下的配置文件，读不到时返回空的 Properties
     */
    public static Properties readPropertites(Context context, String fileName) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                // Reads as UTF-8 because Properties.load with a bare InputStream would decode as
                // ISO-8859-1 and garble non-ASCII values.
                properties.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                // The inner finally closes the stream even when load throws; the outer catch
                // covers both a missing file and a failed load.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a failure, this holds whatever keys were read before the error, usually none.
        return properties;
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNetConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network gives false; a null service makes the next call throw, which the
            // catch also turns into false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 当前网络类型：NONE / WIFI / MOBILE / UNKNOWN
     */
    public static String getNetWorkTypeName(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No network or a network that is not connected gives "NONE". Types other than Wi-Fi
            // and mobile fall through to "UNKNOWN", as do exceptions.
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "MOBILE";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UNKNOWN";
    }

    /**
     * 设备 IMEI，系统不给时用 ANDROID_ID
     */
    public static String getPhoneIMEI(Context context) {
        String imei = null;
        try {
            // The telephony id is read only below Android Q and only with READ_PHONE_STATE
            // granted. In every other case, or when that id is empty, ANDROID_ID is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = manager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null; "" when no identifier is available.
        return imei == null ? "" : imei;
    }

    /**
     * wlan0 网卡的 MAC 地址，取不到返回 ""
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only an interface named wlan0, matched without case, is read, and the first
                // match decides the result.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two uppercase hex digits, joined by colons; bytes 0x0A and
                    // 0xFF give "0A:FF".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 interface exists or enumeration fails.
        return "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getUniqueID() {
        // A random UUID with its hyphens removed, giving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getRandLetter(int length) {
        return randomString(LETTERS, length);
    }

    public static String getRandNumber(int length) {
        return randomString(NUMBERS, length);
    }

    private static String randomString(String chars, int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from chars. A length of 0 or less gives "", and
            // getRandNumber(4) can return something like "0371", with a leading zero.
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 异常堆栈文本
     */
    public static String handleExceptionMsg(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Printing into a StringWriter captures the whole trace, including any causes, as text.
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        try {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去掉值的首尾空白，null 值改为 ""
     */
    public static void mapToMapTrim(Map<String, String> map) {
        // Changes the map in place through setValue and leaves keys untouched; map must be
        // non-null and its entries must allow setValue.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            entry.setValue(value == null ? "" : value.trim());
        }
    }

    public static String Md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes each byte unsigned, so every byte gives exactly two
                // lowercase digits and the digest gives 32 characters. A null text throws, and the
                // catch returns "".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 用系统浏览器等外部应用打开链接
     */
    public static void toUri(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start from a non-Activity context; if no app can open the link,
            // the exception is caught and nothing opens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // getApplicationLabel returns a CharSequence, which is converted to a plain String.
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static Drawable getAppIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationIcon(context.getApplicationInfo());
    }
}
