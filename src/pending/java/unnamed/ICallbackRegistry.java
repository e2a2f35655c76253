/*
 * A binder interface for adding, removing and reading an ad callback, plus its descriptor string.
 */
package unnamed;

import android.os.IInterface;

public interface ICallbackRegistry extends IInterface {
    boolean addCallback(AdsCallback callback);
    boolean removeCallback(AdsCallback callback);
    AdsCallback getCallback();

    String getDescriptor();
}
