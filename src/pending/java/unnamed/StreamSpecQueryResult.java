/*
 * Immutable value pairing a map of stream specs with a maximum supported frame rate, with equals,
 * hashCode and toString built from both fields.
 */
package unnamed;

import java.util.Map;

public final class StreamSpecQueryResult {
    public final Map streamSpecs;
    public final int maxSupportedFrameRate;

    public StreamSpecQueryResult(int maxSupportedFrameRate, Map streamSpecs) {
        this.streamSpecs = streamSpecs;
        this.maxSupportedFrameRate = maxSupportedFrameRate;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal at once; otherwise the other object must be this type, with
        // an equal map and the same frame rate.
        if (this != other) {
            if (other instanceof StreamSpecQueryResult) {
                StreamSpecQueryResult result;
                result = (StreamSpecQueryResult)other;
                if (!this.streamSpecs.equals(result.streamSpecs) || this.maxSupportedFrameRate != result.maxSupportedFrameRate) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // A rate of 30 with a map hash of 2 gives 30 + 2 * 31 = 92. Equal objects hash alike
        // because equals uses the same two fields.
        return Integer.hashCode(this.maxSupportedFrameRate) + this.streamSpecs.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "StreamSpecQueryResult(streamSpecs=" + this.streamSpecs + ", maxSupportedFrameRate=" + this.maxSupportedFrameRate + ")";
    }
}
