package unnamed;

import android.view.View;

import com.dalralix.dvr.activity.EventsActivity;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Calendar;

/**
 * OK of the events screen's time picker (after its date picker): the picked day and time, in the
 * device's time zone, become the events list's date/time, and the list is shown from there.
 */
public final class TimePickerConfirmListener implements View.OnClickListener {
    public final EventsActivity activity;
    public final int year;
    public final int month;
    public final int day;
    public final MaterialTimePicker picker;

    public TimePickerConfirmListener(EventsActivity activity, int year, int month, int day, MaterialTimePicker picker) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, picker.getHour(), picker.getMinute());
        activity.dateTimeMillis = calendar.getTimeInMillis();
        activity.updateChips();
        activity.showEventsFragment();
    }
}
