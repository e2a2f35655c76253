/*
 * Tracks a small numbered state that starts at 1 and moves only from an expected value.
 * setMbsState switches between 1 and 2, first reporting the new setting as an event when the
 * reporting flag is on. Entering state 3 stamps the time, and every transition first lets an
 * expired 3 fall back to 1. State changes happen only under lock.
 */
package unnamed;

public final class StateTracker {
    public final Object lock;

    public volatile byte state;

    public volatile long lastChangeTime;
    public final Clock2 callbacks;
    public final EventReporter clock;

    public StateTracker(final Clock2 callbacks, final EventReporter clock) {
        super();
        this.lock = new Object();
        this.state = 1;
        this.lastChangeTime = 0L;
        this.callbacks = callbacks;
        this.clock = clock;
    }

    public final void setMbsState(boolean enabled) {
        if ((Boolean) AdSettings.INSTANCE.flags.read(ExperimentFlags.REPORT_MBS_STATE)) {
            final ReportEvent event = this.clock.build();
            event.put("action", "mbs_state");
            String valueToStore;
            valueToStore = "0";
            if (enabled) {
                valueToStore = "1";
            }
            event.put("mbs_state", valueToStore);
            event.submit();
        }

        if (enabled) {
            // Enabling works only from state 1 and disabling only from 2. A repeated call, or a
            // call while an unexpired 3 holds, changes nothing.
            this.transitionState(1, 2);
        } else {
            this.transitionState(2, 1);
        }
    }

    public final void resetExpiredState() {
        this.callbacks.getClass();
        long lastChangeTime = System.currentTimeMillis();
        final Object lockObject = this.lock;
        synchronized (lockObject) {
            if (state == 3) {
                long deadline = this.lastChangeTime;
                final BoolFlag flag = ExperimentFlags.STATE_EXPIRY_MILLIS;
                final Object flagValue = AdSettings.INSTANCE.flags.read(flag);
                Long offset = (Long) flagValue;
                deadline += offset.longValue();
                // Expired once the stamp plus the flag's millisecond offset is not later than now:
                // stamped at 1000 with offset 500, any check at 1500 or later resets it.
                boolean willReset = deadline <= lastChangeTime;

                if (willReset) {
                    // State 3 has expired: fall back to state 1.
                    state = 1;
                }
            }
        }
    }

    public final void transitionState(final int s, final int i) {
        this.resetExpiredState();
        final Object l = lock;
        this.callbacks.getClass();
        final long t = System.currentTimeMillis();
        synchronized (l) {
            // On a mismatch the state and the timestamp stay untouched.
            if (state != s) return;

            state = (byte)i;
            if (state == 3) {
                lastChangeTime = t;
            }
        }
    }
}
