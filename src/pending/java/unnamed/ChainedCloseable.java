/*
 * Resets two tasks as one, first then second.
 */
package unnamed;

public final class ChainedCloseable extends BaseTask {
    public final BaseTask first;
    public final BaseTask second;

    public ChainedCloseable(BaseTask resource1, BaseTask resource2) {
        this.first = resource1;
        this.second = resource2;
    }

    @Override
    public final void onReset() {
        BaseTask resource1 = this.first;
        BaseTask resource2 = this.second;
        // The finally block resets the second task even when resetting the first throws; that
        // exception still propagates afterwards.
        try {
            resource1.onReset();
        } finally {
            resource2.onReset();
        }
    }
}
