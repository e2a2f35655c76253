/*
 * Android IInterface contract for a remote service that is attached with a config and closed,
 * keeps AdsCallback objects registered, tagged and looked up by id, and receives events with
 * flags.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteService extends IInterface {
    void attach(ServiceConfig config);

    void close();

    void setTag(AdsCallback id, String tag);

    void onStart(AdsCallback id);

    void onStop(AdsCallback id);

    void registerCallback(AdsCallback callback);

    void unregisterCallback(AdsCallback callback);

    AdsCallback getCallback(String id);

    void sendEvent(LogValue value, int flags);
}
