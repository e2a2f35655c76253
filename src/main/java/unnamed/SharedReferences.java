/*
 * Two process-wide raw AtomicReference slots that code in the package can read or swap atomically;
 * both start as null.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SharedReferences {
    public static final AtomicReference sessionReference = new AtomicReference();
    public static final AtomicReference reportReference = new AtomicReference();
}
