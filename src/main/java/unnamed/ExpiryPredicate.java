package unnamed;

import android.util.Pair;

import java.util.Map;

/**
 * Kind 3 (the one the code still builds; FilterPredicate kind 1 tests with it): whether a sensor
 * reading shown over the live image (an entry of ViewPopup.values: name -> (text, time), CallbackTask
 * kind 26) is too old at now. How long a reading stays is not in the code: MAX_AGE_MS keeps a
 * reading for a few refreshes of SensorPollingSource (every 3 s), so one missed poll does not blank it.
 */
public final class ExpiryPredicate {
    public static final long MAX_AGE_MS = 10000L;

    public final long now;
    public final byte kind;

    public ExpiryPredicate(long now, byte kind) {
        this.now = now;
        this.kind = kind;
    }

    public final Object apply(Object input) {
        Pair reading = (Pair) ((Map.Entry) input).getValue();
        return this.now - (Long) reading.second > MAX_AGE_MS;
    }
}
