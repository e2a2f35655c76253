/*
 * Puts a formatted date into the picker's error text, then triggers the z87 view's K0 callback.
 */
package unnamed;

import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.datepicker.c;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateErrorUpdater implements Runnable {
  public final c picker;
  public final long timeInMillis;

  public DateErrorUpdater(c picker, long timeInMillis) {
    this.picker = picker;
    this.timeInMillis = timeInMillis;
  }

  @Override
  public final void run() {
    Calendar todayCalendar = x98.d();
    Calendar selectedCalendar = x98.e(null);
    selectedCalendar.setTimeInMillis(timeInMillis);
    // Calendar field 1 is YEAR: a date in the current year uses the x98.b locale format, a date in
    // any other year uses nn8.s.
    String string = (todayCalendar.get(1) == selectedCalendar.get(1)) ? x98.b("", Locale.getDefault()).format(new Date(timeInMillis)) : nn8.s(timeInMillis);
    c current = picker;
    // Spaces become no-break spaces so the date is not split across lines inside the G0 template.
    current.X.setError(String.format(current.G0, string.replace(' ', '\u00a0')));
    z87 dateWatcher = (z87) picker;
    SingleDateSelector singleDateSelector = dateWatcher.M0;
    dateWatcher.L0.getError();
    singleDateSelector.getClass();
    dateWatcher.K0.a();
  }
}
