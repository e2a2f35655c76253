/*
 * Turns player, loading and DRM callbacks into events, each stamped with a StateSnapshot, and
 * hands them to a listener set. A callback picks its snapshot from the collector's current period,
 * its last period, or an explicit window and period id. It then passes the snapshot to sendEvent,
 * which stores it in eventTimes under the event's flag and queues and flushes the event through
 * listeners. setPlayer must run before any callback except onIdle, because every snapshot path
 * reads the player. Timeline and discontinuity callbacks first recompute the collector's current
 * period id so the snapshot reflects the new position.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventDispatcher implements PlayerEventListener, RequestListener, DrmEventListener {
    /**
     * Replaced in setPlayer by a set bound to the player's looper; the registered listener
     * collection carries over.
     */
    public ListenerSet2 listeners;
    public PlayerWrapper player;
    public ConfigBuffer handler;
    public final TuyaSessionHelper clock;

    /**
     * Shared period state: the period queue, the timeline stored for each period id, and the
     * current, playing and last period ids that the snapshot helpers read.
     */
    public final TargetFragment analyticsCollector;
    public final TimelineState window;

    public final SampleCursor periodHolder;
    /**
     * Latest snapshot sent for each event flag. A later event with the same flag replaces the
     * earlier entry.
     */
    public final SparseArray eventTimes;
    /**
     * Cleared when a position discontinuity with reason 1 arrives.
     */
    public boolean discontinuityPending;

    public EventDispatcher(TuyaSessionHelper activation) {
        // Fails at once with a NullPointerException if the clock is null.
        activation.getClass();
        this.clock = activation;
        String string = CommonConstants.NAME;
        Looper looper = Looper.myLooper();
        // Listeners start on the current thread's looper, or on the main looper if this thread has
        // none, until setPlayer rebinds them.
        final Thread thread = (looper == null ? Looper.getMainLooper() : looper).getThread();

        this.listeners = new ListenerSet2(thread, (byte) 1);
        this.periodHolder = new SampleCursor();
        this.window = new TimelineState();
        TargetFragment fi = new TargetFragment();
        // The collector uses periodHolder as its scratch period, the same object
        // getEventTimeForPeriod fills, and it starts with an empty queue and an empty timeline
        // map.
        fi.period = this.periodHolder;

        RangeListIterator emptyIterator = ImmutableList2.EMPTY_ITERATOR;
        fi.mediaPeriodQueue = ListHolder.EMPTY;
        fi.mediaPeriodTimelines = RangeSpec.EMPTY;

        this.analyticsCollector = fi;
        this.eventTimes = new SparseArray();
    }

    /**
     * Picks the timeline for an event about a given window and period. A period id the collector
     * knows is handed to getEventTimeForPeriod, which takes the window from that period and
     * ignores windowIndex. An unknown id gets the empty timeline, and createEventTime then drops
     * the id. With no id, the player's current timeline is used unless windowIndex is past its
     * window count; for example, window 3 on a two-window timeline gets ConfigResponse.EMPTY.
     */
    public final StateSnapshot getEventTime(int windowIndex, Easing mediaPeriodId) {
        PlayerWrapper player = this.player;
        player.getClass();
        if (mediaPeriodId != null) {
            ConfigResponse mediaPeriod = (ConfigResponse) ((RangeSpec) this.analyticsCollector.mediaPeriodTimelines).get(mediaPeriodId);
            if (mediaPeriod != null) {
                return this.getEventTimeForPeriod(mediaPeriodId);
            }
            return
                    this.createEventTime(ConfigResponse.EMPTY, windowIndex, mediaPeriodId);
        }
        ConfigResponse currentTimeline = player.getCurrentTimeline();
        if (windowIndex >= currentTimeline.getWindowCount()) {
            currentTimeline = ConfigResponse.EMPTY;
        }
        return
                this.createEventTime(currentTimeline, windowIndex, null);
    }

    /**
     * Precondition: there is no player yet, or the collector's period queue is empty; otherwise
     * checkState fails. The rebuilt listener set keeps the existing listeners and wrong-thread
     * flag, moves to the given looper, and uses a forwarder tied to this dispatcher and the new
     * player.
     */
    public final void setPlayer(PlayerWrapper player, Looper looper) {
        Preconditions2.checkState(this.player == null || ((ImmutableList2) this.analyticsCollector.mediaPeriodQueue).isEmpty());
        this.player = player;
        TuyaSessionHelper clock = this.clock;
        // The handler comes from the clock and runs on the same looper that the listeners are
        // moved to.
        this.handler = clock.createHandler(looper, null);
        ListenerSet2 listenerSet = this.listeners;

        PlayerEventsForwarder forwarder = new PlayerEventsForwarder(this, player, (byte) 19);

        Thread thread = looper.getThread();
        boolean throwsOnWrongThread = listenerSet.throwsWhenUsingWrongThread;
        CopyOnWriteArraySet copyOnWriteArraySet = listenerSet.listeners;
        this.listeners = new ListenerSet2(copyOnWriteArraySet, looper, thread, clock, forwarder, throwsOnWrongThread);
    }

    @Override
    public final void onIdle() {}

    @Override
    public final void onPlaybackStarted() {
        StateSnapshot currentEventTime = this.getCurrentEventTime();
        this.sendEvent(
                currentEventTime,
                14,
                new ListenerNotifier((byte) 18));
    }

    @Override
    public final void onAudioAttributesChanged() {
        StateSnapshot currentEventTime = this.getCurrentEventTime();
        this.sendEvent(
                currentEventTime,
                7,
                new ListenerInvoker((byte) 18));
    }


    /**
     * Stamps an event with a period's own timeline and window when the collector knows the id. A
     * null or unknown id falls back to the player's current window and timeline, and a window
     * index past the window count gets the empty timeline.
     */
    public final StateSnapshot getEventTimeForPeriod(Easing mediaPeriodId) {
        ConfigResponse period;
        this.player.getClass();
        if (mediaPeriodId == null) {
            period = null;
        } else {
            period = (ConfigResponse) ((RangeSpec) this.analyticsCollector.mediaPeriodTimelines).get(mediaPeriodId);
        }
        if (mediaPeriodId != null && period != null) {
            SampleCursor period2 = this.periodHolder;
            // periodHolder receives the lookup result and is reused by every call, so only its
            // windowIndex is read straight away.
            int windowIndex = period.getPeriodByUid(mediaPeriodId.uid, period2).windowIndex;
            return this.createEventTime(period, windowIndex, mediaPeriodId);
        } else {
            int windowIndex = this.player.getCurrentWindowIndex();
            ConfigResponse currentTimeline = this.player.getCurrentTimeline();
            if (windowIndex >= currentTimeline.getWindowCount()) {
                currentTimeline = ConfigResponse.EMPTY;
            }
            return this.createEventTime(currentTimeline, windowIndex, null);
        }
    }

    @Override
    public final void onLoadingChanged() {
        StateSnapshot currentEventTime = this.getCurrentEventTime();
        this.sendEvent(
                currentEventTime,
                3,
                new ListenerDispatch((byte) 17));
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackError playbackError) {
        StateSnapshot mediaPeriodId;
        // An error tied to a media period is stamped with that period's time; an error without
        // one, or a null error, uses the current period.
        if (playbackError != null && playbackError.mediaPeriodId != null) {
            mediaPeriodId = this.getEventTimeForPeriod(playbackError.mediaPeriodId);
        } else {
            mediaPeriodId = this.getCurrentEventTime();
        }
        this.sendEvent(
                mediaPeriodId,
                10,
                new ServiceHolder(mediaPeriodId, playbackError, (byte) 26));
    }

    @Override
    public final void onTimelineChanged() {
        PlayerWrapper player = this.player;
        player.getClass();

        // The current period id is recomputed from the player, queue and playing period before the
        // timelines are updated and before the snapshot is taken, so the event carries the new
        // period.
        TargetFragment targetFragment = this.analyticsCollector;
        targetFragment.currentPeriodId = TargetFragment.findCurrentPeriodId(
                player,
                (ImmutableList2) targetFragment.mediaPeriodQueue,
                (Easing) targetFragment.playingPeriodId,
                (SampleCursor) targetFragment.period);

        targetFragment.updateTimelines(player.getCurrentTimeline());
        StateSnapshot eventTime = this.getCurrentEventTime();
        sendEvent(
                eventTime,
                0,
                new TimelineAction((byte) 17));
    }

    @Override
    public final void onVideoSizeChanged(VideoDimensions videoSize) {
        // Video size, surface, audio sink and DRM key and session-acquired events are stamped with
        // the collector's last period, not the current one.
        StateSnapshot lastPeriodEventTime = this.getLastPeriodEventTime();
        this.sendEvent(
                lastPeriodEventTime,
                25,
                new VideoSizeAction(lastPeriodEventTime, videoSize));
    }

    @Override
    public final void onMediaItemTransition() {
        StateSnapshot currentEventTime = this.getCurrentEventTime();
        this.sendEvent(
                currentEventTime,
                13,
                new EventNotifier((byte) 17));
    }

    @Override
    public final void onPlayerErrorCleared(PlaybackError playbackError) {
        StateSnapshot mediaPeriodId;
        if (playbackError != null && playbackError.mediaPeriodId != null) {
            mediaPeriodId = this.getEventTimeForPeriod(playbackError.mediaPeriodId);
        } else {
            mediaPeriodId = this.getCurrentEventTime();
        }
        // Uses flag 10 like onPlayerErrorChanged, so eventTimes keeps whichever of the two was
        // sent last.
        this.sendEvent(
                mediaPeriodId,
                10,
                new ListenerDispatch((byte) 18));
    }

    @Override
    public final void onPlayWhenReadyChanged() {
        StateSnapshot currentEventTime = this.getCurrentEventTime();
        this.sendEvent(
                currentEventTime,
                1,
                new ListenerInvoker((byte) 17));
    }

    @Override
    public final void onPositionDiscontinuity(int reason, PlaybackPosition oldPosition, PlaybackPosition newPosition) {
        // Reason 1 clears discontinuityPending; the reassignment leaves reason unchanged.
        if (reason == 1) {
            this.discontinuityPending = false;
            reason = 1;
        }
        PlayerWrapper player = this.player;
        player.getClass();

        TargetFragment targetFragment = this.analyticsCollector;
        // Only the current period id is recomputed here; unlike onTimelineChanged, the stored
        // timelines are not updated.
        targetFragment.currentPeriodId = TargetFragment.findCurrentPeriodId(
                player,
                (ImmutableList2) targetFragment.mediaPeriodQueue,
                (Easing) targetFragment.playingPeriodId,
                (SampleCursor) targetFragment.period);

        StateSnapshot eventTime = this.getCurrentEventTime();
        this.sendEvent(
                eventTime,
                11,
                new Logger3(eventTime, reason, oldPosition, newPosition));
    }

    @Override
    public final void onUnhandledEvent() {
        StateSnapshot currentEventTime = this.getCurrentEventTime();
        this.sendEvent(
                currentEventTime,
                -1,
                new ListenerNotifier((byte) 17));
    }

    @Override
    public final void onSeekProcessed() {
        StateSnapshot currentEventTime = this.getCurrentEventTime();
        sendEvent(
                currentEventTime,
                5,
                new EventInvoker((byte) 18));
    }

    @Override
    public final void onSeekCompleted() {
        StateSnapshot currentEventTime = this.getCurrentEventTime();
        this.sendEvent(
                currentEventTime,
                6,
                new ListenerCall((byte) 18));
    }

    @Override
    public final void onPlayerReleased() {
        StateSnapshot currentEventTime = this.getCurrentEventTime();
        this.sendEvent(
                currentEventTime,
                2,
                new EventCallback((byte) 17));
    }

    @Override
    public final void onDrmKeysLoaded() {
        StateSnapshot lastPeriodEventTime = this.getLastPeriodEventTime();
        this.sendEvent(
                lastPeriodEventTime,
                21,
                new ListenerCall((byte) 19));
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        StateSnapshot currentEventTime = this.getCurrentEventTime();
        this.sendEvent(
                currentEventTime,
                4,
                new CameraState2(currentEventTime, repeatMode));
    }

    @Override
    public final void onRequestStarted(int windowIndex, Easing mediaPeriodId, Callback4 mediaLoadData) {
        // Loading callbacks name their own window and period, so they are stamped through
        // getEventTime rather than through the collector's current period.
        StateSnapshot eventTimeProvider = getEventTime(windowIndex, mediaPeriodId);
        this.sendEvent(
                eventTimeProvider,
                1004,
                new MediaLoadAction(eventTimeProvider, mediaLoadData, (byte) 11));
    }

    @Override
    public final void onRequestFailed(
            int windowIndex,
            Easing mediaPeriodId,
            ResponseSink loadEventInfo,
            Callback4 mediaLoadData,
            IOException error,
            boolean wasCanceled) {
        StateSnapshot eventTime = getEventTime(windowIndex, mediaPeriodId);
        this.sendEvent(
                eventTime,
                1003,
                new ReferrerCallback(
                        eventTime, loadEventInfo, mediaLoadData, error, wasCanceled));
    }

    @Override
    public final void onRequestCompleted(
            int windowIndex,
            Easing mediaPeriodId,
            ResponseSink loadEventInfo,
            Callback4 mediaLoadData) {
        StateSnapshot eventTime = getEventTime(windowIndex, mediaPeriodId);
        this.sendEvent(
                eventTime,
                1001,
                new ListenerNotifier((byte) 16));

    }

    @Override
    public final void onProgress(
            int windowIndex,
            Easing mediaPeriodId,
            ResponseSink loadEventInfo,
            Callback4 mediaLoadData,
            int widthPixels) {
        StateSnapshot eventTime = getEventTime(windowIndex, mediaPeriodId);
        this.sendEvent(
                eventTime,
                1000,
                new EventNotifier((byte) 16));
    }

    @Override
    public final void onRequestCancelled(
            int windowIndex,
            Easing mediaPeriodId,
            ResponseSink loadEventInfo,
            Callback4 mediaLoadData) {
        StateSnapshot eventTime = getEventTime(windowIndex, mediaPeriodId);
        this.sendEvent(
                eventTime,
                1002,
                new EventInvoker((byte) 17));
    }

    @Override
    public final void onDrmSessionReleased() {
        StateSnapshot currentEventTime = this.getCurrentEventTime();
        this.sendEvent(
                currentEventTime,
                12,
                new EventNotifier((byte) 18));
    }

    @Override
    public final void onDrmSessionAcquired() {
        StateSnapshot lastPeriodEventTime = this.getLastPeriodEventTime();
        this.sendEvent(
                lastPeriodEventTime,
                22,
                new EventCallback((byte) 15));
    }


    /**
     * Stamps an event with the collector's current period id, which is null until a timeline
     * change or discontinuity sets it, in which case the player's current window is used.
     */
    public final StateSnapshot getCurrentEventTime() {
        return this.getEventTimeForPeriod((Easing) this.analyticsCollector.currentPeriodId);
    }

    /**
     * Builds a snapshot that pairs the event's timeline, window and period with the player's state
     * at this moment. An empty timeline drops the period id. The event position is the player's
     * position for the exact ad the player is on, the content position when timeline and window
     * match the player's current ones, toMillis(0L) for another non-empty timeline, and 0
     * otherwise.
     */
    public final StateSnapshot createEventTime(ConfigResponse timeline, int windowIndex, Easing mediaPeriodId) {
        long currentPlaybackPositionMs = 0;
        if (true == timeline.isEmpty()) {
            mediaPeriodId = null;
        }
        this.clock.getClass();
        long realtimeMs = SystemClock.elapsedRealtime();
        ConfigResponse currentTimeline = this.player.getCurrentTimeline();
        // Both must match: window 1 of the player's current timeline, while the player is on
        // window 0, does not count as current.
        boolean isInTimeline =
                (timeline.equals(currentTimeline) && windowIndex == this.player.getCurrentWindowIndex());
        boolean isPlayingAd = (mediaPeriodId != null && mediaPeriodId.isAd());
        if (isPlayingAd) {
            boolean isCurrentAd =
                    isInTimeline
                            && this.player.getCurrentAdGroupIndex() == mediaPeriodId.adGroupIndex;
            // An ad gets a position only when its group and its index in the group both match what
            // the player is playing; any other ad keeps 0.
            if (isCurrentAd && this.player.getCurrentAdIndexInAdGroup() == mediaPeriodId.adIndexInAdGroup) {
                currentPlaybackPositionMs = this.player.getCurrentPosition();
            }
        } else {
            if (isInTimeline) {
                PlayerWrapper contentPlayer = this.player;
                // Waits on constructorLock before reading impl and checks the calling thread
                // before reading the content position; the buffered duration read below waits on
                // the same lock.
                contentPlayer.constructorLock.block();
                PlayerImpl impl = contentPlayer.impl;
                impl.verifyApplicationThread();
                currentPlaybackPositionMs = impl.getContentPosition(impl.playbackInfo);
            } else if (!timeline.isEmpty()) {
                timeline.getWindow(windowIndex, this.window, 0L).getClass();
                currentPlaybackPositionMs = CommonConstants.toMillis(0L);
            }
        }
        // The remaining fields record the player's own current timeline, window, period id and
        // position, whichever period the event concerns.
        Easing lastReportedPlayingPeriod = (Easing) this.analyticsCollector.currentPeriodId;
        ConfigResponse playerTimeline = this.player.getCurrentTimeline();
        int currentWindowIndex = this.player.getCurrentWindowIndex();
        long currentPositionMs = this.player.getCurrentPosition();
        PlayerWrapper bufferingPlayer = this.player;
        bufferingPlayer.constructorLock.block();
        long totalBufferedDurationMs = bufferingPlayer.impl.getTotalBufferedDuration();
        return
                new StateSnapshot(
                        realtimeMs,
                        timeline,
                        windowIndex,
                        mediaPeriodId,
                        currentPlaybackPositionMs,
                        playerTimeline,
                        currentWindowIndex,
                        lastReportedPlayingPeriod,
                        currentPositionMs,
                        totalBufferedDurationMs);
    }

    /**
     * Uses the collector's last period id; when it is null, getEventTimeForPeriod falls back to
     * the player's current window.
     */
    public final StateSnapshot getLastPeriodEventTime() {
        Easing last = (Easing) this.analyticsCollector.lastPeriodId;
        return this.getEventTimeForPeriod(last);
    }

    @Override
    public final void onSurfaceChanged() {
        StateSnapshot lastPeriodEventTime = this.getLastPeriodEventTime();
        this.sendEvent(
                lastPeriodEventTime,
                24,
                new ListenerDispatch((byte) 16));
    }

    @Override
    public final void onAudioSinkError() {
        StateSnapshot lastPeriodEventTime = this.getLastPeriodEventTime();
        this.sendEvent(
                lastPeriodEventTime,
                23,
                new EventInvoker((byte) 19));
    }

    /**
     * The snapshot is stored before the event is queued, so eventTimes already holds it when the
     * event is flushed. Every event is flushed right after it is queued.
     */
    public final void sendEvent(StateSnapshot eventTime, int eventFlag, KeyTypeRegistry mutableType) {
        this.eventTimes.put(eventFlag, eventTime);
        ListenerSet2 listenerSet = this.listeners;
        listenerSet.queueEvent(eventFlag, mutableType);
        listenerSet.flushEvents();
    }

}
