/*
 * Encrypts and decrypts short string values with AES in CBC mode, keyed by the MD5 digest of a key
 * string; the context-taking pair uses the app's package name as that key. encrypt puts a fresh
 * random 16-byte IV in front of the ciphertext and Base64-encodes the whole. decrypt splits the
 * decoded bytes at the same 16-byte boundary, so a value only decrypts with the key string that
 * produced it. Both return an empty string on any failure instead of throwing.
 */
package com.common.sdk.main.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 配置值的加解密。
 * 格式：Base64(16 字节随机 IV + AES/CBC/PKCS5Padding 密文)，AES 密钥为 MD5(key) 的 16 字节。
 * 本地缓存的配置以应用包名为 key；配置文件里的值以调用方给出的 key 加密。
 */
public class WebDialogUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * 把要缓存的配置值加密（密钥取自包名）
     */
    public static String getConfusedValue(Context context, String value) {
        return encrypt(value, context.getPackageName());
    }

    /**
     * 解密 getConfusedValue 得到的值，失败返回 ""
     */
    public static String getConfusedString(Context context, String value) {
        return decrypt(value, context.getPackageName());
    }

    /**
     * 用 key 解密 data，失败返回 ""
     */
    public static String decrypt(String data, String key) {
        try {
            // trim drops surrounding whitespace or newlines from the stored text; input that
            // decodes to fewer than 16 bytes makes the IV or doFinal step throw, so the method
            // returns an empty string.
            byte[] all = Base64.decode(data.trim(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(all, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String encrypt(String data, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on each call means encrypting the same value twice gives different output,
            // so stored strings cannot be compared to test equality.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, all, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, all, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // MD5 always yields 16 bytes, exactly the length of an AES-128 key, so any key string
        // gives a valid key.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(md5, "AES");
    }
}
