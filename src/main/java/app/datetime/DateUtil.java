/*
 * Converts between Date, DateTime and java.time values, formats dates and durations, and parses
 * date strings. Most parsing funnels into parse with a fixed pattern, which builds a hutool
 * DateTime. parseDateTimeAuto handles unknown input by classifying the trimmed string. It tries
 * all-digit strings by length, then a bare time completed with today's date, the placeholder list,
 * and ISO-like strings containing 'T'. After that it tries a normalized yyyy-MM-dd form chosen by
 * its colon count, and finally the millisecond pattern. toInstant resolves zone-less java.time
 * types through the system default zone.
 */
package app.datetime;

import cn.hutool.core.date.format.DateParser;

import cn.hutool.core.lang.PatternPool;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import cn.hutool.core.date.BetweenFormater;
import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateException;
import cn.hutool.core.date.DateTime;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 时间工具类
 */
public class DateUtil extends CalendarUtil{
    /**
     * {@link TemporalAccessor} 转 {@link DateTime}
     *
     * @param dateTime {@link TemporalAccessor}
     * @return 日期对象
     */
    public static DateTime fromTemporal(TemporalAccessor dateTime) {
        // How the temporal's fields are read is left entirely to the DateTime constructor; no null
        // check is made here.
        return new DateTime(dateTime);
    }

    /**
     * {@link Date} 转 {@link DateTime}
     *
     * @param date {@link Date}
     * @return {@link DateTime}
     */
    public static DateTime toDateTime(Date date) {
        // An existing DateTime is returned as the same instance, not a copy; any other Date is
        // wrapped by newDateTime.
        if (date instanceof DateTime) {
            return (DateTime) date;
        }
        return newDateTime(date);
    }


    /**
     * 转换为DateTime对象
     *
     * @param date 日期
     * @return {@link DateTime}
     */
    public static DateTime newDateTime(Date date) {
        return new DateTime(date);
    }


    /**
     * 根据特定格式格式化日期
     *
     * @param date 被格式化的日期
     * @return 格式化后的字符串
     */
    public static String formatDate(Date date) {
        // A null date yields null instead of an exception; otherwise the output carries only the
        // date part in the yyyy-MM-dd pattern.
        if (null == date) {
            return null;
        }
        return DatePattern.NORM_DATE_FORMAT.format(date);
    }


    /**
     * 将特定格式的日期转换为Date对象
     *
     * @param dateStr     标准形式的字符串日期
     * @return 日期对象
     */
    public static DateTime parseDateTime(CharSequence dateStr) {
        if (null == dateStr) {
            return null;
        }
        // Only the yyyy-MM-dd HH:mm:ss layout is accepted here; other layouts fail inside the
        // DateTime constructor.
        return parse(dateStr, DatePattern.NORM_DATETIME_FORMAT);
    }


    /**
     * 解析当天的时间，前面拼接当前日期
     *
     * @param timeStr 时间字符串
     * @return 日期对象
     */
    public static DateTime parseTimeOfToday(CharSequence timeStr) {
        // The date prefix contains no colons, so the colon count below comes only from timeStr.
        // For example, "08:30" has one colon and uses the minute pattern, while "08:30:15" has two
        // and uses the seconds pattern.
        final String today = getNowString();
        final String dateStr = StrUtil.format("{} {}", today, timeStr);
        if (1 == StrUtil.count(dateStr, ':')) {
            // 时间只有小时和分
            return parse(dateStr, "yyyy-MM-dd HH:mm");
        }
        return parse(dateStr, DatePattern.NORM_DATETIME_FORMAT);
    }

    /**
     * 获取当前时间字符串
     *
     * @return 当前时间字符串
     */
    public static String getNowString() {
        // Despite the name, only today's date is returned, formatted by formatDate;
        // parseTimeOfToday depends on this being the date without a time.
        return formatDate(new DateTime());
    }


    /**
     * 将特定格式的日期转换为Date对象
     *
     * @param dateStr 待转换的日期字符串
     * @param format  日期格式
     * @return 日期对象
     */
    public static DateTime parse(CharSequence dateStr, DateParser format) {
        return new DateTime(dateStr, format);
    }

    /**
     * 自动识别一些常用格式的日期时间
     *
     * @param dateStr 日期字符串
     * @return 日期
     */
    public static DateTime parseDateTimeAuto(CharSequence dateStr) {
        // Null or blank input returns null rather than throwing.
        if (StrUtil.isBlank(dateStr)) {
            return null;
        }

        // The length taken below is that of this trimmed string, and it is reused later even after
        // normalization changes the text.
        final String dateStrTrim = StrUtil.removeAll(dateStr.toString().trim(), new char[]{});
        final int length = dateStrTrim.length();

        // All-digit strings are classified only by length: 14 is yyyyMMddHHmmss, 17 adds
        // milliseconds, 8 is a date and 6 is HHmmss. Digit strings of any other length fall
        // through to the normalization path.
        if (NumberUtil.isNumber(dateStrTrim)) {// 全数字，可能为纯时间，也可能为yyyyMMdd或者yyyyMMddHHmmss的日期
            if (length == 14) {
                // yyyyMMddHHmmss
                return parse(dateStrTrim, DatePattern.PURE_DATETIME_FORMAT);
            } else if (length == 17) {
                // yyyyMMddHHmmssSSS
                return parse(dateStrTrim, DatePattern.PURE_DATETIME_MS_FORMAT);
            } else if (length == 8) {
                //yyyyMMdd
                return parse(dateStrTrim, DatePattern.PURE_DATE_FORMAT);
            } else if (length == 6) {
                //HHmmss
                return parse(dateStrTrim, DatePattern.PURE_TIME_FORMAT);
            }
        } else if (ReUtil.isMatch(PatternPool.TIME, dateStrTrim)) {// 时间格式
            // A bare time string is completed with today's date before it is parsed.
            return parseTimeOfToday(dateStrTrim);
        } else if (StrUtil.containsAny(dateStrTrim, placeholders)) {
            // A match against any entry of placeholders sends the string to the standard date-time
            // parser.
            return parseDateTime(dateStrTrim);
        } else if (StrUtil.contains(dateStrTrim, 'T')) {
            // 类ISO8601时间格式
            return parseIsoDateTime(dateStrTrim);
        }

        // 常规日期格式化
        final String normalDateStr = normalizeDateString(dateStrTrim);
        // For a date-led string, the number of colons picks the pattern. For example, "yyyy-MM-dd
        // HH:mm" has one colon and uses the minute pattern, while three or more colons skip the
        // switch.
        if (ReUtil.isMatch(DatePattern.REGEX_NORM, normalDateStr)) {
            //带有日期的时间
            final int colonCount = StrUtil.count(normalDateStr, ':');
            switch (colonCount) {
                case 0:
                    //yyyy-MM-dd | yyyy/MM/dd
                    return parse(normalDateStr, DatePattern.NORM_DATE_FORMAT);
                case 1:
                    //yyyy-MM-dd HH:mm
                    return parse(normalDateStr, DatePattern.NORM_DATETIME_MINUTE_FORMAT);
                case 2:
                    // yyyy-MM-dd HH:mm:ss
                    return parse(normalDateStr, DatePattern.NORM_DATETIME_FORMAT);
            }
        }


        // Anything still unmatched that is shorter than 21 characters is rejected. A 23-character
        // "yyyy-MM-dd HH:mm:ss.SSS" passes and is tried with the millisecond pattern.
        if (length < 21) {
            throw new DateException("No format fit for date String [{}] !", normalDateStr);
        }
        return parse(normalDateStr, DatePattern.NORM_DATETIME_MS_FORMAT);
    }

    /**
     * 将特定格式的日期转换为Date对象
     *
     * @param dateStr          待转换的日期字符串
     * @param dateFormatPattern 日期格式
     * @return 日期对象
     */
    public static DateTime parse(CharSequence dateStr, String dateFormatPattern) {
        return new DateTime(dateStr, dateFormatPattern);
    }


    /**
     * 格式形如:2017-03-27T11:37:00.680Z 或 2017-03-01T08:00:00+08:00 或 2017-03-01T08:00:00 的转换
     *
     * @param timeInISO 类ISO8601时间格式
     * @return 日期对象
     */
    public static DateTime parseIsoDateTime(String timeInISO) {
        // Null input returns null.
        if (null == timeInISO) {
            return null;
        }

        int length = timeInISO.length();
        // With 'Z' the string is read as UTC: 20 characters is yyyy-MM-ddTHH:mm:ssZ, and 24 adds
        // .SSS. Without 'Z', 24 or 25 characters fit an offset written as +0800 or +08:00, and 28
        // or 29 add milliseconds.
        if (StrUtil.contains(timeInISO, 'Z')) {
            //UTC 时间
            if (length == 20) {
                return parse(timeInISO, DatePattern.UTC_FORMAT);
            } else if (length == 24) {
                return parse(timeInISO, DatePattern.UTC_MS_FORMAT);
            }
        } else {
            //带时区时间
            if (length == 24 || length == 25) {
                return parse(timeInISO, DatePattern.UTC_WITH_ZONE_OFFSET_FORMAT);
            } else if (length == 28 || length == 29) {
                return parse(timeInISO, DatePattern.UTC_MS_WITH_ZONE_OFFSET_FORMAT);
            }
        }

        // Every length not listed above ends here with a DateException.
        throw new DateException("No format fit for date String [{}] !", timeInISO);
    }

    // 格式化时间

    /**
     * 格式化时间差
     *
     * @param betweenMs 时间差，单位：毫秒
     * @param level     级别，指定级别为结束级别
     * @return 格式化后的时间差
     */
    public static String formatDuration(long betweenMs, BetweenFormater.Level level) {
        // The level sets the smallest unit that appears in the text.
        return new BetweenFormater(betweenMs, level).format();
    }

    /**
     * 是否闰年
     *
     * @param year 年
     * @return 是否闰年
     */
    public static boolean isLeapYear(int year) {
        // GregorianCalendar applies Julian leap rules to years before its Gregorian cutover, so
        // early years may differ from a purely proleptic rule.
        return new GregorianCalendar().isLeapYear(year);
    }

    /**
     * 规范化日期时间字符串，方便识别<br>
     * 包括： 1. 年月日的分隔符规范化 2. 去除不必要的空格
     *
     * @param dateStr 日期时间字符串
     * @return 规范后的字符串
     */
    public static String normalizeDateString(CharSequence dateStr) {
        // Blank input is returned as is, and null stays null.
        if (StrUtil.isBlank(dateStr)) {
            return StrUtil.str(dateStr);
        }

        // 日期时间分开处理
        final List<String> dateAndTime = StrUtil.split(dateStr, ' ');
        final int count = dateAndTime.size();
        // Input with more than two space-separated pieces is returned unchanged, so normalization
        // only handles "date" or "date time".
        if (count < 1 || count > 2) {
            return StrUtil.str(dateStr);
        }
        final StringBuilder builder = StrUtil.builder();

        // 日期部分
        final String datePart = dateAndTime.get(0).replaceAll("", "-");
        builder.append(StrUtil.removeSuffix(datePart, ""));
        // 时间部分
        if (count == 2) {
            builder.append(' ').append(StrUtil.removeSuffix(dateAndTime.get(1).replaceAll("", ":"), ":"));
        }

        return builder.toString();
    }

    /**
     * 格式化时间差，只保留毫秒级别
     *
     * @param betweenMs 时间差，单位：毫秒
     * @return 格式化后的时间差
     */
    public static String formatMillis(long betweenMs) {
        // This is formatDuration with the level fixed at milliseconds.
        return new BetweenFormater(betweenMs, BetweenFormater.Level.MILLSECOND).format();
    }

    /**
     * TemporalAccessor转为java.time.Instant
     *
     * @param temporalAccessor TemporalAccessor
     * @return Instant
     */
    public static Instant toInstant(TemporalAccessor temporalAccessor) {
        // Null input returns null.
        if (null == temporalAccessor) {
            return null;
        }

        if (temporalAccessor instanceof Instant) {
            return (Instant) temporalAccessor;
        } else if (temporalAccessor instanceof LocalDateTime) {
            // Zone-less date-times are placed in the system default zone, so the same
            // LocalDateTime gives different instants on devices with different zone settings.
            return ((LocalDateTime) temporalAccessor).atZone(ZoneId.systemDefault()).toInstant();
        } else if (temporalAccessor instanceof ZonedDateTime) {
            return ((ZonedDateTime) temporalAccessor).toInstant();
        } else if (temporalAccessor instanceof OffsetDateTime) {
            return ((OffsetDateTime) temporalAccessor).toInstant();
        } else if (temporalAccessor instanceof LocalDate) {
            // A LocalDate becomes the start of that day in the default zone.
            return ((LocalDate) temporalAccessor).atStartOfDay(ZoneId.systemDefault()).toInstant();
        } else if (temporalAccessor instanceof LocalTime) {
            // Times without a date are anchored to the current local date, so the result changes
            // from day to day for the same input.
            return ((LocalTime) temporalAccessor).atDate(LocalDate.now()).atZone(ZoneId.systemDefault()).toInstant();
        }else if (temporalAccessor instanceof OffsetTime){
            return ((OffsetTime) temporalAccessor).atDate(LocalDate.now()).toInstant();
        }
        // 其它实现交给Instant.from转换
        return Instant.from(temporalAccessor);
    }

    /**
     * 得到毫秒数
     *
     * @param isNano 是否使用高精度时间，单位纳秒
     * @return 时间毫秒数或纳秒数
     */
    public static long getNowTicks(boolean isNano) {
        // nanoTime has an arbitrary origin and only differences between two calls are meaningful;
        // it cannot be compared with currentTimeMillis values.
        return isNano ? System.nanoTime() : System.currentTimeMillis();
    }

    /**
     * 包含其中任一字符串时，按标准日期时间格式解析
     */
    public static final String[] placeholders =
            new String[]{"", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "",
                    "", "", "", "", "", ""};
}
