package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The rating prompt's event rules: the APP_UPDATED rule (measured from the install or last update of the app)
 * and the crash rules.
 */
public final class RatingEventTracker {
    public final Context context;
    public final Object ratingSettings;
    public Object appUpdatedRule;
    public EventRuleSet crashRules;

    public RatingEventTracker(Context context) {
        this.context = context;
        this.ratingSettings = new RatingSettings(context);
    }

    public boolean isEligible() {
        if (appUpdatedRule != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (!((Rule) appUpdatedRule).isEligible(info.lastUpdateTime)) return false;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return crashRules == null || crashRules.isEligible();
    }
}
