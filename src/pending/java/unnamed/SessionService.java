/*
 * Binder-style interface (extends IInterface) with calls that open, end and prewarm sessions, each
 * taking an AdsCallback first.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface SessionService extends IInterface {
    void open(AdsCallback callback, String name, String caption, Bundle extras, boolean verify, OpenCallback listener);

    void endSession(AdsCallback callback, String name);

    void prewarm(AdsCallback callback, List uris, BundleCallback listener);
}
