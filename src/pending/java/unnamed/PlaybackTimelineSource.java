/*
 * Wraps one child media source and shows a placeholder timeline, with placeholder window and
 * period uids, until the child reports its own, so periods can be created before the child is
 * prepared. A period created before then is kept as pendingPeriod and triggers child preparation.
 * When the child's timeline arrives, the pending period's start position and uid are fixed up.
 * timelineState holds the current timeline and the uids used to map period ids between the
 * placeholder and the child.
 */
package unnamed;

import android.util.Pair;

public final class PlaybackTimelineSource extends BaseSource {

  /**
   * True only when the caller allows it and the child reports a single window;
   * prepareSourceInternal then skips preparing the child.
   */
  public final boolean canSkipPrepare;
  public final MediaWindow window;
  public final AdTimelinePeriod period;
  /**
   * Replaced with a new TimelineState on each timeline or media item change, never changed in
   * place.
   */
  public TimelineState timelineState;
  public PlaybackPeriod pendingPeriod;
  /**
   * Keeps the child from being prepared twice; reset on release.
   */
  public boolean prepareRequested;
  public boolean timelineInitialized;
  public boolean hasRealTimeline;

  public PlaybackTimelineSource(MediaSource2 source, boolean canSkipPrepare) {
    super(source);
    canSkipPrepare = canSkipPrepare && source.isSingleWindow();
    this.canSkipPrepare = canSkipPrepare;
    window = new MediaWindow();
    period = new AdTimelinePeriod();
    vu7 timeline = source.getTimeline();
    // A child that already has a timeline is used directly and counts as real; otherwise a
    // placeholder is built from the initial media item.
    if (timeline != null) {
      timelineState = new TimelineState(timeline, null, null);
      hasRealTimeline = true;
    } else {
      MediaItemFactory mediaItem = source.getInitialTimeline();
      timelineState = new TimelineState(
          new oq4(mediaItem),
          MediaWindow.PLACEHOLDER_UID,
          TimelineState.PLACEHOLDER_PERIOD_UID);
    }
  }

  @Override
  public DeviceEntry rewritePeriodId(DeviceEntry id) {
    Object childPeriodUid = id.uid;
    Object stateUid = timelineState.periodUid;
    // Only an id carrying the state's period uid is mapped to the placeholder uid; any other uid,
    // or a null state uid, passes through unchanged.
    if (stateUid != null && stateUid.equals(childPeriodUid)) {
      childPeriodUid = TimelineState.PLACEHOLDER_PERIOD_UID;
    }
    return id.withUid(childPeriodUid);
  }

  @Override
  public void onChildSourceInfoChanged(vu7 newTimeline) {
    DeviceEntry updatedMediaPeriodId;

    // After the first timeline, later updates keep the existing uids and only re-clamp the pending
    // period's requested position.
    if (timelineInitialized) {
      timelineState = new TimelineState(
          newTimeline,
          timelineState.windowUid,
          timelineState.periodUid);

      if (pendingPeriod != null) {
        updateStartPosition(pendingPeriod.requestedPositionUs);
      }

      updatedMediaPeriodId = null;

    } else if (newTimeline.p()) {
      // When newTimeline.p() holds, the uids are kept once a real timeline has been seen and are
      // otherwise reset to the placeholders; no period id is updated.
      if (hasRealTimeline) {
        timelineState = new TimelineState(
            newTimeline,
            timelineState.windowUid,
            timelineState.periodUid);
      } else {
        Object windowUid = MediaWindow.PLACEHOLDER_UID;
        Object periodUid = TimelineState.PLACEHOLDER_PERIOD_UID;
        timelineState = new TimelineState(newTimeline, windowUid, periodUid);
      }

      updatedMediaPeriodId = null;

    } else {
      // The first timeline that reaches this branch: the default position of window 0 is the
      // starting point.
      MediaWindow window = this.window;
      newTimeline.n(0, window);

      long defaultPositionUs = window.defaultPositionUs;
      Object windowUid = window.uid;

      PlaybackPeriod pendingPeriod = this.pendingPeriod;

      AdTimelinePeriod period = this.period;

      long requestedPositionUs;
      boolean hasPendingPeriod = pendingPeriod != null;
      // The pending start becomes a window position by adding its period's positionInWindowUs in
      // the old state. If that equals the old window's default position, the new window's default
      // is used instead; for example, start 0 and offset 0 against an old default of 0 take the
      // new default.
      if (hasPendingPeriod) {
        long pendingOffsetUs = pendingPeriod.startPositionUs;
        Object oldPeriodUid = pendingPeriod.periodId.uid;

        timelineState.getPeriodByUid(oldPeriodUid, period);

        long positionInWindowUs = period.positionInWindowUs;
        requestedPositionUs = pendingOffsetUs + positionInWindowUs;
        timelineState.getWindow(0, window, 0);
        if (requestedPositionUs == window.defaultPositionUs) {
          requestedPositionUs = defaultPositionUs;
        }
      } else {
        requestedPositionUs = defaultPositionUs;
      }

      // window and period serve as scratch objects here; the pair supplies the period uid and the
      // start position for the requested position.
      Pair<Object, Long> position =
          newTimeline.i(window, period, 0, requestedPositionUs);
      Object periodUid = position.first;
      long startPositionUs = (Long) position.second;

      // Uids from an earlier real timeline take precedence; otherwise the child's own window and
      // period uids replace the placeholders.
      if (hasRealTimeline) {
        timelineState = new TimelineState(
            newTimeline,
            timelineState.windowUid,
            timelineState.periodUid);
      } else {
        timelineState = new TimelineState(newTimeline, windowUid, periodUid);
      }

      // updateStartPosition runs only when a pending period exists, since it reads pendingPeriod.
      // When the uid is found the start is clamped, and a placeholder uid is then swapped for the
      // real one.
      if (pendingPeriod != null && !(!updateStartPosition(startPositionUs))) {
        DeviceEntry currentMediaPeriodId = pendingPeriod.periodId;

        Object mediaPeriodUid = currentMediaPeriodId.uid;

        if (timelineState.periodUid != null && mediaPeriodUid.equals(TimelineState.PLACEHOLDER_PERIOD_UID)) {
          mediaPeriodUid = timelineState.periodUid;
        }

        updatedMediaPeriodId = currentMediaPeriodId.withUid(mediaPeriodUid);
      } else {
        updatedMediaPeriodId = null;
      }
    }

    // Both flags are set and refreshSourceInfo publishes the new state before the pending period's
    // id is updated.
    hasRealTimeline = true;
    timelineInitialized = true;

    refreshSourceInfo(timelineState);

    if (updatedMediaPeriodId != null) {
      PlaybackPeriod pendingPeriod = this.pendingPeriod;
      pendingPeriod.getClass();
      pendingPeriod.updatePeriodId(updatedMediaPeriodId);
    }
  }

  @Override
  public void prepareSourceInternal() {
    if (!canSkipPrepare) {
      prepareRequested = true;
      prepareChildSource(null, wrappedSource);
    }
  }

  @Override
  public PlaybackPeriod createPeriod(DeviceEntry id, BiometricPromptInfoBuilder allocator, long positionUs) {
    PlaybackPeriod period = new PlaybackPeriod(id, allocator, positionUs);
    // A new period must not already have a source; the wrapped child is attached here.
    Assertions2.checkState(period.mediaSource == null);
    period.mediaSource = wrappedSource;

    // Once initialized, a placeholder uid is swapped for the real period uid at once; before that,
    // the period waits as pendingPeriod and the child is prepared at most once.
    if (timelineInitialized) {
      Object periodUid = id.uid;
      if (timelineState.periodUid != null && periodUid.equals(TimelineState.PLACEHOLDER_PERIOD_UID)) {
        periodUid = timelineState.periodUid;
      }
      period.updatePeriodId(id.withUid(periodUid));
    } else {
      pendingPeriod = period;
      if (!prepareRequested) {
        prepareRequested = true;
        prepareChildSource(null, period.mediaSource);
      }
    }

    return period;
  }

  public final boolean updateStartPosition(long startPositionUs) {
    PlaybackPeriod pendingPeriod = this.pendingPeriod;
    TimelineState timelineState = this.timelineState;

    Object pendingPeriodUid = pendingPeriod.periodId.uid;
    int periodIndex = timelineState.indexOfPeriod(pendingPeriodUid);

    // Returns false when the pending period's uid is not in the current timeline, leaving
    // requestedPositionUs unchanged.
    if (periodIndex == -1) {
      return false;
    }

    AdTimelinePeriod period = this.period;
    timelineState.getPeriod(periodIndex, period, false);
    long periodDuration = period.durationUs;
    // A start at or past a known duration is clamped to durationUs - 1; for example, duration
    // 10000000 and start 12000000 give 9999999, and a zero duration gives 0. When durationUs is
    // -9223372036854775807L, no clamp applies.
    if (periodDuration != -9223372036854775807L && startPositionUs >= periodDuration) {
      startPositionUs = Math.max(0L, periodDuration - 1);
    }

    pendingPeriod.requestedPositionUs = startPositionUs;

    return true;
  }

  @Override
  public void releasePeriod(qu4 mediaPeriod) {
    PlaybackPeriod period = (PlaybackPeriod) mediaPeriod;

    // The child period is released only if one was created; a released pending period is
    // forgotten, so it is not updated later.
    if (period.mediaPeriod != null) {
      MediaSource2 source = period.mediaSource;
      source.getClass();
      source.releasePeriod(period.mediaPeriod);
    }

    boolean isPendingPeriod = mediaPeriod == pendingPeriod;
    if (isPendingPeriod) {
      pendingPeriod = null;
    }
  }

  @Override
  public void releaseSourceInternal() {
    // timelineState and hasRealTimeline survive release, so the next prepareSourceInternal or
    // createPeriod prepares the child again with the last known timeline.
    timelineInitialized = false;
    prepareRequested = false;

    super.releaseSourceInternal();
  }

  @Override
  public void setMediaItem(MediaItemFactory mediaItem) {
    if (hasRealTimeline) {
      TimelineState timelineState = this.timelineState;
      vu7 timeline = timelineState.timeline;

      // An existing hv7 is rebuilt around its field b, so these wrappers do not nest; the uids are
      // kept.
      if (timeline instanceof hv7) {
        vu7 underlyingTimeline = ((hv7) timeline).b;
        timeline = new hv7(underlyingTimeline, mediaItem);
      } else {
        timeline = new hv7(timeline, mediaItem);
      }

      this.timelineState = new TimelineState(
          timeline,
          timelineState.windowUid,
          timelineState.periodUid);
    } else {
      timelineState = new TimelineState(
          new oq4(mediaItem),
          MediaWindow.PLACEHOLDER_UID,
          TimelineState.PLACEHOLDER_PERIOD_UID);
    }

    // The child receives the new item in both cases.
    wrappedSource.setMediaItem(mediaItem);
  }
}
