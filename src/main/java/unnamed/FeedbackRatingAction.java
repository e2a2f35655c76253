package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The action for the critical and declined answers: every one is recorded, so the event rules can wait before asking
 * again, and a critical answer opens the feedback hooks (the support e-mail).
 */
public final class FeedbackRatingAction implements RatingAction {
    public final Context context;

    public FeedbackRatingAction(Context context) {
        this.context = context;
    }

    @Override
    public void run(Activity activity, RatingEvent event) {
        new RatingSettings(context).setLastTime(event.name(), TimeSource.nowMillis());
        if (event == RatingEvent.USER_GAVE_CRITICAL_FEEDBACK) {
            RatingManager.launchFirst(RatingManager.instance.feedbackHooks, activity);
        }
    }
}
