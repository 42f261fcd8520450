/*
 * Reads a whole file into memory as a string, returning null instead of throwing on any failure.
 */
package com.common.sdk.open.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileUtils {

    /**
     * 读取文件全部内容，charsetName 为空时用系统默认编码；读取失败返回 null
     */
    public static String readFile2String(File file, String charsetName) {
        // Missing paths and directories return null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            if (TextUtils.isEmpty(charsetName)) {
                // new String without a charset uses the platform default, which on Android is
                // UTF-8.
                return new String(out.toByteArray());
            }
            return new String(out.toByteArray(), charsetName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    // A close failure is ignored so it cannot replace a result already produced.
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
