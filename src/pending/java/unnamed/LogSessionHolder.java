package unnamed;

import android.media.metrics.LogSessionId;

public final class LogSessionHolder {
    public LogSessionId sessionId;

    public LogSessionHolder(byte kind) {
        switch (kind) {
            case 1:
                this.sessionId = TalkNotifier.noneLogSession();
                return;
            default:
                this.sessionId = TalkNotifier.noneLogSession();
        }
    }

    // The session id may only be set once, while it is still the "none" id.
    public final void setSessionId(LogSessionId logSessionId) {
        Assertions2.checkState(this.sessionId.equals(TalkNotifier.noneLogSession()));
        this.sessionId = logSessionId;
    }
}
