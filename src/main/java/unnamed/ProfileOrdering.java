package unnamed;

import java.util.Comparator;

/**
 * Kind 5: orders Wyze stream profile names from the lowest to the highest quality by
 * WyzeWebRtcClient.resolutionRank (used when every name is a known one).
 */
public final class ProfileOrdering implements Comparator {
    public final Object owner;
    public final byte kind;

    public ProfileOrdering(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Integer.compare(WyzeWebRtcClient.resolutionRank((String) first), WyzeWebRtcClient.resolutionRank((String) second));
    }
}
