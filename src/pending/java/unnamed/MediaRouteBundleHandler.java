/*
 * Copies route titles from a Bundle into the owning RouteController and logs bundle errors under a
 * fixed tag.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

public final class MediaRouteBundleHandler {

    public final RouteController owner;

    public MediaRouteBundleHandler(RouteController owner) {
        this.owner = owner;
    }

    public static void logError(String message, Bundle data) {
        Log.d("MediaRouteProviderProxy", "Error: " + message + ", data: " + data);
    }

    public final void updateTitles(Bundle dataBundle) {
        String groupableTitle = dataBundle.getString("groupableTitle");
        RouteController controller = owner;
        // getString gives null for a missing key, which then overwrites the stored title.
        controller.groupableTitle = groupableTitle;
        controller.transferableTitle = dataBundle.getString("transferableTitle");
    }
}
