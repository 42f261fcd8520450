/*
 * Forwards each string to StringDecoder.decode and returns its result as is.
 */
package com.common.sdk.open.utils;

/**
 * 隐藏字符串的简写入口，交给 {@link StringDecoder#decode(String)}。
 */
public class C {

    public static String o(String s) {
        return StringDecoder.decode(s);
    }
}
