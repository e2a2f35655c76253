/*
 * A single-instance Callable that returns, rather than throws, a new NoSuchElementException on
 * each call.
 */
package unnamed;

import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

public enum NoSuchElementFactory implements Callable {
    INSTANCE;

    @Override public final Object call() {
        return new NoSuchElementException();
    }

}
