/*
 * Singleton tracker that answers foreground checks from resumed activities' views. It pushes
 * foreground changes to each started activity's state holder through Job.ROOT.
 */
package unnamed;

import android.view.View;

import java.util.Collections;
import java.util.Iterator;

public final class AppForegroundState extends ForegroundTracker {
    public static final AppForegroundState INSTANCE = new AppForegroundState();

    @Override
    public final boolean isForegroundFallback() {
        Iterator it = Collections.unmodifiableCollection(ActivityRegistry.INSTANCE.resumed).iterator();
        while (it.hasNext()) {
            View view = (View) ((ActivityEntry) it.next()).viewRef.get();
            if (view != null && view.hasWindowFocus()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onForegroundChanged(boolean z) {
        Iterator it = Collections.unmodifiableCollection(ActivityRegistry.INSTANCE.started).iterator();
        while (it.hasNext()) {
            StateHolder stateHolder = ((ActivityEntry) it.next()).holder;
            // Entries whose holder reference is cleared are skipped; the others get setState with
            // "foregrounded" or "backgrounded" and the holder's tag.
            if (stateHolder.ref.get() != null) {
                Job.ROOT.invoke(stateHolder.getTarget(), "setState", z ? "foregrounded" : "backgrounded", stateHolder.tag);
            }
        }
    }
}
