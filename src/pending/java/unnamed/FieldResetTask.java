/*
 * Runnable that acts on one shared StateHolder. Kind 0 moves pendingValue into currentValue, and
 * any other kind sets pendingValue to null. Running a kind 0 task and then another kind therefore
 * commits the pending value and then clears it.
 */
package unnamed;

import java.util.Objects;

public final class FieldResetTask implements Runnable {

    public final byte kind;
    public final StateHolder target;

    public FieldResetTask(StateHolder task, byte type) {
        this.kind = type;
        // Both branches do the same thing: reject a null target and store it.
        switch (this.kind) {
            case 1:
                this.target = Objects.requireNonNull(task);
                return;
            default:
                this.target = Objects.requireNonNull(task);
                return;
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                target.currentValue = target.pendingValue;
                break;
            default:
                target.pendingValue = null;
                break;
        }
    }
}
