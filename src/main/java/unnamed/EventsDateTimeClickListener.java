/*
 * Handles the confirm click of a time picker for a date chosen earlier. It builds a local
 * timestamp from the stored year, month and day plus the picker's hour and minute, then stores it
 * on the events activity. It then refreshes the activity's chips and shows its events list.
 */
package unnamed;

import android.view.View;

import com.dalralix.dvr.activity.EventsActivity;

import java.util.Calendar;

public final class EventsDateTimeClickListener implements View.OnClickListener {
    public final EventsActivity activity;
    public final int dayOfMonth;
    /**
     * Passed straight to Calendar.set, so it is zero-based: January is 0.
     */
    public final int monthOfYear;
    public final com.google.android.material.timepicker.MaterialTimePicker timePicker;
    public final int year;

    public EventsDateTimeClickListener(EventsActivity eventsActivity, int i, int i2, int i3, com.google.android.material.timepicker.MaterialTimePicker eVar) {
        this.activity = eventsActivity;
        this.year = i;
        this.monthOfYear = i2;
        this.dayOfMonth = i3;
        this.timePicker = eVar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        long j;
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so a pick of 14:30 gives exactly
        // 14:30:00.000 local time.
        calendar.clear();
        calendar.set(this.year, this.monthOfYear, this.dayOfMonth, this.timePicker.getHour(), this.timePicker.getMinute());
        long timeInMillis = calendar.getTimeInMillis();
        // a time in the future is replaced by 0
        if (timeInMillis >= System.currentTimeMillis()) {
            j = 0L;
        } else {
            j = timeInMillis;
        }
        // The value is stored before updateChips and showEventsFragment run, so both of them see
        // the new time.
        this.activity.dateTimeMillis = j;
        EventsActivity eventsActivity = this.activity;
        eventsActivity.updateChips();
        this.activity.showEventsFragment();
    }
}
