/*
 * On state creation, hands a task carrying the activity, title, body and extras to the activity's
 * UI thread, then continues with the superclass's state handling.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public final class ActivityCallbackHandler extends AbstractMessageWriter {
    public final Activity activity;
    public final HashMap extras;
    public final String titleText;
    public final String bodyText;

    public ActivityCallbackHandler(
            CallbackOwner callbackOwner,
            ServiceHolder serviceHolder,
            Activity activity,
            String titleText,
            String bodyText,
            HashMap extras) {
        super(serviceHolder);
        this.activity = activity;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.extras = extras;
    }

    @Override
    public final void onCreateState(Bundle savedInstanceState) {
        // runOnUiThread runs the task at once when called on the UI thread, so it then finishes
        // before super.onCreateState. From any other thread it is queued and may run afterwards.
        activity.runOnUiThread(
                new TaskRunnable3(
                        (byte) 6,
                        activity,
                        titleText,
                        bodyText,
                        extras,
                        false
                )
        );
        super.onCreateState(savedInstanceState);
    }
}
