package unnamed;

import android.view.View;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.EventsActivity;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.datepicker.b;
import com.google.android.material.datepicker.i;
import com.google.android.material.datepicker.j;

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
                if (activity.dateTimeMillis > 0)
                    today.setTimeInMillis(activity.dateTimeMillis);

                Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                utcCalendar.clear();
                utcCalendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));

                SingleDateSelector dateSelector = new SingleDateSelector();

                i builder = new i(dateSelector);
                builder.c = R.string.events_date_time;
                builder.d = utcCalendar.getTimeInMillis();

                b constraints = new b();
                constraints.b = CalendarUtils.getToday().getTimeInMillis();
                long maxValue = CalendarUtils.getToday().getTimeInMillis();
                DateValidatorPointBackward validator = new DateValidatorPointBackward(maxValue);
                constraints.e = validator;
                builder.b = constraints.a();

                j picker = builder.a();
                CoroutineLambda lambda = new CoroutineLambda(activity, today, (byte) 10);
                DateSelectionListener listener = new DateSelectionListener(lambda);

                picker.S0.add(listener);
                picker.E(activity.getSupportFragmentManager(), "EventsDatePicker");
                break;
            default:
                activity.dateTimeMillis = 0;
                activity.updateChips();
                activity.showEventsFragment();
                break;
        }
    }
}
