/*
 * Wraps a fixed ErrorTypeImpl: isCompleted always reports false, while getResult returns the value
 * given to the constructor.
 */
package unnamed;

public final class ImmediateResult implements CompletableState {
    public final ErrorTypeImpl result;

    public ImmediateResult(ErrorTypeImpl errorTypeImpl) {
        this.result = errorTypeImpl;
    }

    @Override // unnamed.CompletableState
    public final boolean isCompleted() {
        return false;
    }

    @Override // unnamed.CompletableState
    public final ErrorTypeImpl getResult() {
        return this.result;
    }
}
