/*
 * Formats epoch-millisecond times as short date labels, replacing the current day or the previous
 * day with localized words. isToday and isYesterday both reduce to isSameDate, which compares
 * year, month and day of month in the device's default time zone, and each formatter is built per
 * call with the default locale.
 */
package com.sohu.vr.daxiang.video.Util;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    private static final String DateFormat = "yyyy.MM.dd";
    private static final String DateFormatHM = "HH:mm";

    /**
     * Returns the "today" string for any time on the current calendar day, otherwise the
     * yyyy.MM.dd form.
     */
    public static String getDate(long time) {
        if (isSameDate(time, System.currentTimeMillis())) {
            return MainApplication.getInstance().getString(R.string.recommend_today);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(DateFormat);
            Date date = new Date(time);
            return sdf.format(date);
        }
    }

    public static String getDateYMD(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Three tiers: a time today shows as HH:mm, one from yesterday shows the yesterday string, and
     * anything else, including future days, shows yyyy.MM.dd.
     */
    public static String getDateNotification(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(new Date(System.currentTimeMillis()));
        if (isToday(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat(DateFormatHM);
            Date date = new Date(time);
            return sdf.format(date);
        } else if (isYesterday(time)){
            return MainApplication.getInstance().getString(R.string.yesterday);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(DateFormat);
            Date date = new Date(time);
            return sdf.format(date);
        }
    }

    public static boolean isToday(long time) {
        return isSameDate(time, System.currentTimeMillis());
    }

    public static boolean isYesterday(long time) {
        Calendar calYesterday = Calendar.getInstance();
        calYesterday.setTime(new Date(System.currentTimeMillis()));
        // Subtracting one day through Calendar rolls across month and year boundaries, so the
        // first of a month checks against the previous month's last day.
        calYesterday.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = calYesterday.getTimeInMillis();
        return isSameDate(time, yesterday);
    }

    /**
     * Times of day are ignored; two instants an hour apart on either side of local midnight count
     * as different dates.
     */
    public static boolean isSameDate(long time1, long time2) {
        Calendar calDate1 = Calendar.getInstance();
        calDate1.setTime(new Date(time1));
        Calendar calDate2 = Calendar.getInstance();
        calDate2.setTime(new Date(time2));
        return ((calDate1.get(Calendar.YEAR) == calDate2.get(Calendar.YEAR))
                && (calDate1.get(Calendar.MONTH) == calDate2.get(Calendar.MONTH)) && (calDate1.get(Calendar.DAY_OF_MONTH) == calDate2
                .get(Calendar.DAY_OF_MONTH)));
    }
}
