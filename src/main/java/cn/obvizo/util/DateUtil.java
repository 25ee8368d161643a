/*
 * Converts between epoch milliseconds, Date objects and date strings, and builds relative labels
 * such as today, yesterday or a month-day string for display. Each call builds its own
 * SimpleDateFormat in the default time zone and locale, so no formatter state is shared between
 * calls. Most formatters return an empty string for null input, while the parsing helpers return
 * null or 0 when the text cannot be parsed. The relative-label methods follow one path: getNowTime
 * gives today as "yyyy-MM-dd", that text and the target are reduced to midnight, and daysBetween
 * turns the gap into a whole day count that a switch maps to a label.
 */
package cn.obvizo.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期工具类
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    public static final String TAG = DateUtil.class.getSimpleName();
    /**
     * 一小时毫秒数
     */
    public static long oneHourMillis = 1000 * 60 * 60;
    /**
     * 一天毫秒数
     */
    public static long oneDayMillis = 24 * oneHourMillis;

    /**
     * 将Date 日期转换成 "MM-dd HH:mm"格式
     *
     * @param dt
     * @return
     */
    public static String getMonDayHourMinZh(Date dt) {

        String dateStr = "";
        // Null input yields "" instead of an exception; the other Date formatters here follow the
        // same rule.
        if (dt != null) {
            SimpleDateFormat dateForamt = new SimpleDateFormat("MM-dd HH:mm");
            dateStr = dateForamt.format(dt);
        }

        return dateStr;
    }

    /**
     * 将Date 日期转换成 "yyyy-MM-dd"格式
     *
     * @param dt
     * @return
     */
    public static String getYearMonDay(Date dt) {

        String dateStr = "";
        if (dt != null) {
            SimpleDateFormat dateForamt = new SimpleDateFormat("yyyy-MM-dd");
            dateStr = dateForamt.format(dt);
        }

        return dateStr;
    }

    /**
     * The argument goes to Date as epoch milliseconds.
     */
    public static String get10sDateStr(long millis) {
        // The default time zone decides the calendar day, so the same millis value can print as
        // different dates on devices in different zones.
        Date date = new Date(millis);
        return get10sDateStr(date);
    }

    /**
     * 将Date 日期转换成 "yyyy-MM-dd"格式
     *
     * @param dt
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String get10sDateStr(Date dt) {

        String dateStr = "";
        if (dt != null) {
            SimpleDateFormat dateForamt = new SimpleDateFormat("yyyy-MM-dd");
            dateStr = dateForamt.format(dt);
        }

        return dateStr;
    }


    public static String TimeStamp2Date(Long timestamp) {
        // Unlike its siblings it has no null check: a null Long throws NullPointerException when
        // it is unboxed. The pattern puts two spaces between the date and the time.
        Date date = new Date(timestamp);
        SimpleDateFormat dateForamt = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        return dateForamt.format(date);
    }

    /**
     * "yyyy-MM-dd  HH:mm"
     *
     * @param dt
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String get16SFormatDate(Date dt) {
        String returnDateStr = "";
        if (dt != null) {
            SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            returnDateStr = sFormat.format(dt);
        }
        return returnDateStr;
    }

    /**
     * "MM月dd日"
     *
     * @param date
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCnMonthDay(Long date) {
        String returnDateStr = "";
        // Null returns "" early. 月 and 日 are literal characters in the pattern, so the output is a
        // two-digit month and day around them.
        if (date == null) {
            return returnDateStr;
        } else {
            SimpleDateFormat sFormat = new SimpleDateFormat("MM月dd日");
            Date dt = new Date(date);
            returnDateStr = sFormat.format(dt);
        }
        return returnDateStr;
    }

    /**
     * 将日期字符串转化为，Long型
     *
     * @param dateStr
     * @param forMatStr
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static Long dateStrToLong(String dateStr, String forMatStr) {
        Long returnDate = null;
        // Returns null when ObjectUtil.isNotEmpty rejects dateStr or when parsing fails, after
        // printing the stack trace, so callers must check for null before unboxing.
        if (ObjectUtil.isNotEmpty(dateStr)) {
            try {
                SimpleDateFormat formater = new SimpleDateFormat(forMatStr);
                Date date = formater.parse(dateStr);
                returnDate = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return returnDate;
    }


    /**
     * 将Date日期换为 HH:mm格式时间字符串
     *
     * @param date
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getHourMin(Long date) {
        String returnDateStr = "";
        // Null returns "" early; otherwise only the 24-hour clock time of that instant is kept.
        if (date == null) {
            return returnDateStr;
        } else {
            SimpleDateFormat sFormat = new SimpleDateFormat("HH:mm");
            Date dt = new Date(date);
            returnDateStr = sFormat.format(dt);
        }
        return returnDateStr;
    }

    /**
     * Produces "今天 HH:mm", "昨天 HH:mm" or "MM-dd HH:mm". startDate goes in as a full Date because
     * daysBetween strips the time of day itself. A future time gives a negative diff and falls to
     * the default case. The result is null for null input or a parse failure.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDiffOfDayMethod(Long startDate) {
        String returnStr = null;
        if (startDate != null) {
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
            Date today;
            try {
                today = formater.parse(getNowTime());
                Date day = new Date(startDate);
                int diff = daysBetween(day, today);
                switch (diff) {
                    case 0:
                        returnStr = "今天 " + getHourMin(startDate);
                        break;
                    case 1:
                        returnStr = "昨天 " + getHourMin(startDate);
                        break;
                    default:
                        // get10sDateStr gives "yyyy-MM-dd"; cutting after the first "-" leaves
                        // "MM-dd", which is followed by a space and the time.
                        returnStr = get10sDateStr(startDate).substring(get10sDateStr(startDate).indexOf("-") + 1) + " " + getHourMin(startDate);
                        break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return returnStr;
    }

    /**
     * 某时间距离现在的天数差
     *
     * @param startDate
     * @return
     */
    public static String getDiffOfDay(Long startDate) {
        // Works like getDiffOfDayMethod with shorter labels: the same day gives only "HH:mm", the
        // day before gives "昨天" with no time, and older days give "MM-dd". startDate is cut to
        // midnight by a format-then-parse round trip before it is compared.
        String returnStr = null;
        if (startDate != null) {
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
            Date today;
            try {
                today = formater.parse(getNowTime());
                Date day = formater.parse(get10sDateStr(startDate));
                int diff = daysBetween(day, today);
                switch (diff) {
                    case 0:
                        returnStr = getHourMin(startDate);
                        break;
                    case 1:
                        returnStr = "昨天";
                        break;
                    default:
                        returnStr = get10sDateStr(startDate).substring(get10sDateStr(startDate).indexOf("-") + 1);
                        break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return returnStr;
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    private static String getNowTime() {
        // Today's date without a time; parsing this text back gives local midnight.
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return bartDateFormat.format(ca.getTime());
    }

    /**
     * 计算2个日期间的天数
     *
     * @param smdate
     * @param bdate
     * @return
     * @throws ParseException
     */
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        // Both dates are formatted and parsed back to drop the time of day, so 23:59 on one day
        // and 00:01 on the next are one day apart. The result is positive when bdate is later than
        // smdate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(sdf.format(smdate));
        Date date1 = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date1);
        long time2 = cal.getTimeInMillis();
        // Dividing by 86,400,000 and rounding absorbs days that are 23 or 25 hours long around
        // daylight-saving shifts: a 23-hour gap gives about 0.958, which rounds to 1.
        long between_days = Math.round((time2 - time1) / (double) (1000 * 3600 * 24));

        // The long is converted through a string; a day count outside the int range throws
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * @param s
     * @return
     */
    public static long string2date(String s) {
        // Any exception, including unparseable text, returns 0, so a result of 0 means either a
        // failure or the epoch instant itself.
        long time = 0;
        try {
            Format f = new SimpleDateFormat("yyyy-MM-dd");
            Date date = (Date) f.parseObject(s);
            time = date.getTime();

        } catch (Exception e) {
            e.printStackTrace();
            time = 0;
        }
        return time;
    }

    /**
     * 获取当前时间
     */
    public static String getNow() {
        Date dt = new Date();
        SimpleDateFormat dateForamt = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        return dateForamt.format(dt);
    }

    /**
     * 获取当前时间
     */

    public static String getNowforFileName() {
        // A 17-character timestamp running from year to milliseconds; two calls within the same
        // millisecond give the same string.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 毫秒转换为指定格式的日期字符串
     * @param millis 毫秒
     * @param pattern 日期格式 yyyy-MM-dd
     * @return 返回1971-01-01类型的日期
     */
    public static String millisToStringDate(long millis, String pattern) {
        // The caller chooses the pattern; the default locale is passed explicitly.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(millis));
    }

    /**
     * 日期字符串转换为毫秒数
     * @param str 常规格式日期
     * @param pattern 日期格式
     * @return
     */
    public static long string2Millis(String str, String pattern) {
        // On a ParseException the message is logged at verbose level and 0 is returned.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        long millis = 0;
        try {
            millis = format.parse(str).getTime();
        } catch (ParseException e) {
            Log.v(TAG, e.getMessage());
        }
        return millis;
    }

    /**
     *
     * @param millis 毫秒数
     * @return 日期使用情景
     */
    public static String millisToLifeStr(long millis) {
        String lifeStr;
        // Labels: inside today gives "今天 ", inside the 24 hours before today's midnight gives "昨天
        // ", and anything else gives "MM-dd" for this year or "yyyy-MM-dd" for earlier years.
        long now = System.currentTimeMillis();
        // Formatting now as a date and parsing it back gives today's local midnight in millis.
        long todayStart = string2Millis(millisToStringDate(now, "yyyy-MM-dd"), "yyyy-MM-dd");

        // The upper bound is inclusive, so exactly the next midnight still counts as today; later
        // future times fall through to the year branch.
        if (millis >= todayStart && millis <= todayStart + oneDayMillis) {
            lifeStr = "今天 ";
        } else if (millis > (todayStart - oneDayMillis) && millis < todayStart) {
            lifeStr = "昨天 ";
        } else {
            // Formatting to "yyyy" and parsing back gives midnight at the start of January 1 of
            // the current year.
            long thisYearStart = string2Millis(millisToStringDate(now, "yyyy"), "yyyy");
            if (millis > thisYearStart) {
                lifeStr = millisToStringDate(millis, "MM-dd");
            } else {
                lifeStr = millisToStringDate(millis, "yyyy-MM-dd");
            }
        }
        return lifeStr;
    }

    /**
     * 将时间戳转为指定格式的日期字符串
     *
     * @param ymd 时间戳字符串
     * @return
     */
    public static String toDataYearMonDay(String ymd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // ymd holds seconds, so it is multiplied by 1000; for example "86400" is one day after the
        // epoch. Text that is not a number throws NumberFormatException.
        return sdf.format(new Date(Long.parseLong(ymd) * 1000));
    }

    public static String getMonthAndDay(Long time) {
        Calendar cald = GregorianCalendar.getInstance();
        Date datetime = new Date(time);
        cald.setTime(datetime);
        // Calendar.MONTH is zero-based. The + operators run left to right, so month + 1 is an
        // integer sum before any string joins: MONTH 0 and day 5 give "1月5日 ". A null time throws
        // on unboxing.
        return cald.get(Calendar.MONTH) + 1 + "月" + cald.get(Calendar.DAY_OF_MONTH) + "日 ";
    }

    public static String getDayStr(Long startDate) {
        // The month-day text is built only for non-null input. It gets the prefix 今天, 昨天 or 历史; a
        // future date gives a negative diff and also gets 历史. The result is null for null input or
        // a parse failure.
        String date = startDate != null ? getMonthAndDay(startDate) : null;
        String returnStr = null;
        if (startDate != null) {
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
            Date today;
            try {
                today = formater.parse(getNowTime());
                Date day = formater.parse(get10sDateStr(startDate));
                int diff = daysBetween(day, today);
                switch (diff) {
                    case 0:
                        returnStr = "今天  · " + date;
                        break;
                    case 1:
                        returnStr = "昨天 · " + date;
                        break;
                    default:
                        returnStr = "历史 · " + date;
                        break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return returnStr;
    }

    /**
     * month is 1-based (1 to 12), unlike Calendar.MONTH; any other value returns 30.
     */
    public static int getDay(int year, int month) {
        boolean flag = false;

        // Any year divisible by 4 gets a 29-day February; all others get 28.
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {

            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return flag ? 29 : 28;
            default:
                return 30;
        }
    }
}
