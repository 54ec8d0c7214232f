/*
 * Mostly static helpers for validating strings, converting them to numbers with fallbacks,
 * masking, stripping markup, colouring spans, and formatting or comparing dates. toDate,
 * friendly_time, isToday and getToday share two per-thread SimpleDateFormat instances, one for
 * "yyyy-MM-dd HH:mm:ss" and one for "yyyy-MM-dd". The other date helpers build a fresh formatter
 * on each call, using the default locale and time zone. isFastClick and isFastClickTwo read and
 * update one shared static timestamp, so a call to either affects the other.
 */
package com.hb.sjz.mylibrary.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 *
 */

public class StringMyUtils {


    /**
     * 判断是否为数字
     * @param str
     * @return
     */
    public static boolean isNum(String str){

        // Accepts an optional leading minus, one or more digits, then an optional dot followed by
        // at least one digit: "12.5" and "-3" match, while ".5", "1.", "+1" and "1e3" do not. The
        // pattern is compiled on each call.
        Pattern pattern = Pattern.compile("^-?[0-9]+(\\.[0-9]+)?$");
        Matcher matcher = pattern.matcher(str);

        if(matcher.matches()){
            return true;
        }else
            return false;
    }
    /**
     * 保留两位小数，不够补零
     */
    public static String dotTwo(String f){
        // Rounds with DecimalFormat's default half-even mode and the default locale's symbols: "2"
        // gives "2.00" and "0.125" gives "0.12"; anything isNum rejects yields an empty string.
        DecimalFormat df= new DecimalFormat("0.00");//设置保留位数
        String strNum="";

        if(isNum(f)){
            strNum=df.format(Double.parseDouble(f));

        }
        return strNum;
    }

    /**
     * 插入字符
     * @param origin String
     * @param pos 要插入的位置 int
     * @param insertion 要插入的字符串 String
     * @return String
     */
    public static String strPositionInsertion(String origin, int pos, String insertion) {
        StringBuilder builder = new StringBuilder(origin);
        // pos must lie in 0..origin.length() or insert throws StringIndexOutOfBoundsException;
        // ("abcd", 2, "-") gives "ab-cd".
        builder.insert(pos, insertion);
        return builder.toString();
    }

    /**
     * 匹配手机号是否正确
     * @param number
     * @return
     */
    public static boolean isTelephone(String number){
        /*第一位 1
          第二位 3-9
          其他位 0-9
        */
        Pattern p = Pattern.compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$");
        // matches() needs the whole string to be eleven characters: a 1, one character from the
        // second class, then nine digits. So "13900000000" passes, while a ten-digit string, one
        // with spaces or one with a leading + fails.
        Matcher m = p.matcher(number);
        if (!m.matches())
            return false;
        return true;
    }
    public static SpannableStringBuilder setUpText(String text,String color,int Start){

        // Colours from index Start through the end of text; Start must be within 0..text.length(),
        // and color must be a string Color.parseColor accepts, such as "#FF0000", or an exception
        // is thrown. With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end also takes the
        // colour. Example: ("Total: 30", "#FF0000", 7) colours "30".
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(color));
        builder.setSpan(redSpan, Start, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return  builder;
    }

    public static SpannableStringBuilder setUpText(String text,String color,int Start,int value){

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(color));
        // The span stops value characters before the end: ("30元", color, 0, 1) colours only "30";
        // Start must not exceed text.length() - value.
        builder.setSpan(redSpan, Start, text.length()-value, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return  builder;
    }

    /**
     * 时间转换
     */
    public static Date toDate(String sdate) {
        try {
            // Uses the per-thread "yyyy-MM-dd HH:mm:ss" formatter; a string that does not start
            // with that shape gives null rather than an exception, which friendly_time and isToday
            // test for.
            return dateFormater.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }
    /**
     * SimpleDateFormat keeps mutable parse state and is not thread-safe, so each thread lazily
     * gets its own instance through initialValue.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * 时间转换
     */
    public static String friendly_time(String time) {

        Date ctime = toDate(time);
        // An unparseable input yields the literal "Unknown" rather than a relative label.
        if (ctime == null) {
            return "Unknown";
        }
        String ftime = "";
        Calendar cal = Calendar.getInstance();

        // 判断是否是同一天
        String curDate = dateFormater2.get().format(cal.getTime());
        String paramDate = dateFormater2.get().format(ctime);
        // On the same local calendar day, hours are truncated, and below one hour the minutes are
        // clamped to at least 1. So 30 seconds ago gives "1分钟前" and 90 minutes ago gives "1小时前".
        if (curDate.equals(paramDate)) {
            int hour = (int) ((cal.getTimeInMillis() - ctime.getTime()) / 3600000);
            if (hour == 0)
                ftime = Math.max(
                        (cal.getTimeInMillis() - ctime.getTime()) / 60000, 1)
                        + "分钟前";
            else
                ftime = hour + "小时前";
            return ftime;
        }

        // These count local calendar days since the epoch. A negative difference, meaning a future
        // time, matches no branch and returns "".
        long lt = (ctime.getTime() + TimeZone.getDefault().getOffset(ctime.getTime())) / 86400000;
        long ct = (cal.getTimeInMillis() + TimeZone.getDefault().getOffset(cal.getTimeInMillis())) / 86400000;
        int days = (int) (ct - lt);
        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - ctime.getTime()) / 3600000);
            if (hour == 0)
                ftime = Math.max(
                        (cal.getTimeInMillis() - ctime.getTime()) / 60000, 1)
                        + "分钟前";
            else
                ftime = hour + "小时前";
        } else if (days == 1) {
            // Days count calendar boundaries, not elapsed time: a time at 23:00 yesterday viewed
            // at 01:00 today gives days 1 and "昨天", even though only two hours passed.
            ftime = "昨天";
        } else if (days == 2) {
            ftime = "前天";
        } else if (days > 2 && days <= 10) {
            // 3 to 10 days produce labels like "5天前"; anything older falls back to the plain
            // yyyy-MM-dd date.
            ftime = days + "天前";
        } else if (days > 10) {
            ftime = dateFormater2.get().format(ctime);
        }
        return ftime;
    }

    /**
     * 判断给定字符串时间是否为今日
     *
     * @param sdate
     * @return boolean
     */
    public static boolean isToday(String sdate) {
        boolean b = false;
        // An unparseable string gives false; otherwise the two dates are compared as yyyy-MM-dd
        // strings in the default time zone.
        Date time = toDate(sdate);
        Date today = new Date();
        if (time != null) {
            String nowDate = dateFormater2.get().format(today);
            String timeDate = dateFormater2.get().format(time);
            if (nowDate.equals(timeDate)) {
                b = true;
            }
        }
        return b;
    }

    public static long getToday() {
        Calendar cal = Calendar.getInstance();
        // 当天日期转为 yyyyMMdd 数字
        String currentDate = dateFormater2.get().format(cal.getTime());
        // Removing the dashes leaves an eight-digit yyyyMMdd string, so the result equals year *
        // 10000 + month * 100 + day and later days compare larger.
        currentDate = currentDate.replace("-", "");
        long servertime = Long.parseLong(currentDate);
        return servertime;
    }

    /**
     * 检测字符串是否为空或空字符串
     *
     * @param input
     * @return
     */
    public static boolean isEmpty(String input) {
        // Only space, tab, CR and LF count as blank; any other character, including other Unicode
        // whitespace such as a non-breaking space, makes the string non-empty.
        if (input == null || "".equals(input))
            return true;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    //正则表达式，验证输入的邮箱格式是否符合
    private static final Pattern emailer = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * 检测是否是邮箱格式
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        if (email == null || email.trim().length() == 0){
            return false;
        }
        return emailer.matcher(email).matches();
    }


    private static final int MIN_DELAY_TIME= 2000;  // 两次点击间隔不能少于2000ms
    private static long lastClickTime;
    /**
     * 防止快速点击
     * @return
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Every call records the current time, even one that returns true, so clicks repeated
        // every second keep being reported as fast; the first call ever compares against 0 and
        // returns false.
        if ((curClickTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 防止快速点击
     * @return
     */
    public static boolean isFastClickTwo(int MIN_DELAY_TIME) {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // The parameter shadows the 2000 ms constant, while lastClickTime is the same field that
        // isFastClick updates.
        if ((curClickTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 比较字符串arr1和arr2,得到只存在于arr1中而不存在于arr2中的子串
     * @param arr1
     * @param arr2
     */
    public static String compareString(String arr1, String arr2) {
        String cha = "";
        // Takes the set difference by character, keeping arr1's order and repeats: ("hello", "lo")
        // gives "he". Cost grows with arr1.length() * arr2.length().
        for (int i = 0; i < arr1.length(); i++) {
            boolean contains = false;
            for (int j = 0; j < arr2.length(); j++) {
                if (arr1.charAt(i) == arr2.charAt(j))
                    contains = true;
            }
            if (!contains)
                cha = cha + arr1.charAt(i);
        }
        return cha;
    }

    /**
     * 字符串转换
     * @param str
     * @param before 0
     * @param after 3
     * @return
     */
    public static String getStarString(String str, int before, int after) {
        // Both indices must lie in 0..str.length()-1 and before must be less than after, otherwise
        // str comes back unchanged, so masking never reaches the last character. Characters in
        // [before, after) become stars: ("13900001234", 3, 7) gives "139****1234".
        if (before >= str.length() || before < 0 || after >= str.length()
                || after < 0) {
            return str;
        }
        if (before >= after) {
            return str;
        }
        String starStr = "";
        for (int i = before; i < after; i++)
            starStr = starStr + "*";
        return str.substring(0, before) + starStr
                + str.substring(after, str.length());
    }

    /**
     * 字符串转换
     * @param str
     * @param before 0
     * @param after 3
     * @return
     */
    public static String getStarString2(String str, int before, int after) {
        if (before >= str.length() || before < 0 || after >= str.length()
                || after < 0) {
            return str;
        }
        // Here after is a count of kept trailing characters, not an index: ("13900001234", 3, 4)
        // keeps "139" and "1234" and stars the 4 characters between them. If the kept parts would
        // cover the whole string, it is returned as is.
        if (before+after >= str.length()) {
            return str;
        }
        String starStr = "";
        for (int i = 0; i < str.length()-before-after; i++)
            starStr = starStr + "*";
        return str.substring(0, before) + starStr
                + str.substring(str.length()-after, str.length());
    }

    /**
     * string类型转换为int类型
     *
     * @param str 要转换的String类型的数据
     * @param defValue  转换错误时的默认值
     * @return  转换后的int类型数据
     */
    public static int toInt(String str, int defValue) {
        try{
            // Any failure, including null, a decimal such as "12.0" or a value beyond int range,
            // returns defValue.
            return Integer.parseInt(str);
        }catch(Exception e){}
        return defValue;
    }
    /**
     * Object类型转换为int类型
     * @param obj
     * @return 转换异常返回 0
     */
    public static int toInt(Object obj) {
        if(obj==null) return 0;
        // Conversion goes through toString, so an Integer 5 gives 5 but a Double 5.0 becomes "5.0"
        // and gives 0.
        return toInt(obj.toString(),0);
    }
    /**
     * String类型转换为long类型
     * @param obj
     * @return 转换异常返回 0
     */
    public static long toLong(String obj) {
        try{
            return Long.parseLong(obj);
        }catch(Exception e){}
        return 0;
    }
    /**
     * String类型转换为boolean类型
     * @param b
     * @return 转换异常返回 false
     */
    public static boolean toBool(String b) {
        try{
            // parseBoolean does not throw: only "true" in any letter case gives true, and null
            // gives false.
            return Boolean.parseBoolean(b);
        }catch(Exception e){}
        return false;
    }

    private String StrToBinstr(String str) {
        char[] strChar = str.toCharArray();
        String result = "";
        for (int i = 0; i < strChar.length; i++) {
            result += Integer.toBinaryString(strChar[i]) + " ";
        }
        return result;
    }


    /**
     * 除去小数点后面的数
     */
    public static String removeDotAfter(String addressPrice) {
        // Truncates at the first dot without rounding: "12.99" gives "12" and "-0.5" gives "-0".
        if(addressPrice.contains(".")){
            return addressPrice.substring(0,addressPrice.indexOf("."));
        }else{
            return addressPrice;
        }
    }

    /**
     * 使用InputStream来获取内容
     * @param inputStream
     * @return
     */
    public static String toConvertString(InputStream inputStream) {
        StringBuffer result = new StringBuffer();
        String line = "";
        // Decodes with the platform default charset. readLine strips line terminators, so lines
        // are joined with no separator and "a\nb" becomes "ab". On an IOException the text read so
        // far is returned, and the readers and the stream are closed in finally.
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        try {
            line = bufferedReader.readLine();
            while (line != null) {
                result.append(line);
                line = bufferedReader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStreamReader.close();
                bufferedReader.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
            }
        }
        return result.toString();
    }

    /**
     *
     * 去除内容中的html标签
     */
    public static String subStringHTML(String text, int mlength, String dot) {
        String deletestring = "";
        String strhtml = "";
        Pattern pattern;
        Matcher match;
        if (text != null) {
            // Removes anything shaped like a tag, then a few entities. Every "." is deleted too,
            // so "3.5" becomes "35", and both quote kinds become ‘. Truncation to mlength happens
            // after stripping, dot is appended only when something was cut, and null text gives
            // "".
            deletestring = "</?[^>]+>";
            pattern = Pattern.compile(deletestring);
            match = pattern.matcher(text);
            strhtml = match.replaceAll("");
            strhtml = strhtml.replace("&nbsp;", "").replace(".", "")
                    .replace("\"", "‘").replace("'", "‘")
                    .replace("&hellip;", "").replace("&ldquo;", "")
                    .replace("&rdquo;", "");
            if (strhtml.length() > mlength) {
                strhtml = strhtml.substring(0, mlength) + dot;

            }
        }
        return strhtml;
    }

    /**
     *
     * 去除内容中的特殊符号
     */
    public static String subStringTSFH(String text, int mlength, String dot) {
        String strhtml = "";
        if (text != null) {
            // Deletes every '-' and space before truncating: "139-0000 1234" becomes
            // "13900001234"; null text gives "".
            strhtml = text.replaceAll("-", "").replace(" ", "");
            if (strhtml.length() > mlength) {
                strhtml = strhtml.substring(0, mlength) + dot;
            }
        }
        return strhtml;
    }


    public static String getCurrentDateTime() {
        // These helpers create a new formatter on each call and format the current moment in the
        // default time zone and locale.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }


    public static String getCurrentDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getCurrentNianYue() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getCurrentNian() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }
    public static String getCurrentYue() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MM月");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }
    public static String getCurrentRi() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("dd日");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    /**
     * Unlike most of its neighbours this method is not static, so it needs a StringMyUtils
     * instance; Locale.ENGLISH keeps the month abbreviation English whatever the device locale.
     */
    public String getCurrentDateEnglish() {
        String pattern1 = "MMM d, yyyy";
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern1, Locale.ENGLISH);
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getCurrentTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public String getCurrentTimeHHMM() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getCurrentWeekDay(int xin) {
        String week_of_date = "";
        Calendar c = Calendar.getInstance();
        int c1 = c.get(Calendar.DAY_OF_WEEK);


        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; xin 2 selects English
        // names and any other value selects Chinese ones.
        if (xin ==2){
            switch (c1) {
                case 2:
                    week_of_date = "Monday";
                    break;
                case 3:
                    week_of_date = "Tuesday";
                    break;
                case 4:
                    week_of_date = "Wednesday";
                    break;
                case 5:
                    week_of_date = "Thursday";
                    break;
                case 6:
                    week_of_date = "Friday";
                    break;
                case 7:
                    week_of_date = "Saturday";
                    break;
                case 1:
                    week_of_date = "Sunday";
                    break;
            }
        }else{
            switch (c1) {
                case 2:
                    week_of_date = "星期一";
                    break;
                case 3:
                    week_of_date = "星期二";
                    break;
                case 4:
                    week_of_date = "星期三";
                    break;
                case 5:
                    week_of_date = "星期四";
                    break;
                case 6:
                    week_of_date = "星期五";
                    break;
                case 7:
                    week_of_date = "星期六";
                    break;
                case 1:
                    week_of_date = "星期日";
                    break;
            }

        }
        return week_of_date;
    }

    public static String getFormatDate(Date date) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formatDate = sDateFormat.format(date);
        return formatDate;
    }

    public static String getFormatDateTime(Date date) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatDate = sDateFormat.format(date);
        return formatDate;
    }

    public static String getFormatDateTwo(Date date){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
        String formatDate = sDateFormat.format(date);
        return formatDate;
    }

    /**
     * 比较时间大小，返回true，是 date1 在 date2 之前
     */
    public static boolean compareDate(String date1, String date2) {

        // Returns true only when date1 is strictly earlier, so equal times give false, as does a
        // parse failure. parse reads from the start and may ignore trailing text, so seconds after
        // HH:mm do not affect the result.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date11 = null;
        Date date22 = null;
        try {
            date11 = format.parse(date1);
            date22 = format.parse(date2);
            if (date11.before(date22)) {
                return true;
            }
        } catch (ParseException e) {

            e.printStackTrace();
            return false;
        }
        return false;
    }


    /** 将时间戳(秒)按指定格式转为字符串
     * */
    public static String stampToDateTime(long s,String timestype){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timestype);
        // The input is in seconds and is multiplied to milliseconds; the pattern comes from the
        // caller, and an invalid one throws IllegalArgumentException.
        Date date = new Date(s*1000);
        res = simpleDateFormat.format(date);
        return res;
    }
    public static String getDateTimeToString(String string,String times){

        // A non-numeric string throws NumberFormatException here, since nothing catches it.
        long dateTime = Long.parseLong(string);
        String timeStrl = stampToDateTime(dateTime, times);
        return timeStrl;
    }
    /**
     * 判断字符串是否为空，空则赋值0
     * @param value
     * @return
     */
    public static String strNullChange(String value){

        // Only null is replaced; an empty string is returned as "".
        if(value==null){
            value="0";
        }
        return value;
    }

}
