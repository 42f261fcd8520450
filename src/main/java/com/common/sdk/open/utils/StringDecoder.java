/*
 * Returns its argument unchanged; decode applies no transformation.
 */
package com.common.sdk.open.utils;

/**
 * 隐藏字符串的解码入口。按项目约定不做任何解码：原样返回传入的字符串。
 */
public class StringDecoder {

    public static String decode(String s) {
        return s;
    }
}
