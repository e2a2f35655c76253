package unnamed;

import java.util.Date;

/** Labels of the playback timeline: hour marks and the date line. */
public interface DateFormatter {
    String formatHour(Date date);

    String formatDate(Date date);
}
