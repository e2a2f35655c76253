/*
 * Callback with empty default hooks for frames, events, data, status and notifications; subclasses
 * must implement only onMessage, and onRequest returns null unless it is overridden.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public abstract class EventCallback {
    public void onFrame(int frameIndex, Uri uri, boolean isLast, Bundle state) {
    }

    public abstract void onMessage(int message, Bundle data);

    public void onEvent(String eventAction, Bundle extras) {
    }

    public Bundle onRequest(String requestKind, Bundle args) {
        return null;
    }

    public void onData(Bundle chunk) {
    }

    public void onStatus(int status, int progress, Bundle extras) {
    }

    public void onNotify(String channelTitle, Bundle channelParams) {
    }
}
