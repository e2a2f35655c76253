/*
 * Declares how a component's Android Context is read and replaced.
 */
package unnamed;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
    void setContext(Context context);
}
