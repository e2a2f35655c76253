/*
 * Reads one flag value from a service component into a shared AtomicReference and wakes a thread
 * waiting on that reference. Mode 0 uses the flag store's getValue with valueFlag, and mode 1
 * resolves stringFlag against the store's source. Any other mode uses getSetting with settingFlag.
 * The waiter must wait on the same reference; notify runs in finally, so the waiter is woken even
 * when the read throws and nothing new is set.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class ResultTask2 implements Runnable {
    public final byte mode;
    public final AtomicReference result;
    public final ComponentRef source;

    public ResultTask2(ComponentRef sourceParam, AtomicReference atomicReference, byte mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.result = atomicReference;
                Objects.requireNonNull(sourceParam);
                this.source = sourceParam;
                break;
            case 2:
                this.result = atomicReference;
                Objects.requireNonNull(sourceParam);
                this.source = sourceParam;
                break;
            default:
                this.result = atomicReference;
                Objects.requireNonNull(sourceParam);
                this.source = sourceParam;
                break;
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AtomicReference reference = this.result;
                // The lock is held across set and notify, so a waiter that checks the reference
                // under the same lock cannot miss the wake-up between its check and its wait.
                synchronized (reference) {
                    try {
                        ServiceComponent serviceComponent = (ServiceComponent) this.source.component;
                        reference.set(serviceComponent.flags.getValue(serviceComponent.identity().getId(), FlagConfig.valueFlag));
                    } finally {
                        this.result.notify();
                    }
                }
                break;
            case 1:
                AtomicReference reference2 = this.result;
                synchronized (reference2) {
                    try {
                        ServiceComponent serviceComponent2 = (ServiceComponent) this.source.component;
                        FlagStore flagStore = serviceComponent2.flags;
                        String id = serviceComponent2.identity().getId();
                        Flag flag = FlagConfig.stringFlag;
                        // A null or empty id skips the store lookup and resolves the flag from
                        // null.
                        reference2.set(TextUtils.isEmpty(id) ? (String) flag.resolve(null) : (String) flag.resolve(flagStore.source.lookup(id, flag.key)));
                    } finally {
                        this.result.notify();
                    }
                }
                break;
            default:
                AtomicReference reference3 = this.result;
                synchronized (reference3) {
                    try {
                        ServiceComponent serviceComponent3 = (ServiceComponent) this.source.component;
                        reference3.set(serviceComponent3.flags.getSetting(serviceComponent3.identity().getId(), FlagConfig.settingFlag));
                    } finally {
                        this.result.notify();
                    }
                }
                break;
        }
    }
}
