/*
 * Admits at most one holder at a time. tryAcquire atomically swaps the owner from null to a marker
 * and fails while the gate is held. release clears the owner and returns an empty continuation
 * array.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleOwnerGate extends GuardBase {
    public final AtomicReference owner = new AtomicReference(null);

    @Override // unnamed.GuardBase
    public final boolean tryAcquire(SessionRequest sessionRequest) {
        TokenRequest tokenRequest = (TokenRequest) sessionRequest;
        AtomicReference atomicReference = this.owner;
        if (!atomicReference.compareAndSet(null, ActiveOwner.INSTANCE)) {
            return false;
        }
        return true;
    }

    @Override // unnamed.GuardBase
    public final Continuation[] release(SessionRequest sessionRequest) {
        TokenRequest tokenRequest = (TokenRequest) sessionRequest;
        // Clears the owner whichever request calls release.
        this.owner.set(null);
        return DeviceUtils.EMPTY_ARRAY;
    }
}
