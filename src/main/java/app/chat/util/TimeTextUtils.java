package app.chat.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the chat shows them: a message's date-time string, how long ago it was, and a
 * recording's length as mm:ss.
 */
public class TimeTextUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(new Date());
    }

    /** A "yyyy-MM-dd HH:mm:ss" string as epoch milliseconds; now when it cannot be read. */
    public static long parseDateTimeMillis(String dateTime) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(dateTime).getTime();
        } catch (ParseException | NullPointerException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * How long ago a time was: "刚刚" under a minute, then minutes and hours, "昨天 HH:mm" for
     * yesterday, else the date and time.
     */
    public static String formatRelativeTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        if (diff < minute) {
            return "刚刚";
        }
        if (diff < hour) {
            return diff / minute + "分钟前";
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String then = day.format(new Date(millis));
        if (then.equals(day.format(new Date()))) {
            return diff / hour + "小时前";
        }
        if (then.equals(day.format(new Date(System.currentTimeMillis() - 24 * hour)))) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** A length in milliseconds as "mm:ss", e.g. 75000 gives "01:15". */
    public static String formatMinutesSeconds(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
