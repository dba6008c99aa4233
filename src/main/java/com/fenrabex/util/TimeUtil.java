/*
 * Date helpers that use the default time zone and locale.
 */
package com.fenrabex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 不补零的日期时间文本，如 2026-9-1 8:5:0
     */
    public static String getDateNoZero(long millis) {
        // Fields are not zero-padded, so lengths vary and the text does not sort in time order.
        return new SimpleDateFormat("yyyy-M-d H:m:s").format(new Date(millis));
    }

    /**
     * 今天是星期几，星期一为 1，星期日为 7
     */
    public static int getTimeWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7, so Sunday maps to 7 and Monday (2) maps to
        // 1.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * 从 first（yyyy-MM-dd）到今天的天数
     */
    public static long gapDays(String first) {
        try {
            Date begin = new SimpleDateFormat("yyyy-MM-dd").parse(first);
            // Integer division truncates: 36 hours after midnight of first gives 1. A future date
            // gives a negative count.
            return (System.currentTimeMillis() - begin.getTime()) / (24L * 60 * 60 * 1000);
        } catch (ParseException e) {
            return 0;
        }
    }
}
