package app.config;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    /**
     * Compares Calendar YEAR, MONTH and DAY_OF_MONTH (fields 1, 2, 5) in the default time zone, so
     * the result depends on device settings.
     */
    public static final boolean isSameDay(long date, long compareTo) {
        Calendar yourCalendar = Calendar.getInstance();
        yourCalendar.setTime(new Date(date));
        int oneYear = yourCalendar.get(1);
        int oneMonth = yourCalendar.get(2);
        int oneDay = yourCalendar.get(5);
        yourCalendar.setTime(new Date(compareTo));
        int currentYear = yourCalendar.get(1);
        int currentMonth = yourCalendar.get(2);
        int currentDay = yourCalendar.get(5);
        if (oneYear == currentYear && oneMonth == currentMonth && oneDay == currentDay) {
            return true;
        }
        return false;
    }
}
