package com.common.sdk.m.confuse.support;

import com.common.sdk.open.utils.C;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestHex {
    private static MessageDigest digest;
    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    static {
        try {
            digest = MessageDigest.getInstance(C.o("TUQ1"));
        } catch (NoSuchAlgorithmException e) {
        }
    }

    public static String hashString(String input) {
        return digestHex(input.getBytes());
    }

    public static String digestHex(byte[] input) {
        digest.update(input);
        return toHex(digest.digest());
    }

    private static String toHex(byte[] bytes) {
        return toHex(bytes, 0, bytes.length);
    }

    private static String toHex(byte[] bytes, int offset, int length) {
        int i = offset;
        StringBuffer stringBuffer = new StringBuffer(length * 2);
        int end = length + i;
        while (i < end) {
            appendHexByte(bytes[i], stringBuffer);
            i++;
        }
        return stringBuffer.toString();
    }

    private static void appendHexByte(byte value, StringBuffer stringBuffer) {
        int i = (value & 240) >> 4;
        char high = hexDigits[i];
        char low = hexDigits[value & 15];
        stringBuffer.append(high);
        stringBuffer.append(low);
    }
}
