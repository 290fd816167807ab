// Stand-in for the EZVIZ open SDK's Utils (com.videogo, not on Maven Central): parses a "yyyy-MM-dd HH:mm:ss"
// time (a date alone is read as its midnight) into a Calendar; null when the text is empty or not such a time.
package com.videogo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    public static Calendar parseTimeToCalendar(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(format.parse(time.trim()));
                return calendar;
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
