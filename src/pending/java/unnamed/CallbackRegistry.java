/*
 * Holds a list of command runnables and cancels, by owner, those that belong to one action
 * context.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class CallbackRegistry implements Iterable
{
    public final ArrayList callbacks;

    public CallbackRegistry() {
        this.callbacks = new ArrayList();
    }

    /**
     * Owners are matched by identity, not equals. Matches are gathered into a separate list before
     * any cancel runs, so cancel calls that change callbacks cannot disturb the loop over it.
     * Returns false when nothing matched.
     */
    public final boolean cancelByKey(final ActionContext key) {
        final ArrayList<CommandRunnable> list = new ArrayList<>();
        for (final CommandRunnable commandRunnable : (ArrayList<CommandRunnable>) this.callbacks) {
            if (commandRunnable.owner == key) {
                list.add(commandRunnable);
            }
        }
        if (list.isEmpty()) {
            return false;
        }
        final Iterator<CommandRunnable> iterator = list.iterator();
        while (iterator.hasNext()) {
            iterator.next().runner.cancel();
        }
        return true;
    }

    @Override
    public final Iterator iterator() {
        return this.callbacks.iterator();
    }
}
