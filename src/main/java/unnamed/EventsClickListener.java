/*
 * Handles clicks on the events screen. The byte chosen at construction picks the action, so one
 * listener class serves several views that each get their own instance. Types 0 and 1 open the
 * type dialog, 2 and 3 the camera dialog, and 4 and 5 the sort/filter dialog. Type 6 opens a date
 * picker, and any other value clears the date filter. Every action reads or writes state held on
 * the EventsActivity.
 */
package unnamed;

import android.view.View;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.EventsActivity;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.Calendar;
import java.util.TimeZone;

public final class EventsClickListener implements View.OnClickListener {
    public final byte type;
    public final EventsActivity activity;

    public EventsClickListener(EventsActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        // Paired codes run the same branch, so two views can share a behaviour while keeping
        // distinct type values.
        switch (type) {
            case 0:
                activity.showTypeDialog();
                break;
            case 1:
                activity.showTypeDialog();
                break;
            case 2:
                activity.showCameraDialog();
                break;
            case 3:
                activity.showCameraDialog();
                break;
            case 4:
                // The current sortOrder preselects the dialog. The ActionHandler built with code
                // 11 receives the user's choice back on the activity.
                AppHelpers3.showEventFilterDialog(activity,
                        activity.sortOrder,
                        new ActionHandler(activity,
                                (byte) 11));
                break;
            case 5:
                AppHelpers3.showEventFilterDialog(activity,
                        activity.sortOrder,
                        new ActionHandler(activity,
                                (byte) 11));
                break;
            case 6:
                Calendar today = Calendar.getInstance();
                // Zero or a negative value means no date has been chosen yet, so the picker starts
                // at the current moment.
                if (activity.dateTimeMillis > 0)
                    today.setTimeInMillis(activity.dateTimeMillis);

                // MaterialDatePicker works in UTC-midnight milliseconds, so the local year, month
                // and day are copied into a cleared UTC calendar. Passing the local millis
                // directly could highlight the neighbouring day in zones far from UTC.
                Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                utcCalendar.clear();
                utcCalendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));

                MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                builder.setTitleText(R.string.events_date_time);
                builder.setSelection(utcCalendar.getTimeInMillis());

                CalendarConstraints.Builder constraints = new CalendarConstraints.Builder();
                // setEnd stops the months shown at the current one. The backward validator then
                // disables every day after today, so no future date can be picked.
                constraints.setEnd(MaterialDatePicker.todayInUtcMilliseconds());
                long maxValue = MaterialDatePicker.todayInUtcMilliseconds();
                DateValidatorPointBackward validator = DateValidatorPointBackward.before(maxValue);
                constraints.setValidator(validator);
                builder.setCalendarConstraints(constraints.build());

                MaterialDatePicker<Long> picker = builder.build();
                CoroutineLambda lambda = new CoroutineLambda(activity, today, (byte) 10);
                // The picked day (UTC midnight) goes on to the time picker.
                picker.addOnPositiveButtonClickListener(selection -> lambda.convert(selection));
                picker.show(activity.getSupportFragmentManager(), "EventsDatePicker");
                break;
            default:
                // The date is reset before updateChips so the chips redraw without a date, and the
                // events list is shown again.
                activity.dateTimeMillis = 0;
                activity.updateChips();
                activity.showEventsFragment();
                break;
        }
    }
}
