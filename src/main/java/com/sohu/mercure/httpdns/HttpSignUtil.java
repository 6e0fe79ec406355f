/*
 * Builds an HTTP authorization value: it joins method, content MD5, date, key text and URL with
 * newlines, signs that text with HMAC-SHA1, Base64-encodes the digest and prefixes it with the
 * access-key text and a colon.
 */
package com.sohu.mercure.httpdns;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HttpSignUtil {
	// 获取数字签名的结果
		public static String getSignResult(String method, long date,
				String MD5Content, String url) {
			// 签名需要使用的 StringBuilder
			StringBuilder sb = new StringBuilder(method);
			// The field order forms the signed text; for example, method GET with an empty MD5
			// starts "GET\n\n" followed by the date.
			sb.append("\n").append(MD5Content).append("\n").append(date)
					.append("\n").append("YOUR_SECRET_KEY")
					.append("\n").append(url);
			String content = sb.toString();

			try {
				// 使用 secretKey 作为密钥,使用  HmacSHA1  签名
				Mac mac = Mac.getInstance("HmacSHA1");
				SecretKeySpec secretKey = new SecretKeySpec("YOUR_SECRET_KEY"
						.getBytes(), "HmacSHA1");
				mac.init(secretKey);
				// Base64.NO_WRAP keeps the signature free of line breaks.
				String sign = Base64.encodeToString(
						mac.doFinal(content.getBytes()), Base64.NO_WRAP);
				String authHeaderInfo = "YOUR_ACCESS_KEY:" + sign;
				return authHeaderInfo;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}
			// Returns an empty string when HmacSHA1 is unavailable or the key is rejected.
			return "";
		}
}
