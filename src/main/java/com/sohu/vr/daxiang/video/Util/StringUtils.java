/*
 * Formats strings for display: formatUrl turns server picture paths into full URLs, getFileSize
 * and getPraiseCount turn numbers into labels, and highLightShowTextView colours a search word
 * inside a TextView. The methods are static and share no state.
 */
package com.sohu.vr.daxiang.video.Util;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.constant.Constants;

/**
 * 字符串工具: URLs of server pictures, sizes and counts for display, search-word highlighting.
 */
public class StringUtils {

    /**
     * Full URL of a picture. The server gives pictures as paths on the picture CDN
     * (Constants.CDN_DOMAIN_PHOTO); a URL that already has a scheme is returned unchanged, and so
     * is an empty one.
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        // A slash is added only when the path lacks one, so "a.jpg" and "/a.jpg" give the same
        // URL; the path is not checked in any other way.
        return Constants.CDN_DOMAIN_PHOTO + (url.startsWith("/") ? "" : "/") + url;
    }

    /**
     * Bytes with two decimals in B, KB or M, e.g. 1536 gives "1.5KB" and 3145728 gives "3.0M".
     */
    public static String getFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Rounding the value in hundredths keeps at most two decimals: 1536 / 1024.0 is 1.5,
            // times 100 is 150, and dividing by 100 gives the double 1.5, printed as "1.5".
            return (double) Math.round(size / 1024.0 * 100) / 100 + "KB";
        } else {
            return (double) Math.round(size / 1024.0 / 1024.0 * 100) / 100 + "M";
        }
    }

    /**
     * The like count as shown under the video; the label is read back as an integer when the user
     * likes or unlikes, so it stays a plain number.
     */
    public static String getPraiseCount(long count) {
        return String.valueOf(count);
    }

    /**
     * Shows text in the view with every occurrence of key (ignoring case) in the highlight colour
     * c1. A null text shows empty; an empty key shows the text plain.
     */
    public static void highLightShowTextView(String text, String key, TextView textView) {
        if (text == null) {
            textView.setText("");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            textView.setText(text);
            return;
        }
        int color = ContextCompat.getColor(textView.getContext(), R.color.c1);
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase();
        String lowerKey = key.toLowerCase();
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            int end = start + lowerKey.length();
            // Each match needs its own span object, because setting the same ForegroundColorSpan
            // again would only move it to the last range.
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts at end, so matches never overlap: the key "aa" in "aaa"
            // colours only the first two letters.
            start = lowerText.indexOf(lowerKey, end);
        }
        textView.setText(spannable);
    }
}
