/*
 * Completion handler that, whatever throwable it receives, resumes the stored frame callback with
 * Unit; isOnCancelling reports false.
 */
package unnamed;

import kotlin.Unit;

public final class ResumeOnFailure extends CompletionHandlerNode {
    public final FrameCallback callback;

    public ResumeOnFailure(FrameCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean isOnCancelling() {
        return false;
    }

    @Override
    public final void invoke(Throwable th) {
        this.callback.resumeWith(Unit.INSTANCE);
    }
}
