package app.config;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    /**
     * Compares Calendar YEAR, MONTH and DAY_OF_MONTH in the default time zone, so
     * the result depends on device settings.
     */
    public static final boolean isSameDay(long date, long compareTo) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(date));
        int oneYear = calendar.get(Calendar.YEAR);
        int oneMonth = calendar.get(Calendar.MONTH);
        int oneDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(new Date(compareTo));
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (oneYear == currentYear && oneMonth == currentMonth && oneDay == currentDay) {
            return true;
        }
        return false;
    }
}
