package unnamed;

import android.view.View;

import java.text.DateFormat;
import java.util.Date;

/**
 * The playback timeline's labels in the device's own time and date format (12/24-hour as set in
 * the system), taken from the container's context; without a container the locale's short styles.
 */
public final class DateTimeFormatterWrapper implements DateFormatter {
    private final DateFormat hourFormat;
    private final DateFormat dateFormat;

    public DateTimeFormatterWrapper(View container) {
        if (container != null) {
            hourFormat = android.text.format.DateFormat.getTimeFormat(container.getContext());
            dateFormat = android.text.format.DateFormat.getDateFormat(container.getContext());
        } else {
            hourFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        }
    }

    @Override
    public String formatHour(Date date) {
        return hourFormat.format(date);
    }

    @Override
    public String formatDate(Date date) {
        return dateFormat.format(date);
    }
}
