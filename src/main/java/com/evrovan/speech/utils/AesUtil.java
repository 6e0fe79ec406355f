/*
 * Holds one fixed AES key, built in a static initializer from the UTF-8 bytes of a constant, and
 * encrypts byte arrays with AES/ECB/PKCS5Padding.
 */
package com.evrovan.speech.utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
	private static byte[] aesKey;
	static {
		try {
			aesKey = "AES_KEY_16_BYTES".getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static byte[] getAesKey(){
		return aesKey;
	}

	public static byte[] encrypt(byte[] input,byte[] key) throws GeneralSecurityException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		// Padding rounds the output up to the next multiple of 16 bytes, so 20 input bytes give
		// 32.
		return cipher.doFinal(input);
	}
}
