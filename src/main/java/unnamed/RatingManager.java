package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The rating prompt's manager (one per process): the rules that decide when the prompt may show, the actions
 * for each answer, and the hooks that collect feedback (critical answers) or a store rating (positive ones).
 */
public final class RatingManager {
    public static VerboseLogger logger = VerboseLogger.QUIET;
    public static RatingManager instance;

    public final Context context;
    public boolean debugMode;
    public final RatingEventTracker eventTracker;
    public final RatingActions reviewActions = new RatingActions();
    public final RatingActions feedbackActions = new RatingActions();
    public final RuleStore ruleStore = new RuleStore();
    public ActivityLaunchHandler[] feedbackHooks = new ActivityLaunchHandler[0];
    public ActivityLaunchHandler[] extraHooks = new ActivityLaunchHandler[0];

    public RatingManager(Context context) {
        this.context = context.getApplicationContext();
        this.eventTracker = new RatingEventTracker(this.context);
    }

    /** The prompt shows in debug mode, or when the device rules and the event rules all pass. */
    public boolean shouldPrompt() {
        return debugMode || (ruleStore.isEligible() && eventTracker.isEligible());
    }

    /** Runs the actions registered for the user's answer. */
    public void onUserAnswer(Activity activity, RatingEvent event) {
        logger.log("User answer " + event);
        if (event == RatingEvent.USER_GAVE_POSITIVE_FEEDBACK) {
            reviewActions.run(event, activity);
        } else {
            feedbackActions.run(event, activity);
        }
    }

    /** Launches the first of the hooks that can handle the request. */
    public static boolean launchFirst(ActivityLaunchHandler[] hooks, Activity activity) {
        for (ActivityLaunchHandler hook : hooks) {
            if (hook.launch(activity, new AppInfo(activity), new WrappedDelegate(activity.getApplicationContext()), null)) return true;
        }
        return false;
    }
}
