/*
 * An outcome that is finished from creation: it never has a cause, ignores setCause, and getResult
 * returns false for any arguments.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

public final class EmptyOutcome implements CoroutineScope {
    /**
     * Each instance owns its own state object.
     */
    public final ByteBuffer2 state = new ByteBuffer2();

    @Override
    public final Throwable getCause() {
        return null;
    }

    @Override
    public final void setCause(Throwable th) {
    }

    @Override
    public final ByteBuffer2 getState() {
        return this.state;
    }

    @Override
    public final Object getResult(int i, oh1 continuation) {
        return Boolean.FALSE;
    }

    @Override
    public final boolean isDone() {
        return true;
    }
}
