/*
 * Symmetric encoding for request and response text: both directions apply the same XOR with a
 * fixed repeating byte key, wrapped in URL-safe Base64 without line breaks.
 */
package com.common.sdk.m.confuse.codec;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 请求/响应数据的编码
 * 编码：UTF-8 字节与密钥逐字节循环异或，再做 URL 安全的 Base64（不换行）；
 * 解码为其逆过程，服务端按同样方式处理。
 */
public class ConfuseUtils {
    private static final byte[] KEY = "common_sdk_confuse".getBytes(StandardCharsets.UTF_8);

    /**
     * 编码请求数据
     */
    public static String encode(Context context, String data) {
        byte[] bytes = xor(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * 解码响应数据
     */
    public static String decrypt(Context context, String data) {
        byte[] bytes = xor(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] input) {
        byte[] out = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            // The key repeats by index: with an n-byte key, input byte n uses key byte 0. Applying
            // XOR twice with the same key restores the input, so decrypt reuses this method.
            out[i] = (byte) (input[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
