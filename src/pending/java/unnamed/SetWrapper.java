/*
 * Wraps a Set, with all behaviour inherited from BaseSetWrapper.
 */
package unnamed;

import java.util.Set;

public final class SetWrapper extends BaseSetWrapper {
    public SetWrapper(Set set) {
        super(set);
    }
}
