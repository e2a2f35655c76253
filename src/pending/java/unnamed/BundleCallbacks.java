/*
 * Three hooks that each receive a Bundle when state is saved, created or restored.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallbacks {
    void onSaveState(Bundle b);

    void onCreateState(Bundle b);

    void onRestoreState(Bundle b);
}
