/*
 * Formats epoch milliseconds as a date, or as a date with hours and minutes, in the device's
 * default locale and time zone.
 */
package com.example.blke.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化, 参数为毫秒
 */
public class DateUtils {

    /* 日期, 如 2017.07.14 */
    public static String format(long millis) {
        // A new SimpleDateFormat on each call avoids sharing that non-thread-safe formatter
        // between threads.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(millis));
    }

    /* 日期和时间, 如 2017-07-14 10:40 */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
