/*
 * Reports the outcome of applying a WebRTC session description; the type byte chooses both what
 * target is and what happens. Types 0 and 1 (local and remote) fill an SdpResult, with Unit on
 * success or a message on failure, and then count down its latch, so a thread waiting on it wakes
 * either way and tells the cases apart by the fields. Any other type treats target as a
 * WebRtcSession: failure goes to reportFatal, success is logged and forwarded to its owner as
 * event 70.
 */
package unnamed;

import kotlin.Unit;

import java.util.concurrent.CountDownLatch;

public final class SdpSetObserver extends BaseSdpObserver {

    public final byte type;
    public final Object target;

    public SdpSetObserver(Object target, byte type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onSetFailure(String error) {
        switch (type) {
            case 0: {
                // A null error throws here, before the latch is counted down, so a thread waiting
                // on it is not released.
                error.getClass();
                SdpResult box = (SdpResult) this.target;
                // The error is written before countDown, and countDown happens-before a waiter's
                // await returns, so the waiter sees the message.
                box.error = "Failed to set local SDP: " + error;
                ((CountDownLatch) box.latch).countDown();
                return;
            }
            case 1: {
                error.getClass();
                SdpResult box = (SdpResult) this.target;
                box.error = "Failed to set remote SDP: " + error;
                ((CountDownLatch) box.latch).countDown();
                return;
            }
            default:
                error.getClass();
                WebRtcSession session = (WebRtcSession) this.target;
                WebRtcSession.reportFatal(session, "Failed to set SDP answer: " + error);
                return;
        }
    }

    @Override
    public final void onSetSuccess() {
        switch (type) {
            case 0: {
                SdpResult box = (SdpResult) this.target;
                box.value = Unit.INSTANCE;
                ((CountDownLatch) box.latch).countDown();
                return;
            }
            case 1: {
                SdpResult box = (SdpResult) this.target;
                box.value = Unit.INSTANCE;
                ((CountDownLatch) box.latch).countDown();
                return;
            }
            default: {
                Logger2 logger = Logger2.INSTANCE;
                LogLevel level = LogLevel.INFO;
                Throwable throwable = new Throwable();
                if (logger.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, "[Nest] SDP answer applied to peer connection", null, throwable);
                }
                WebRtcSession session = (WebRtcSession) this.target;
                session.owner.forwardEvent(70);
                return;
            }
        }
    }
}
