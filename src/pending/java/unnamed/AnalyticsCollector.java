/*
 * Turns player, media-source and renderer callbacks into listener events, each tagged with an
 * EventTime that says which timeline, window and media period the event concerns. Every callback
 * picks a period id: the playing one, the current one, one supplied by the source, or one carried
 * by an error. It resolves that id through resolveMediaPeriodId or getMediaPeriodIdForWindow into
 * createEventTime, then passes the result to sendEvent with an integer flag. The TargetFragment in
 * state is the shared record of known period ids, their timelines, and the playing, current and
 * tracked ids. setPlayer must run before any callback, because each callback dereferences player.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import java.io.IOException;

public final class AnalyticsCollector implements PlayerEventListener2, MediaSourceListener, RendererListener
{
    public final HandlerFactory handlerFactory;
    public PlayerController player;
    public HandlerMessenger handler;
    public ListenerSet listeners;
    public final TargetFragment state;
    public final AdTimelinePeriod period;
    public final MediaWindow window;
    public final SparseArray<EventTime> mediaPeriodQueue;
    /**
     * Cleared by onPositionDiscontinuity when the reason is 1.
     */
    public boolean isSeeking;

    public AnalyticsCollector(final HandlerFactory handlerFactory) {
        // getClass() acts as a null check here: a null factory throws NullPointerException before
        // any field is set.
        handlerFactory.getClass();
        this.handlerFactory = handlerFactory;
        // Until setPlayer runs, listeners are bound to the thread of the looper that is current at
        // construction.
        this.listeners = new ListenerSet(CrcUtil.currentLooper().getThread(), (byte)0);
        this.period = new AdTimelinePeriod();
        this.window = new MediaWindow();
        // state shares this.period and starts with no period ids and no timelines.
        final TargetFragment state = new TargetFragment();
        state.period = this.period;
        state.periodIds = ImmutableListImpl.EMPTY;
        state.timelines = ImmutableMapImpl.EMPTY;
        this.state = state;
        this.mediaPeriodQueue = new SparseArray<>();
    }

    public final void setPlayer(final PlayerController player, final Looper looper) {
        boolean b = true;
        // An existing player can be replaced only while state tracks no period ids; the first
        // assignment always passes.
        if (this.player != null && !((ImmutableCollection2)this.state.periodIds).isEmpty()) {
            b = false;
        }
        Assertions2.checkState(b);
        this.player = player;
        // A dispatcher is made for the given looper. A new ListenerSet is then built on the old
        // set's entries and threadChecks, so registered listeners carry over to a set tied to that
        // looper, its thread, and an ActionDispatcher bound to this collector and the player.
        this.handler = this.handlerFactory.createDispatcher(looper, null);
        final ListenerSet listeners = this.listeners;
        final ActionDispatcher actionDispatcher = new ActionDispatcher(this, player, (byte)3);
        final HandlerFactory handlerFactory = this.handlerFactory;
        Assertions2.checkState(handlerFactory != null);
        this.listeners = new ListenerSet(listeners.entries, looper, looper.getThread(), handlerFactory, actionDispatcher, listeners.threadChecks);
    }

    public final EventTime getPlayingMediaPeriodId() {
        return this.resolveMediaPeriodId((DeviceEntry)this.state.playingPeriodId);
    }

    public final void sendEvent(final EventTime eventTime, final int eventFlag, final ListenerEvent event) {
        // The EventTime is kept per flag and overwrites the one stored earlier under the same
        // flag; the event itself is queued on listeners.
        this.mediaPeriodQueue.put(eventFlag, eventTime);
        this.listeners.queueEvent(eventFlag, event);
    }

    @Override
    public final void onPositionDiscontinuity(final int n, final PositionInfo positionInfo, final PositionInfo positionInfo2) {
        // A discontinuity with reason 1 clears isSeeking; other reasons leave it unchanged.
        if (n == 1) {
            this.isSeeking = false;
        }
        final PlayerController player = this.player;
        player.getClass();
        final TargetFragment state = this.state;
        // The playing period is recomputed from the player before the EventTime is built, so the
        // event is stamped with the player's state at callback time rather than a stale id.
        state.playingPeriodId = TargetFragment.findPlayingPeriodId(player, (ImmutableCollection2)state.periodIds, (DeviceEntry)state.trackedPeriodId, (AdTimelinePeriod)state.period);
        final EventTime eventTime = this.getPlayingMediaPeriodId();
        this.sendEvent(eventTime, 11, new PositionDiscontinuityEvent(eventTime, n, positionInfo, positionInfo2));
    }

    @Override
    public final void onTracksChanged(final Timeline timeline, final int n) {
        final PlayerController player = this.player;
        player.getClass();
        final TargetFragment state = this.state;
        state.playingPeriodId = TargetFragment.findPlayingPeriodId(player, (ImmutableCollection2)state.periodIds, (DeviceEntry)state.trackedPeriodId, (AdTimelinePeriod)state.period);
        // Besides the playing period, the timeline map is refreshed from the player's current
        // timeline before the event is stamped.
        state.updateTimeline(player.getCurrentTimeline());
        final EventTime eventTime = this.getPlayingMediaPeriodId();
        this.sendEvent(eventTime, 0, new SwitchDispatcher(eventTime, n));
    }

    public final EventTime resolveMediaPeriodId(final DeviceEntry periodId) {
        // Null check on player: calling this before setPlayer throws here.
        this.player.getClass();
        Timeline timeline;
        if (periodId == null) {
            timeline = null;
        }
        else {
            // A null id skips the map lookup; a non-null id may still have no timeline if state
            // has not seen it.
            timeline = (Timeline)((ImmutableMapImpl)this.state.timelines).get(periodId);
        }
        if (periodId != null && timeline != null) {
            // For a known period, the window index comes from looking up the period's uid in the
            // timeline that state holds for it, passing the shared period object.
            return this.createEventTime(timeline, timeline.getPeriodByUid(periodId.periodUid, this.period).windowIndex, periodId);
        }
        // Fallback: the player's current window is used, Timeline.EMPTY is swapped in when that
        // index is not below the window count, and the period id is dropped. For example, window
        // index 3 on a 3-window timeline gets the empty timeline.
        final int f = this.player.getCurrentWindowIndex();
        final Timeline currentTimeline = this.player.getCurrentTimeline();
        return this.createEventTime(f >= currentTimeline.getWindowCount() ? Timeline.EMPTY : currentTimeline, f, null);
    }

    public final EventTime createEventTime(final Timeline timeline, final int n, final DeviceEntry periodId) {
        DeviceEntry deviceEntry;
        // The period id is kept only when the timeline is non-empty.
        if (timeline.isEmpty()) {
            deviceEntry = null;
        }
        else {
            deviceEntry = periodId;
        }
        this.handlerFactory.getClass();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // b is true when the event refers to the window the player is showing in its current
        // timeline.
        final boolean b = timeline.equals(this.player.getCurrentTimeline()) && n == this.player.getCurrentWindowIndex();
        long n2 = 0L;
        // The event position in ms is chosen by case. An ad period gets the player's current
        // position only when that same ad group and ad index are playing, and 0 otherwise. Content
        // in the current window gets the content position. Content in another window of a
        // non-empty timeline gets that window's default position converted from microseconds.
        // Anything else stays 0.
        if (deviceEntry != null && deviceEntry.isAd()) {
            if (b && this.player.getCurrentAdGroupIndex() == deviceEntry.adGroupIndex && this.player.getCurrentAdIndexInAdGroup() == deviceEntry.adIndexInAdGroup) {
                n2 = this.player.getCurrentPositionMs();
            }
        }
        else if (b) {
            final PlayerController player = this.player;
            player.verifyThread();
            n2 = player.getContentPositionMs(player.playbackInfo);
        }
        else if (!timeline.isEmpty()) {
            n2 = CrcUtil.usToMs(timeline.getWindow(n, this.window, 0L).defaultPositionUs);
        }
        // The remaining values snapshot the player's own playing period, timeline, window,
        // position and buffered duration, so each EventTime carries both the event's view and the
        // player's view.
        final DeviceEntry playingPeriodId = (DeviceEntry)this.state.playingPeriodId;
        final Timeline currentTimeline = this.player.getCurrentTimeline();
        final int f = this.player.getCurrentWindowIndex();
        final long h = this.player.getCurrentPositionMs();
        final PlayerController player = this.player;
        player.verifyThread();
        // bufferedDurationUs is converted to ms, like the window default position above.
        final long bufferedDurationMs = CrcUtil.usToMs(player.playbackInfo.bufferedDurationUs);
        return new EventTime(elapsedRealtime, timeline, n, deviceEntry, n2, currentTimeline, f, playingPeriodId, h, bufferedDurationMs);
    }

    public final EventTime getMediaPeriodIdForWindow(final int n, final DeviceEntry f) {
        this.player.getClass();
        // An id that state knows is resolved normally; an unknown id is stamped against
        // Timeline.EMPTY at window n.
        if (f != null) {
            if ((Timeline)((ImmutableMapImpl)this.state.timelines).get(f) != null) {
                return this.resolveMediaPeriodId(f);
            }
            return this.createEventTime(Timeline.EMPTY, n, f);
        }
        else {
            // Without an id, the player's current timeline is used unless n is out of range; for
            // example, n = 5 on a 2-window timeline yields Timeline.EMPTY.
            final Timeline j = this.player.getCurrentTimeline();
            Timeline timeline;
            if (n >= j.getWindowCount()) {
                timeline = Timeline.EMPTY;
            }
            else {
                timeline = j;
            }
            return this.createEventTime(timeline, n, null);
        }
    }

    public final EventTime getCurrentMediaPeriodId() {
        // Resolves currentPeriodId, which the loading, repeat-mode, timeline, volume and
        // surface-size callbacks use instead of the playing period.
        return this.resolveMediaPeriodId((DeviceEntry)this.state.currentPeriodId);
    }

    @Override
    public final void onPlaybackStateChanged(final int n) {
        this.sendEvent(this.getPlayingMediaPeriodId(), 6, new TypeTaggedVisitor((byte)1));
    }

    @Override
    public final void onIsPlayingChanged(final boolean b) {
        this.sendEvent(this.getPlayingMediaPeriodId(), 3, new SwitchDispatcher((byte)2));
    }

    @Override
    public final void onLoadingChanged(final boolean b) {
        this.sendEvent(this.getCurrentMediaPeriodId(), 23, new SwitchDispatcher((byte)3));
    }

    @Override
    public final void onPlayWhenReadyChanged(final int n, final boolean b) {
        this.sendEvent(this.getPlayingMediaPeriodId(), -1, new ErrorReporter((byte)27));
    }

    @Override
    public final void onRepeatModeChanged(final int n) {
        this.sendEvent(this.getCurrentMediaPeriodId(), 21, new TypeTaggedVisitor((byte)21));
    }

    @Override
    public final void onShuffleModeEnabledChanged(final boolean b) {
        this.sendEvent(this.getPlayingMediaPeriodId(), 7, new ErrorReporter((byte)29));
    }

    @Override
    public final void onPlayerError(final CueGroupInfo cameraInfo) {
        this.sendEvent(this.getPlayingMediaPeriodId(), 12, new ErrorReporter((byte)26));
    }

    @Override
    public final void onTimelineChanged(final Dimensions clock) {
        final EventTime currentMediaPeriodId = this.getCurrentMediaPeriodId();
        this.sendEvent(currentMediaPeriodId, 25, new TimelineEvent(currentMediaPeriodId, clock));
    }

    @Override
    public final void onMediaItemTransition(final MediaItemFactory mediaItemFactory, final int n) {
        this.sendEvent(this.getPlayingMediaPeriodId(), 1, new SwitchDispatcher((byte)10));
    }

    @Override
    public final void onMediaMetadataChanged(final MediaMetadata mediaMetadata) {
        this.sendEvent(this.getPlayingMediaPeriodId(), 28, new ErrorReporter((byte)28));
    }

    @Override
    public final void onPlaylistMetadataChanged(final PlaylistMetadata playlistMetadata) {
        this.sendEvent(this.getPlayingMediaPeriodId(), 14, new TypeTaggedVisitor((byte)23));
    }

    @Override
    public final void onSeekProcessed() {
    }

    @Override
    public final void onVolumeChanged(final float n) {
        this.sendEvent(this.getCurrentMediaPeriodId(), 22, new SwitchDispatcher((byte)11));
    }

    @Override
    public final void onVideoSizeChanged(final VideoSize videoSize) {
        this.sendEvent(this.getPlayingMediaPeriodId(), 2, new TypeTaggedVisitor((byte)6));
    }

    @Override
    public final void onSurfaceSizeChanged(final int n, final int n2) {
        this.sendEvent(this.getCurrentMediaPeriodId(), 24, new TypeTaggedVisitor((byte)11));
    }

    @Override
    public final void onCues(final PlaybackException ex) {
        DeviceEntry periodId;
        EventTime eventTime;
        // An error that names a media period is stamped against that period; a null argument fails
        // instanceof and falls back to the playing period.
        if (ex instanceof PlaybackException && (periodId = ex.mediaPeriodId) != null) {
            eventTime = this.resolveMediaPeriodId(periodId);
        }
        else {
            eventTime = this.getPlayingMediaPeriodId();
        }
        this.sendEvent(eventTime, 10, new TypeTaggedVisitor((byte)2));
    }

    @Override
    public final void onCueListChanged(final PlaybackException ex) {
        DeviceEntry periodId;
        EventTime eventTime;
        if (ex instanceof PlaybackException && (periodId = ex.mediaPeriodId) != null) {
            eventTime = this.resolveMediaPeriodId(periodId);
        }
        else {
            eventTime = this.getPlayingMediaPeriodId();
        }
        // Uses the same flag 10 as onCues, so whichever of the two runs last owns the EventTime
        // stored for that flag.
        this.sendEvent(eventTime, 10, new EventRunnable(eventTime, ex, (byte)13));
    }

    @Override
    public final void onCuesReceived(final ImmutableListImpl cues) {
        final EventTime eventTime = this.getPlayingMediaPeriodId();
        // Flag 27 is also used by onAudioAttributesChanged, so the two overwrite each other's
        // stored EventTime.
        this.sendEvent(eventTime, 27, new TypeTaggedVisitor(eventTime, cues));
    }

    @Override
    public final void onAudioAttributesChanged(final ListProcessor listProcessor) {
        this.sendEvent(this.getPlayingMediaPeriodId(), 27, new TypeTaggedVisitor((byte)12));
    }

    @Override
    public final void onDeviceVolumeChanged(final int n, final boolean b) {
        this.sendEvent(this.getPlayingMediaPeriodId(), 5, new TypeTaggedVisitor((byte)3));
    }

    @Override
    public final void onDeviceInfoChanged(final int n) {
        this.sendEvent(this.getPlayingMediaPeriodId(), 4, new TypeTaggedVisitor((byte)8));
    }

    @Override
    public final void onPlaybackParametersChanged(final PlaybackParameters playbackParameters) {
        this.sendEvent(this.getPlayingMediaPeriodId(), 13, new SwitchDispatcher((byte)8));
    }

    @Override
    public final void onLoadStarted(final int n, final DeviceEntry deviceEntry, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData) {
        // Load callbacks stamp their events against the window index and period id that the media
        // source reports, under flags 1000 to 1005.
        this.sendEvent(this.getMediaPeriodIdForWindow(n, deviceEntry), 1001, new SwitchDispatcher((byte)0));
    }

    @Override
    public final void onLoadCompleted(final int n, final DeviceEntry deviceEntry, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData, final int n2) {
        this.sendEvent(this.getMediaPeriodIdForWindow(n, deviceEntry), 1000, new TypeTaggedVisitor((byte)28));
    }

    @Override
    public final void onLoadCanceled(final int n, final DeviceEntry deviceEntry, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData) {
        this.sendEvent(this.getMediaPeriodIdForWindow(n, deviceEntry), 1002, new TypeTaggedVisitor((byte)29));
    }

    @Override
    public final void onLoadError(final int n, final DeviceEntry deviceEntry, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData, final IOException ex, final boolean b) {
        final EventTime mediaPeriodIdForWindow = this.getMediaPeriodIdForWindow(n, deviceEntry);
        // Only the error event puts the load info, load data, exception and boolean into its
        // payload.
        this.sendEvent(mediaPeriodIdForWindow, 1003, new EventRunnable(mediaPeriodIdForWindow, loadEventInfo, mediaLoadData, ex, b));
    }

    @Override
    public final void onDownstreamFormatChanged(final int n, final DeviceEntry deviceEntry, final MediaLoadData mediaLoadData) {
        this.sendEvent(this.getMediaPeriodIdForWindow(n, deviceEntry), 1005, new TypeTaggedVisitor((byte)25));
    }

    @Override
    public final void onUpstreamDiscarded(final int n, final DeviceEntry deviceEntry, final MediaLoadData mediaLoadData) {
        final EventTime mediaPeriodIdForWindow = this.getMediaPeriodIdForWindow(n, deviceEntry);
        // The discard event carries the load data together with the resolved EventTime.
        this.sendEvent(mediaPeriodIdForWindow, 1004, new ActionDispatcher(mediaPeriodIdForWindow, mediaLoadData, (byte)4));
    }
}
