/*
 * Binder-style remote interface whose methods take either a string key or a zzcch request, most of
 * them with a RequestCallback.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.internal.ads.zzcch;

public interface AdRequestService extends IInterface {
    void requestByKey(String key, RequestCallback callback);

    void registerListener(zzcch request, RequestCallback callback);

    void submitKey(String key);

    void submitRequest(zzcch request, RequestCallback callback);

    void processRequest(zzcch request, RequestCallback callback);
}
