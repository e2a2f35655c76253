/*
 * An event that carries nothing but its source.
 */
package unnamed;

import java.util.EventObject;

public final class StateChangeEvent extends EventObject {
    public StateChangeEvent(Object source) {
        super(source);
    }
}
