/*
 * Wraps one atomic boolean that always starts false; every constructor branch, whatever the
 * variant byte, builds the same flag.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicFlag {
    public final AtomicBoolean flag;

    public AtomicFlag(byte variant) {
        switch (variant) {
            case 1:
                flag = new AtomicBoolean(false);
                return;
            default:
                flag = new AtomicBoolean(false);
                return;
        }
    }
}
