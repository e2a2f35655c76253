package unnamed;

import android.app.Activity;

/** On a positive answer, asks for a store rating through the manager's store hooks. */
public final class InAppReviewAction implements RatingAction {
    @Override
    public void run(Activity activity, RatingEvent event) {
        RatingManager.launchFirst(RatingManager.instance.extraHooks, activity);
    }
}
