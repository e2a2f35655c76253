package unnamed;

import android.content.pm.PackageManager;

/** The rating prompt needs the Play Store app, where a rating is given. */
public final class PlayStoreRule implements Rule {
    @Override
    public boolean isEligible(Object value) {
        try {
            BaseApplication.appContext.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public String getDescription() {
        return "PlayStoreRule";
    }
}
