/*
 * Checks typed input against fixed regular expressions: isMobileNO accepts only mobile numbers,
 * isValidPhone also accepts fixed-line ones, and isValidEmail accepts e-mail addresses; each
 * returns false for null instead of throwing.
 */
package com.sohu.vr.daxiang.video.Util;

import java.util.regex.Pattern;

/**
 * 输入规则校验: phone numbers and e-mail addresses typed by the user.
 */
public class RuleUtils {

    /**
     * 手机号: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 固定电话: an optional area code (0 and 2 or 3 digits, optionally followed by "-") and a 7 or
     * 8 digit number.
     */
    private static final Pattern TELEPHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

    /**
     * The local part allows word characters, dots, plus and minus; after "@" the domain needs at
     * least one dot-separated part after its first label, so a bare host name with no dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isMobileNO(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * A contact phone: a mobile number or a fixed-line one.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && (MOBILE.matcher(phone).matches() || TELEPHONE.matcher(phone).matches());
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
