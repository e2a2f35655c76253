/*
 * Base action whose default perform ignores the continuation and returns Unit.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class DefaultAction {
    public Object perform(Continuation payload) {
        return kotlin.Unit.INSTANCE;
    }
}
