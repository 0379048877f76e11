package app.datetime;

import cn.hutool.core.date.DateTime;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期相关工具类
 */
public class CalendarUtil {

    /**
     * 将Date对象转为Calendar对象<br>
     * 如果为DateTime对象，直接转换，否则new出来
     *
     * @param date 日期对象
     * @return {@link Calendar}
     */
    public static Calendar toCalendar(Date date) {
        if (date instanceof DateTime) {
            return ((DateTime) date).toCalendar();
        } else {
            return toCalendar(date.getTime());
        }
    }

    /**
     * 转换为Calendar对象
     *
     * @param milliseconds 日期的毫秒数
     * @return {@link Calendar}
     */
    public static Calendar toCalendar(long milliseconds) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return calendar;
    }
}
