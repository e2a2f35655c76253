/*
 * Holds a track group with per-track supported-format values and selection flags, compared and
 * hashed by value. The constructor requires both arrays to match the group's length and clones
 * them, so later changes to the caller's arrays do not alter this object.
 */
package unnamed;

import java.util.Arrays;

public final class TrackSelectionState {
    public final boolean adaptive;
    public final MediaTrackSpec trackGroup;
    public final int[] supportedFormats;
    public final boolean[] selected;
    public final int trackCount;

    static {
        // Forces initialization of CommonConstants.
        String tag = CommonConstants.TAG;
    }

    public TrackSelectionState(MediaTrackSpec trackGroup, boolean adaptive, int[] supportedFormats, boolean[] selected) {
        this.trackCount = trackGroup.length;
        Preconditions2.checkArgument(this.trackCount == supportedFormats.length && this.trackCount == selected.length);
        this.trackGroup = trackGroup;
        // Adaptive is kept only for groups of more than one track. For example, passing true with
        // a single track stores false.
        this.adaptive = adaptive && this.trackCount > 1;
        this.supportedFormats = (int[]) supportedFormats.clone();
        this.selected = (boolean[]) selected.clone();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other != null) {
                Class otherClass = other.getClass();
                // Exact class comparison rather than instanceof, so equality needs both objects to
                // be this very class.
                if (TrackSelectionState.class == otherClass) {
                    TrackSelectionState that = (TrackSelectionState) other;
                    if (this.adaptive == that.adaptive && this.trackGroup.equals(that.trackGroup) && Arrays.equals(this.supportedFormats, that.supportedFormats) && Arrays.equals(this.selected, that.selected)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Combines group, adaptive, formats and selection with the factor 31 in that order. These
        // are the same four fields equals compares, so equal objects hash alike.
        int hash = (this.trackGroup.hashCode() * 31 + (this.adaptive ? 1 : 0)) * 31;
        int combined = (hash + Arrays.hashCode(this.supportedFormats)) * 31;
        hash = Arrays.hashCode(this.selected);
        return combined + hash;
    }
}
