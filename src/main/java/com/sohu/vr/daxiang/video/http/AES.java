/*
 * Decrypts AES/CBC/PKCS5Padding data with a 16-byte key built in one of two ways: from the static
 * password alone, or from a caller's dynamic key mixed with that password. Both public methods
 * build the key bytes and pass them to the private decrypt, which uses the same 16 bytes as both
 * key and IV. Every failure is caught and printed, so callers get null rather than an exception.
 */
package com.sohu.vr.daxiang.video.http;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES128解密
 */
public class AES {
    private static final String PASSWORD = "AES_PASSWORD_PLACEHOLDER"; //静态密码

    /**
     * Each character is read as a base-32 digit, so 'a' would be 10, and each digit is an index
     * into the dynamic key's bytes.
     */
    private static final String DYNAMIC_KEY = "79behimr"; //动态密钥的索引值

    /**
     * Built lazily by instance(). Its eight entries choose which dynamic key bytes fill keyBuf[0]
     * to keyBuf[7].
     */
    private static int[] DYNAMIC_INDEX; //动态密钥的索引数组

    /**
     * The double check parses the index string only once. The array is published only after all of
     * its entries are filled.
     */
    private static void instance() {
        if (DYNAMIC_INDEX == null) {
            synchronized (AES.class) {
                if (DYNAMIC_INDEX == null) {
                    int[] indexArray = new int[8];
                    char[] key_index_array = DYNAMIC_KEY.toCharArray();
                    for (int i = 0; i < key_index_array.length; i++) {
                        indexArray[i] = Integer.valueOf(String.valueOf(key_index_array[i]), 32);
                    }
                    DYNAMIC_INDEX = indexArray;
                }
            }
        }
    }

    /**
     * 解密
     * @param data 要解密的数据
     * @return 解密数据
     */
    public static byte[] decrypt(byte[] data) {
        byte[] result = null;

        try {
            byte[] keyArray = PASSWORD.getBytes();
            // Password bytes beyond the 16th are dropped, and a shorter password leaves the
            // remaining positions at zero.
            byte[] keyBuf = new byte[16];
            for (int i = 0; i < keyArray.length && i < keyBuf.length; i++) {
                keyBuf[i] = keyArray[i];
            }
            result = decrypt(data, keyBuf);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 解密
     * @param data 要解密的数据
     * @param key 动态密钥
     * @return 解密数据
     */
    public static byte[] decrypt(byte[] data, String key) {

        // Must run before DYNAMIC_INDEX is read below.
        instance();

        byte[] result = null;

        try {
            byte[] keyBuf = new byte[16];

            byte[] key_array = key.getBytes();
            // If the key has too few bytes for the largest index, this throws, and the catch turns
            // that into a null result.
            for (int i = 0; i < DYNAMIC_INDEX.length; i++) {
                keyBuf[i] = key_array[DYNAMIC_INDEX[i]];
            }

            byte[] static_key_array = PASSWORD.getBytes();
            // Password bytes fill positions from k, the dynamic key's byte length, up to 15. For
            // example, a 12-byte key takes password bytes 12 to 15 and leaves 8 to 11 at zero,
            // while a key of 16 or more bytes takes no password bytes.
            int k = key_array.length;
            for (int i = k; i < static_key_array.length && i < keyBuf.length; i++) {
                keyBuf[i] = static_key_array[i];
            }

            result = decrypt(data, keyBuf);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 解密
     * @param data 要解密的数据
     * @param keyBuf 密钥
     * @return 解密数据
     */
    private static byte[] decrypt(byte[] data, byte[] keyBuf) {
        byte[] result = null;

        try {
            SecretKeySpec skeySpec = new SecretKeySpec(keyBuf, "AES");
            // The key bytes double as the IV.
            IvParameterSpec iv = new IvParameterSpec(keyBuf);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            // Any failure here, such as a padding error from a wrong key, results in null.
            result = cipher.doFinal(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
