/*
 * A callback for an index change and for a result delivered in a Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface ResultListener2 {
    void onIndexChanged(int index);

    void onResult(Bundle bundle);
}
