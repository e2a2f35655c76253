/*
 * Declares one launch method that takes an activity, app info, a wrapped delegate and a helper,
 * and returns a boolean.
 */
package unnamed;

import android.app.Activity;

public interface ActivityLaunchHandler {
    boolean launch(Activity activity, AppInfo appInfo, WrappedDelegate wrappedDelegate, AmplifyHelper amplifyHelper);
}
