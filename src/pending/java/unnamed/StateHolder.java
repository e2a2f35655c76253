/*
 * Holds an atomic started flag, initially false, and an optional listener.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class StateHolder {
    public final AtomicBoolean started = new AtomicBoolean(false);
    public StateListener listener = null;
}
