/*
 * Date helpers built on SimpleDateFormat and Calendar in the device's default time zone: they
 * format epoch milliseconds, and compare dates or count the distance between them, given as Date
 * objects, strings, a TextView's text or year/month/day ints. Each method creates its own local
 * formatter, so none is shared between calls. Parse failures are caught and turned into a fixed
 * return value for each method instead of being thrown.
 */
package com.peltator.goldenglass.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * 字符串转换为时间使用的格式
     */
    public static final String PATTERN_YEAR_MONTH = "yyyy-MM";
    public static final String PATTERN_YEAR_MONTH_DAY = "yyyy-MM-dd";
    public static final String PATTERN_YEAR_MONTH_DAY_HMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 获取到格式化之后的日期 如2017-02-21
     *
     * @return
     */
    public static String getFormatData(Long time) {
        // time is unboxed here, so a null Long throws NullPointerException.
        Date testingTime = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(testingTime);
    }

    /**
     * 获取到格式化之后的日期 如2017-02-21 20:20:30
     *
     * @return
     */
    public static String getFormatDataHms(Long time) {
        Date testingTime = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(testingTime);
    }

    /**
     * 进行两个时间的对比
     *
     * @param oldTime 需要进行对比的时间
     * @param newTime 对比的时间(如果为空就是以当前时间为基准进行对比)
     * @return 1 返回昨天之前  0表示是昨天 -1代表未到比较的日期 2表示解析失败
     */

    public static int isYeaterday(Date oldTime, Date newTime) {
        Date nowTime;
        if (newTime == null) {
            nowTime = new Date();//获取当前时间
        } else {
            nowTime = newTime;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String simpleDateTime = dateFormat.format(nowTime);
        try {
            nowTime = dateFormat.parse(simpleDateTime);//得到今天0点0点0秒0毫秒(即今天开始)
            // Example with today's midnight as the base: oldTime at yesterday 10:00 is 14 hours
            // earlier and gives 0; yesterday 00:00 is exactly 24 hours earlier and still gives 0;
            // any time today, midnight included, gives -1; anything more than 24 hours earlier
            // gives 1.
            if (nowTime.getTime() - oldTime.getTime() > 0 && nowTime.getTime() - oldTime.getTime() <= 24 * 60 * 60 * 1000) {
                return 0;
            } else if (nowTime.getTime() - oldTime.getTime() <= 0) {
                return -1;
            } else {
                return 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when re-parsing the formatted date fails.
        return 2;
    }


    /**
     * 获取两个时间相差多少个月
     *
     * @param startDate    用于转换开始时间的字符串
     * @param startPattern 需要转换的格式 PATTERN_YEAR_MONTH_DAY
     * @param endDate      用于转换结束时间的字符串
     * @param endPattern   结束时间的格式
     * @return
     */
    public static int getMonthCount(String startDate, String startPattern,
                                    String endDate, String endPattern) {
        int result = 0;
        // Any null or empty argument short-circuits to 0, the same value two dates in the same
        // month produce.
        if (startDate == null || "".equals(startDate) ||
                endDate == null || "".equals(endDate) ||
                startPattern == null || "".equals(startPattern) ||
                endPattern == null || "".equals(endPattern)) {
            return result;
        }
        SimpleDateFormat sFormat = new SimpleDateFormat(startPattern);
        SimpleDateFormat eFormat = new SimpleDateFormat(endPattern);
        try {
            Date sDate = sFormat.parse(startDate);
            Date eDate = eFormat.parse(endDate);
            // Days are ignored and only year and month count: 2017-01-15 to 2018-03-02 gives 1*12
            // + 2 = 14, and an end before the start gives a negative count. getYear() is offset
            // from 1900, but the offset cancels in the difference.
            return (eDate.getYear() - sDate.getYear()) * 12 + (eDate.getMonth() - sDate.getMonth());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断给定的时间与当前的时间是否是在三天之内
     */
    public static boolean isInsideThreeDays(TextView mTextView) {
        boolean result = false;
        long millionSeconds = 0;//时间差
        // 3 × 24 × 3600 × 1000 milliseconds.
        long threeDay = 259200000;//三天的毫秒数
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Empty text leaves the time at 0, the epoch, so the check below fails and the result
            // is false.
            if (!TextUtils.isEmpty(mTextView.getText().toString())) {
                millionSeconds = sdf.parse(mTextView.getText().toString()).getTime();
            }
            //把上次更新的时间与当前的时间进行比较
            long now = System.currentTimeMillis();
            // The parsed date is midnight at the start of that day, so the text can be today,
            // yesterday or two days ago; three days ago is already 72 hours or more. A future date
            // gives a negative difference and also counts as inside.
            if (now - millionSeconds < threeDay) {//在三天内
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 比较两个日期
     *
     * @return 1表示DATE1在DATE2之前或有空字符串 0表示相同 -1表示DATE1在DATE2之后或解析失败
     */
    @SuppressLint("SimpleDateFormat")
    public static int compare_date(String DATE1, String DATE2) {
        // An empty string on either side returns 1, the same code as DATE1 being earlier, so
        // callers cannot tell those cases apart.
        if (DATE1.equals("") || DATE2.equals("")) {
            return 1;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.before(dt2)) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (dt1.after(dt2)) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return -1;
    }

    /**
     * 比较时间
     *
     * @param year
     * @param month 1到12月
     * @param day   1到31日
     * @return -1表示今天之前 0表示今天 1表示今天以后
     */
    public static int compareWithCurrentDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one matches the 1 to 12 month argument.
        int monthNow = calendar.get(Calendar.MONTH) + 1;
        int dayNow = calendar.get(Calendar.DATE);

        // Checks run from year to month to day; a later year, or the same year with a later month,
        // falls through to 1. Values are not range-checked, so month 13 of the current year
        // compares as later.
        if (year < yearNow)
            return -1;
        else if (year == yearNow && month < monthNow)
            return -1;
        else if (year == yearNow && month == monthNow && day < dayNow)
            return -1;
        else if (year == yearNow && month == monthNow && day == dayNow)
            return 0;
        else
            return 1;
    }
}
