/*
 * Completes the held continuation whenever it is called, then returns Unit. The argument is cast
 * to Throwable but not otherwise used, so it must be null or a Throwable. Every kind completes
 * with Unit except kind 2.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public final class ResumeWithUnit implements Converter {
    public final byte kind;
    public final CancellableContinuationImpl continuation;

    public ResumeWithUnit(CancellableContinuationImpl cancellableContinuationImpl, byte b) {
        this.kind = b;
        this.continuation = cancellableContinuationImpl;
    }

    @Override
    public final Object convert(Object it) {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        Throwable th = (Throwable) it;
        switch (b) {
            case (byte) 0:
                cancellableContinuationImpl.complete(unit);
                return unit;
            case (byte) 1:
                cancellableContinuationImpl.complete(unit);
                return unit;
            case (byte) 2:
                // Kind 2 completes the continuation with null rather than Unit, though the
                // converter still returns Unit.
                cancellableContinuationImpl.complete(null);
                return unit;
            case (byte) 3:
                cancellableContinuationImpl.complete(unit);
                return unit;
            case (byte) 4:
                cancellableContinuationImpl.complete(unit);
                return unit;
            default:
                cancellableContinuationImpl.complete(unit);
                return unit;
        }
    }
}
