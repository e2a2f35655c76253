/*
 * A single-window timeline over a ChunkManifest's periods. Period uids are integers offset by
 * firstPeriodIndex, and indexOfPeriodUid and getUidOfPeriod convert between the two. getPeriod
 * gives each period's duration and its start relative to the window. getWindow computes the
 * default position. For a moving live window, it may project the position forward and then shift
 * it to a time found in the first adaptation set of type 2. The constructor requires that
 * manifest.dynamic be true exactly when a liveConfiguration is given.
 */
package unnamed;

import java.util.List;

public final class ChunkedTimeline extends MediaTimeline {

  public final long presentationDurationUs;
  public final long windowStartUs;
  public final long windowDurationUs;
  public final int firstPeriodIndex;
  public final long positionInFirstPeriodUs;
  public final long liveEdgeOffsetUs;
  public final long defaultPositionUs;
  public final ChunkManifest manifest;
  public final MediaItemFactory mediaItem;
  public final LiveConfig liveConfiguration;

  public ChunkedTimeline(
      long presentationDurationUs,
      long windowStartUs,
      long windowDurationUs,
      int firstPeriodIndex,
      long positionInFirstPeriodUs,
      long liveEdgeOffsetUs,
      long defaultPositionUs,
      ChunkManifest manifest,
      MediaItemFactory mediaItem,
      LiveConfig liveConfiguration) {
    Assertions2.checkArgument(manifest.dynamic == (liveConfiguration != null));
    this.presentationDurationUs = presentationDurationUs;
    this.windowStartUs = windowStartUs;
    this.windowDurationUs = windowDurationUs;
    this.firstPeriodIndex = firstPeriodIndex;
    this.positionInFirstPeriodUs = positionInFirstPeriodUs;
    this.liveEdgeOffsetUs = liveEdgeOffsetUs;
    this.defaultPositionUs = defaultPositionUs;
    this.manifest = manifest;
    this.mediaItem = mediaItem;
    this.liveConfiguration = liveConfiguration;
  }

  @Override
  public final int indexOfPeriodUid(Object uid) {
    if (!(uid instanceof Integer)) {
      return -1;
    }
    // Example: with firstPeriodIndex 5, uid 7 maps to index 2, valid only if there are at least
    // three periods. Non-Integer uids and out-of-range values give -1.
    int index = ((Integer) uid).intValue() - firstPeriodIndex;
    return index >= 0 && index < getPeriodCount() ? index : -1;
  }

  @Override
  public final AdTimelinePeriod getPeriod(
      int periodIndex, AdTimelinePeriod period, boolean setIds) {
    Assertions2.checkIndex(periodIndex, getPeriodCount());
    ChunkManifest manifest = this.manifest;
    String id = null;
    Integer uid = null;
    if (setIds) {
      id = manifest.getPeriod(periodIndex).id;
      uid = firstPeriodIndex + periodIndex;
    }
    long periodDurationUs = manifest.getPeriodDurationUs(periodIndex);
    // The start time is this period's start minus the first period's, converted by CrcUtil.toUs,
    // less positionInFirstPeriodUs. For period 0 the difference is zero, so its offset is just
    // -positionInFirstPeriodUs.
    long castStartPositionInWindowUs = CrcUtil.toUs(manifest.getPeriod(periodIndex).startTimeMs
                - manifest.getPeriod(0).startTimeMs) - positionInFirstPeriodUs;
    AdsSource adsSource = AdsSource.ADS_LOADER;
    period.set(
        id,
        uid,
        /* windowIndex= */ 0,
        periodDurationUs,
        castStartPositionInWindowUs,
        /* isPlaceholder= */ false);
    return period;
  }

  @Override
  public final int getPeriodCount() {
    return manifest.periods.size();
  }

  @Override
  public final Object getUidOfPeriod(int periodIndex) {
    Assertions2.checkIndex(periodIndex, getPeriodCount());
    return firstPeriodIndex + periodIndex;
  }

  @Override
  public final MediaWindow getWindow(
      int windowIndex,
      MediaWindow window,
      long defaultPositionProjectionUs) {
    // Only window index 0 passes this check.
    Assertions2.checkIndex(windowIndex, 1);
    ChunkManifest manifest = this.manifest;
    boolean dynamic = manifest.dynamic;
    long windowDefaultPositionUs = this.defaultPositionUs;
    adjust:
    {
      // A moving live window means a dynamic manifest whose dvrWindowUs is set and whose
      // startTimeUs equals the sentinel Long.MIN_VALUE + 1.
      boolean isMovingLiveWindow = dynamic
          && manifest.dvrWindowUs != -9223372036854775807L
          && manifest.startTimeUs == -9223372036854775807L;
      if (isMovingLiveWindow) {
        // Only a positive projection is added. Example: a default of 2,000,000 plus 3,000,000
        // gives 5,000,000. That is beyond a liveEdgeOffsetUs of 4,000,000, so the position becomes
        // the sentinel and no adjustment to a segment time is made.
        if (defaultPositionProjectionUs > 0L) {
          windowDefaultPositionUs += defaultPositionProjectionUs;
          if (windowDefaultPositionUs > liveEdgeOffsetUs) {
            // The projection takes us beyond the end of the live window.
            windowDefaultPositionUs = -9223372036854775807L;
            break adjust;
          }
        }
        long liveOffsetInCurrentPeriodUs = positionInFirstPeriodUs + windowDefaultPositionUs;
        long currentPeriodDurationUs = manifest.getPeriodDurationUs(0);
        int periodIndex = 0;
        // Walks forward through the periods until the offset falls inside one. Example: 1,000,000
        // + 9,000,000 = 10,000,000 against a first period of 6,000,000 leaves 4,000,000 in period
        // 1. The last period takes any remainder, even past its end.
        while (periodIndex < manifest.periods.size() - 1
            && liveOffsetInCurrentPeriodUs >= currentPeriodDurationUs) {
          liveOffsetInCurrentPeriodUs -= currentPeriodDurationUs;
          periodIndex++;
          currentPeriodDurationUs = manifest.getPeriodDurationUs(periodIndex);
        }
        ManifestPeriod periodInfo = manifest.getPeriod(periodIndex);
        // Find the first adaptation set of type 2.
        List adaptationSets = periodInfo.adaptationSets;
        int size = adaptationSets.size();
        int adaptationSetIndex = 0;
        // Scans for the first adaptation set of type 2 and leaves -1 when there is none. In that
        // case the default position is not changed.
        while (true) {
          if (adaptationSetIndex < size) {
            if (((MediaAdaptation) adaptationSets.get(adaptationSetIndex)).type != 2) {
              adaptationSetIndex++;
              continue;
            }
          } else {
            adaptationSetIndex = -1;
          }
          if (adaptationSetIndex != -1) {
            ChunkIndex index =
                ((TrackRepresentation) ((MediaAdaptation) periodInfo.adaptationSets.get(adaptationSetIndex))
                    .tracks.get(0)).getSegmentNum();
            // With a usable index, the default moves by (time of the segment from
            // getAdaptationNum) minus the offset. Example: if the offset is 4,000,000 and
            // getTimeUs gives 3,500,000, the default drops by 500,000. A zero duration skips this
            // step.
            if (index != null && index.getDurationUs(currentPeriodDurationUs) != 0L) {
              windowDefaultPositionUs =
                  index.getTimeUs(index.getAdaptationNum(liveOffsetInCurrentPeriodUs, currentPeriodDurationUs))
                      + windowDefaultPositionUs
                      - liveOffsetInCurrentPeriodUs;
            }
          }
          break;
        }
      }
    }
    Object windowUid = MediaWindow.PLACEHOLDER_UID;
    // The same moving-live-window test as above is repeated for the window's dynamic flag.
    boolean isDynamic = manifest.dynamic
        && manifest.dvrWindowUs != -9223372036854775807L
        && manifest.startTimeUs == -9223372036854775807L;
    int lastPeriodIndex = getPeriodCount() - 1;
    // The window's position within the first period is the constructor's positionInFirstPeriodUs,
    // the same value that getPeriod subtracts.
    long positionInWindowUs = positionInFirstPeriodUs;
    window.set(
        mediaItem,
        manifest,
        presentationDurationUs,
        windowStartUs,
        windowDurationUs,
        true,
        isDynamic,
        liveConfiguration,
        windowDefaultPositionUs,
        liveEdgeOffsetUs,
        lastPeriodIndex,
        positionInWindowUs);
    return window;
  }
}
