/*
 * Holds the fields of one timeline period (ids, window index, duration, offset in its window and
 * placeholder flag) and answers ad-group questions about it. Every ad query reads the shared
 * AdPlaybackState.NONE constant rather than per-period state. getAdGroupIndexForPositionUs
 * additionally depends on durationUs. set() overwrites all six fields together. equals() and
 * hashCode() cover the same six fields plus the NONE state, which keeps the two consistent.
 */
package unnamed;

import java.util.Objects;

public final class AdTimelinePeriod {
    public long durationUs;
    public Object id;
    public boolean isPlaceholder;
    public long positionInWindowUs;
    public Object uid;
    public int windowIndex;

    static {
        // Forces initialization of LibraryInfo.
        String libraryTag = LibraryInfo.TAG;
    }

    public AdTimelinePeriod() {
        AdPlaybackState playbackState = AdPlaybackState.NONE;
    }

    /**
     * A group whose count is -1 yields the sentinel -9223372036854775807 (Long.MIN_VALUE + 1).
     * Otherwise durationsUs is indexed directly, so an ad index outside that array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final long getAdDurationUs(int adGroupIndex, int adIndexInAdGroup) {
        AdGroup adGroup = AdPlaybackState.NONE.getAdGroup(adGroupIndex);
        if (adGroup.count != -1) {
            return adGroup.durationsUs[adIndexInAdGroup];
        }
        return -9223372036854775807L;
    }

    /**
     * A position of Long.MIN_VALUE always gives -1. A position at or past a known durationUs also
     * gives -1; for example, durationUs 10000000 with positionUs 10000000 fails the test below.
     * The duration sentinel Long.MIN_VALUE + 1 skips that end check.
     */
    public final int getAdGroupIndexForPositionUs(long positionUs) {
        AdPlaybackState playbackState = AdPlaybackState.NONE;
        long j = this.durationUs;
        int adGroupCount = playbackState.adGroupCount;
        if (positionUs == Long.MIN_VALUE) {
            return -1;
        }
        if (j == -9223372036854775807L || positionUs < j) {
            int i = 0;
            // Groups are scanned from index 0. The search stops at the first group that passes the
            // comparison with positionUs and has either count -1 or an unplayed ad
            // (getFirstUnplayedIndex(-1) below count). Running past the last group gives -1.
            while (true) {
                if (i < adGroupCount) {
                    playbackState.getAdGroup(i);
                    playbackState.getAdGroup(i);
                    if (0 > positionUs) {
                        AdGroup adGroup = playbackState.getAdGroup(i);
                        if (adGroup.count == -1) {
                            break;
                        } else if (adGroup.getFirstUnplayedIndex(-1) < adGroup.count) {
                            break;
                        }
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (i >= adGroupCount) {
                return -1;
            }
            // With no known duration, the found index is returned as is; otherwise it first goes
            // through one more comparison with durationUs.
            if (j == -9223372036854775807L) {
                return i;
            }
            playbackState.getAdGroup(i);
            if (0 > j) {
                return -1;
            }
            return i;
        }
        return -1;
    }

    /**
     * Walks the groups backwards from the last one and stops at the first that passes the check
     * against positionUs. A position of Long.MIN_VALUE stops the walk at once, at the last group.
     * With zero groups, i starts at -1 and -1 is returned.
     */
    public final int getAdGroupIndexAfterPositionUs(long positionUs) {
        AdPlaybackState playbackState = AdPlaybackState.NONE;
        int adGroupCount = playbackState.adGroupCount;
        int i = adGroupCount - 1;
        if (i == adGroupCount - 1) {
            playbackState.getAdGroup(i);
        }
        while (true) {
            if (i < 0) {
                break;
            }
            if (positionUs != Long.MIN_VALUE) {
                playbackState.getAdGroup(i);
                if (positionUs >= 0) {
                    break;
                }
                i--;
            } else {
                break;
            }
        }
        // The found index is returned only if its group has count -1 or at least one ad whose
        // state is 0 or 1; otherwise the result is -1.
        if (i >= 0) {
            AdGroup adGroup = playbackState.getAdGroup(i);
            if (adGroup.count == -1) {
                return i;
            }
            for (int i2 = 0; i2 < adGroup.count; i2++) {
                int i3 = adGroup.states[i2];
                if (i3 == 0 || i3 == 1) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Returns 0 for every index once getAdGroup has been called on it.
     */
    public final long getAdGroupTimeUs(int adGroupIndex) {
        AdPlaybackState.NONE.getAdGroup(adGroupIndex).getClass();
        return 0L;
    }

    /**
     * Reports the group's getFirstUnplayedIndex(-1), not its count field.
     */
    public final int getAdCountInAdGroup(int adGroupIndex) {
        return AdPlaybackState.NONE.getAdGroup(adGroupIndex).getFirstUnplayedIndex(-1);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires an exact class match, then compares all six fields; the final NONE comparison
        // is against itself.
        if (other != null && AdTimelinePeriod.class.equals(other.getClass())) {
            AdTimelinePeriod adTimelinePeriod = (AdTimelinePeriod) other;
            if (Objects.equals(this.id, adTimelinePeriod.id) && Objects.equals(this.uid, adTimelinePeriod.uid) && this.windowIndex == adTimelinePeriod.windowIndex && this.durationUs == adTimelinePeriod.durationUs && this.positionInWindowUs == adTimelinePeriod.positionInWindowUs && this.isPlaceholder == adTimelinePeriod.isPlaceholder) {
                AdPlaybackState playbackState = AdPlaybackState.NONE;
                if (playbackState.equals(playbackState)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns false for every index; only the last group's index triggers a lookup.
     */
    public final boolean hasPlayedAdGroup(int adGroupIndex) {
        AdPlaybackState playbackState = AdPlaybackState.NONE;
        int adGroupCount = playbackState.adGroupCount;
        int i = adGroupCount - 1;
        if (adGroupIndex == i && adGroupIndex == i) {
            playbackState.getAdGroup(adGroupIndex);
        }
        return false;
    }

    public final boolean isServerSideInserted(int adGroupIndex) {
        AdPlaybackState.NONE.getAdGroup(adGroupIndex).getClass();
        return false;
    }

    @Override
    public final int hashCode() {
        Object obj = this.id;
        // Starts from 217 (7 * 31) and multiplies by 31 at each step over the same fields equals()
        // uses. Longs are folded to int by XORing their upper and lower 32 bits; for example,
        // durationUs 0x100000002 folds to 3.
        int hashCode = ((obj == null ? 0 : obj.hashCode()) + 217) * 31;
        Object obj2 = this.uid;
        int hashCode2 = obj2 != null ? obj2.hashCode() : 0;
        long j = this.durationUs;
        long j2 = this.positionInWindowUs;
        return ((((((((this.windowIndex + ((hashCode2 + hashCode) * 31)) * 31) + ((int) (j ^ (j >>> 32)))) * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31) + (this.isPlaceholder ? 1 : 0)) * 31) + AdPlaybackState.NONE.hashCode();
    }

    /**
     * Replaces all six period fields in one call, so equals() and hashCode() results change with
     * each call.
     */
    public final void set(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs, boolean isPlaceholder) {
        AdPlaybackState playbackState = AdPlaybackState.NONE;
        this.id = id;
        this.uid = uid;
        this.windowIndex = windowIndex;
        this.durationUs = durationUs;
        this.positionInWindowUs = positionInWindowUs;
        this.isPlaceholder = isPlaceholder;
    }
}
