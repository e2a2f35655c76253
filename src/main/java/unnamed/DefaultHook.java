package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens the app's page in the Play Store, where the user can rate it. */
public final class DefaultHook implements ActivityLaunchHandler {
    @Override
    public boolean launch(Activity activity, AppInfo appInfo, WrappedDelegate wrappedDelegate, AmplifyHelper amplifyHelper) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
