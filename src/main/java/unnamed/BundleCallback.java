/*
 * Binder interface through which Bundle results are delivered, via onResult and onUpdate.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface {
    void onResult(Bundle result);

    void onUpdate(Bundle result);
}
