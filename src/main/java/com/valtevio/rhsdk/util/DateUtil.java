/*
 * Formats, parses and compares date-time strings, and offers a few small calendar and
 * string-splitting helpers, all through one instance that getInstance creates lazily. Each method
 * that parses or formats builds its own SimpleDateFormat from a decoded pattern; formatMillis also
 * stores the formatter it builds in the field format. The comparison methods parse both strings
 * into Date objects and test the millisecond difference. Parse failures are caught and turned into
 * a fixed result (false, 0 or a decoded string), except in minutesBetween, which reports them
 * through SdkLogger. isNotBeforeNow parses the output of nowFormatted, so the two methods must
 * agree on layout.
 */
package com.valtevio.rhsdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.format.Time;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.netsdk.SdkLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * The one shared instance, null until the first getInstance call creates it.
     */
    private static DateUtil instance = null;
    
    private DateUtil() {
       
    }
    
    /**
     * 获取工具类的实例
     * @return 返回工具类实例
    */
    public static DateUtil getInstance()
    {
        // Creation is lazy: the first caller builds the instance and later callers get that same
        // object back.
        if (instance == null)
        {
            instance = new DateUtil();
        }
        return instance;
    }
    
    /**
     * 判断给定年份是否是闰年
     * @param year 给定年份
     * @return 若给定年份是闰年则返回true，否则返回false
    */
    public boolean isLeapYear(int year)
    {
        // A year is a leap year when it divides by 400, or by 4 but not by 100: 400 gives true,
        // 100 gives false, 8 gives true.
        return (year % 400 == 0) || ((year % 4 == 0) && (year % 100 != 0));
    }
    
    /**
     * 获取当前时间表示的字符串
     * @return 返回当前时间字符串
    */
	public String currentLocalDateTime()
    {
        // Uses the device's default locale, so locale-dependent fields follow the system setting.
        Locale locale = Locale.getDefault();
    	SimpleDateFormat fm = new SimpleDateFormat(
    			decrypt_string.decrypt(new int[]{28652, 149, 149, 149, 149, 193, 161, 161, 193, 136, 136, 204, 164,
    	                164, 214, 129, 129, 214, 159, 159}),
    			locale);
        return fm.format(new Date());
    }
    
    /**
     * 将数字表示为两位的字符串
     * @param value 要转换的数据
     * @return 返回转换后的数据表示的字符串
    */
    public String padTwoDigits(int value)
    {
        // Values below 10, negatives included, get one decoded prefix and all other values get a
        // different one, so 7 and 12 are each joined to a different leading text.
        return (value < 10) ? decrypt_string.decrypt(new int[]{6872, 232}) + value : decrypt_string.decrypt(new int[]{62058}) + value;
    }
    
    /**
     * 根据毫秒数转换为日期时间表示的字符串
     * @param dateMs 要转换的日期毫秒数
     * @return 返回日期时间字符串
    */
	public String formatMillis(long dateMs)
    {
        Date date = new Date(dateMs);
        // Builds a new formatter on every call and stores it in the field format, replacing the
        // previous one; no locale is passed, so the default locale applies.
        format =  new SimpleDateFormat(
        		decrypt_string.decrypt(new int[]{60330, 211, 211, 211, 211, 135, 231,
                        231, 135, 206, 206, 138, 226, 226, 144, 199, 199}));
        return format.format(date);
    }
    
    /**
     * Holds the formatter from the latest formatMillis call, and stays null until that method
     * first runs.
     */
    private SimpleDateFormat format = null; 
    
    /**
     * 获取当前时间
     * @return 返回当前时间字符串
    */
	public String nowFormatted() {
        Time time = new Time();
        // Fills the Time fields from the current clock.
        time.setToNow();
        String year = padTwoDigits(time.year);
        // Time.month counts from 0, so 1 is added to give 1 for January.
        String month = padTwoDigits(time.month + 1);
        String day = padTwoDigits(time.monthDay);
        String hour = padTwoDigits(time.hour);
        String minute = padTwoDigits(time.minute);
        String second = padTwoDigits(time.second);

        // Joins the padded fields with decoded separators; isNotBeforeNow parses this result with
        // its own pattern, so the layout built here must match that pattern.
        String current = year + decrypt_string.decrypt(new int[]{18252, 97}) + month + decrypt_string.decrypt(new int[]{18252, 97}) + day + decrypt_string.decrypt(new int[]{65037, 45}) + hour + decrypt_string.decrypt(new int[]{57009, 139}) + minute + decrypt_string.decrypt(new int[]{57009, 139}) + second;
        Log.d(decrypt_string.decrypt(new int[]{24453, 220, 193, 215, 205, 214, 193, 206}), decrypt_string.decrypt(new int[]{34259, 180, 182, 167, 157, 188, 164, 135, 186, 190, 182, 243, 254,
                254, 237, 243, 167, 186, 190, 182, 128, 167, 161, 186, 189, 180, 243, 238, 243}) + current);
        return current;
    }
    
    /**
     * 把日期时间字符串转换为毫秒数
     * @param dateString 日期字符串
     * @return 返回日期字符串表示的毫秒数
    */
	public long parseDateTime(String dateString)
    {
        // Parses with Locale.CHINA whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat(
        		decrypt_string.decrypt(new int[]{18869, 204, 204, 204, 204, 152, 248, 248, 152, 209, 209, 149, 253,
                        253, 143, 216, 216}),
        		Locale.CHINA);
        // Stays 0 when parsing fails, so a failed parse and the epoch instant give the same
        // result.
        long date = 0l;
        try {
            date = format.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }
    
    /**
     * 判断某一日期是否早于或等于另一日期
     * @param date1 作为比较的基准日期字符串
     * @param date2 作为比较的日期字符串
     * @return 若其他日期等于或者早于比较基准日期则返回true,否则返回false,比较过程发生异常也返回false
    */
	public boolean isOnOrBefore(String date1, String date2) {
        SimpleDateFormat df = new SimpleDateFormat(
        		decrypt_string.decrypt(new int[]{37460, 45, 45, 45, 45, 121, 25,
                        25, 121, 48, 48, 116, 28, 28, 110, 57, 57}));
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            // True when date2 is the same instant as date1 or later; for example, date2 1,000 ms
            // after date1 gives a diff of 1000 and true.
            long diff = d2.getTime() - d1.getTime();
            if (diff >= 0){
                return true;
            }
        } catch (ParseException e) {
            // Unparseable input falls through to false.
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 获取两个日期时间的间隔小时数
     * @param date1 起始时间
     * @param date2 截止时间
     * @return 返回小时间隔数
     */
    public String hoursBetween(String date1 , String date2)
    {
        SimpleDateFormat df = new SimpleDateFormat(
        		decrypt_string.decrypt(new int[]{54737, 168, 168, 168, 168, 252,
                        156, 156, 252, 181, 181, 241, 153, 153, 235, 188, 188}));
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            long diffLong = d2.getTime() - d1.getTime();
            String str = Long.toString(diffLong);
            // Divides milliseconds by 3,600,000 (the milliseconds in an hour): a 5,400,000 ms gap
            // becomes 1.5 and is returned as "1.5", and a negative gap gives a negative value.
            float diff = Float.parseFloat(str) / (3600 * 1000);
            return Float.toString(diff);
        }catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure, returns a fixed decoded string instead of a number.
            return decrypt_string.decrypt(new int[]{29830});
        }
    }
    
    /**
     * 判断基本日期是否早于另一日期
     * @param date1 基本日期
     * @param date2 另一个日期
     * @return 若另一日期不早于基本日期则返回true,否则返回false
    */
	public boolean isOnOrBeforeDay(String date1, String date2) {
        // Same test as isOnOrBefore but with a different decoded pattern, so both inputs must
        // follow that layout.
        SimpleDateFormat df = new SimpleDateFormat(
        		decrypt_string.decrypt(new int[]{61742, 87, 87, 87, 87, 3, 99,
                        99, 3, 74, 74}));
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            long diff = d2.getTime() - d1.getTime();
            if (diff >= 0){
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 获取给定大小的分钟的小数表示
     * @param floot 分钟字符串
     * @return 返回分钟的小数表示
    */
    private String normalizeDuration(String floot){
        String str = decrypt_string.decrypt(new int[]{10984, 198});
        // Splits at the last separator: the text before it is kept as whole minutes and the text
        // after it is taken as the fraction.
        String strMinute = floot.substring(0,floot.lastIndexOf(str));
        String strsecond = floot.substring(floot.lastIndexOf(str)+1,floot.length());
        // Rebuilds the fraction as a float behind a decoded prefix, then multiplies it by 60 to
        // turn part of a minute into seconds.
        float second = Float.parseFloat(decrypt_string.decrypt(new int[]{43650, 178, 172}) + strsecond);
        String str1 = Float.toString( second*60);
        // Keeps only the part of the product before its separator, then joins minutes and seconds
        // with decoded labels.
        String str2 = str1.substring(0,str1.lastIndexOf(str));
        return strMinute + decrypt_string.decrypt(new int[]{48976, 123743, 121510}) + str2+decrypt_string.decrypt(new int[]{27122, 80884});
    }
    
    /**
     * 获取两个时间表示的分钟间隔数
     * @param stime 起始时间
     * @param etime 结束时间
     * @return 返回分钟间隔数
    */
	public String minutesBetween(String stime, String etime)
    {
        String tag = decrypt_string.decrypt(new int[]{41718, 175, 178, 164, 190, 165, 178, 189});
        Log.d(tag, decrypt_string.decrypt(new int[]{9823, 110078, 89544, 82857, 111531, 97201, 56, 58, 43, 11, 54, 50,
                58, 27, 54, 57, 57, 58, 45, 58, 49, 60, 58, 127, 114, 114, 97, 127, 44, 43, 62, 45, 11, 54, 50, 58, 127,
                98, 127}) + stime + decrypt_string.decrypt(new int[]{13441, 173, 228, 239, 229, 213, 232, 236, 228, 161, 188, 161}) + etime);
        long minutes;
        // When both inputs are null, or both are empty, the result is 0 and no parsing happens.
        if((stime == null && etime == null) || (stime.isEmpty() && etime.isEmpty())){
            minutes = 0;
        } else {
            DateFormat df = new SimpleDateFormat(
            		decrypt_string.decrypt(new int[]{28985, 64, 64, 64, 64, 20, 116,
                            116, 20, 93, 93, 25, 113, 113, 3, 84, 84, 3, 74, 74}));
            Date startDate = null;
            Date endDate = null;
			try {
				endDate = df.parse(etime);
				startDate = df.parse(stime);
			} catch (ParseException e) {
                // Parse failures are reported through SdkLogger with the exception message.
                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{21512, 124, 97, 101, 109, 40, 53, 54, 40}) + e.getMessage());
			}
            long diff = endDate.getTime() - startDate.getTime();
            // Splits the gap into whole days, hours, minutes and seconds. minutes keeps only what
            // is left after whole days and hours are removed: 3,930,000 ms gives 0 days, 1 hour, 5
            // minutes and 30 seconds.
            long days = diff / (1000 * 60 * 60 * 24);

            long hours = (diff-days*(1000 * 60 * 60 * 24)) / (1000* 60 * 60);

            minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60 )) / (1000* 60);

            long second = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60 )-minutes*(1000* 60)) / (1000);
            // A leftover of 2 to 60 seconds raises minutes by one, so the example above returns 6,
            // while 0 or 1 leftover second leaves it unchanged.
            if(second >= 2 && second <= 60){
                minutes = minutes + 1;
            }
        }

        Log.d(tag, decrypt_string.decrypt(new int[]{65469, 208, 212, 211, 200, 201, 216, 206, 157, 128, 157}) + minutes);
        return String.valueOf(minutes);
    }
    
    /**
     * 判断系统设置中某一项的值是否与预期值相同
     * @param context 上下文
     * @return 若相同则返回true,否则返回false
    */
    public boolean isSystemSettingMatched(Context context)
    {
        // Reads a system setting by a decoded name, and returns true only when its stored string
        // equals a decoded expected value.
        String value = Settings.System.getString(context.getContentResolver(), 
        		 decrypt_string.decrypt(new int[]{61000, 60, 33, 37, 45, 23, 121, 122, 23, 122, 124}));
        boolean matched = value.equals(
        		decrypt_string.decrypt(new int[]{19016, 122, 124}));
        return matched;
    }
    
    /**
     * 判断目标时间是与当前时间接近倒计时为0或者已小于0
     * @param date 起始时间
     * @return 若倒计时为0或者已小于0则返回ture，否则返回false
    */
	public boolean isNotBeforeNow(String date) {
        SimpleDateFormat df = new SimpleDateFormat(
        		decrypt_string.decrypt(new int[]{10725, 156, 156, 156, 156, 200,
                        168, 168, 200, 129, 129, 197, 173, 173, 223, 136, 136}));
        try {
            Date d = df.parse(date);
            // The current time comes from nowFormatted and is parsed with the same formatter, so
            // both sides share one layout and one resolution.
            Date now = df.parse(nowFormatted());
            long diff = now.getTime() - d.getTime();
            // diff is now minus d, so the result is true when d is now or later; for example, d
            // 60,000 ms ahead gives a diff of -60,000 and true.
            if (diff <= 0){
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 获取当前时间毫秒数表示的字符串
     * @return 返回当前时间毫秒数表示的字符串
    */
    public String currentMillisString() {
        // Milliseconds since the epoch, as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }
    
    /**
     * 根据年份和月份找到天数
     * @param year 年份
     * @param month 月份
     * @return 若是2月则根据闰年计算返回29或者28；若月份所在大月则返回31；其他返回30
    */
    public int daysInMonth(int year, int month) {
        boolean isLeap = isLeapYear(year);
        // month counts from 1, so 2 means February.
        if (isLeap && month == 2) {
            // february gets one more day
            return 29;
        }
        if (!isLeap && month == 2) {
            return 28;
        }
        // Any month other than 2, 4, 6, 9 and 11 falls through to 31, including out-of-range
        // values such as 0 or 13.
        if (month == 4 || month == 6 || month == 9 || month == 11) {
            // months with 30 days
            return 30;
        }
        return 31;
    }
    
    /**
     * 按分隔符把str分为五段，返回engine指定的那一段
     * @param str 待提取的字符串
     * @param engine 片段序号(1-5)
     * @return 返回对应的片段，序号不在1-5之间则返回null
    */
    public String getSegment(String str,int engine){

        // Uses three decoded delimiters, A, B and C: segment 1 is before the first A, 2 is between
        // the first and last A, 3 is between the last A and the first B, 4 is between the first B
        // and the last C, and 5 is after the last C.
        String segment_1 = str.substring(0,str.indexOf(decrypt_string.decrypt(new int[]{55752, 229})));

        String segment_2 = str.substring(str.indexOf(decrypt_string.decrypt(new int[]{55752, 229}))+1,str.lastIndexOf(decrypt_string.decrypt(new int[]{55752, 229})));

        String segment_3 = str.substring(str.lastIndexOf(decrypt_string.decrypt(new int[]{55752, 229}))+1,str.indexOf(decrypt_string.decrypt(new int[]{30212, 36})));

        String segment_secondlast_2 = str.substring(str.indexOf(decrypt_string.decrypt(new int[]{30212, 36}))+1,str.lastIndexOf(decrypt_string.decrypt(new int[]{53056, 122})));

        String segment_alone_2 = str.substring(str.lastIndexOf(decrypt_string.decrypt(new int[]{53056, 122}))+1,str.length());

        // All five segments are cut before the switch, so str must hold the delimiters in that
        // order even when only one segment is wanted; an engine outside 1 to 5 returns null.
        String segment = null;
        switch (engine){
            case 1: segment = segment_1; break;
            case 2: segment = segment_2; break;
            case 3: segment = segment_3; break;
            case 4: segment = segment_secondlast_2; break;
            case 5: segment = segment_alone_2; break;
        }
        return segment;
    }
    
    /**
     * 去掉str中最后一个分隔符及后面的所有字符串
     * @param str 待提取的字符串
     * @return 返回去掉后的字符串
    */
    public String stripLastSegment(String str){
        // Keeps everything before the last delimiter. str must contain it, because lastIndexOf
        // returns -1 otherwise and substring(0, -1) throws.
        return str.substring(0,str.lastIndexOf(decrypt_string.decrypt(new int[]{37296, 144})));
    }
    
    public int parseInt(String str)
    {
        // Throws NumberFormatException for null or non-numeric text.
        return Integer.parseInt(str);
    }
}
