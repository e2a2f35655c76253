/*
 * Turns camera frame events into releases and failures of per-frame readouts. A shared
 * FrameTracker records each frame at onFrameStarted and is finished by onFrameFailed or
 * onComplete; per-stream maps of per-output trackers are released by onFrameOutput, onFrameFailed
 * and trackReadouts. When enabled, a FrameState with readouts is queued in pendingFrames at frame
 * start and removed by the first of onReadoutStarted, onFrameFailed or onComplete. pendingFrames
 * is shared between callbacks and touched only under the Object lock; readouts are failed after
 * the lock is released. close shuts everything down and fails what is still queued.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tracks pending frame readouts per stream and output and releases them on frame events.
 */
public final class FrameReadoutHandler implements AutoCloseable, FrameListener {
    /**
     * FrameStates waiting for onReadoutStarted; searched linearly by frame number.
     */
    public final ArrayList pendingFrames;

    /**
     * Shared tracker fed once per frame at start; finish() is called with an error on failure or
     * with metadata on completion.
     */
    public final FrameTracker tracker;

    /** Lock protecting pendingFrames. */
    public final Object Object;

    /**
     * Gates the pendingFrames queue and the per-stream filter lookup.
     */
    public final boolean enabled;

    /**
     * Receives the stream on detach and the frame's request at frame start while the record is not
     * done; closed first in close().
     */
    public final FrameSink sink;

    /**
     * Stream entries handed to every new FrameState and searched by id in onFrameOutput.
     */
    public final LinkedHashSet frames;

    /** Trackers indexed by (stream, output). */
    public final LinkedHashMap sessionsByStream;

    /** Streams whose outputs are released one by one; null when there are none. */
    public final LinkedHashSet immediateStreams;

    /**
     * Builds the shared tracker and lock, then walks the configured streams, matching each stream
     * index against the config entries by linear search.
     */
    public FrameReadoutHandler(ReadoutConfig config, FrameSink sink) {
        this.sink = sink;
        this.tracker = new FrameTracker(LongOffsetMatcher.INSTANCE);
        this.Object = new Object();
        this.pendingFrames = new ArrayList<>();
        LinkedHashSet frames = new LinkedHashSet<>();
        LinkedHashSet immediateStreams = new LinkedHashSet<>();
        StreamMap streams = config.streams;
        LinkedHashMap map = new LinkedHashMap<>(CollectionUtilsKt.mapCapacity(streams.defaults));
        Iterator iterator = ((MapViewCollection) streams.entrySet()).iterator();
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            entry.getKey();
            int streamIndex = ((StreamId) entry.getKey()).streamIndex;
            ServiceLocator2 value = (ServiceLocator2) entry.getValue();
            if (config.getStream(streamIndex) == null) {
                ErrorReporter.fail("Required value was null.");
                throw null;
            }
            // Linear scan over config entries for the first value whose id equals the stream
            // index; match ends as null when none does.
            Iterator entryIterator = config.entries.entrySet().iterator();
            Object match;
            do {
                if (!entryIterator.hasNext()) {
                    match = null;
                    break;
                }
                match = entryIterator.next();
            } while (((StreamEntry) ((Map.Entry) match).getValue()).id != streamIndex);
            Map.Entry configEntry = (Map.Entry) match;
            (configEntry != null ? (ConfigKey) configEntry.getKey() : null).getClass();
            throw null;
        }
        this.sessionsByStream = map;
        this.frames = frames;
        // An empty set is stored as null, so onFrameOutput tests for null instead of emptiness.
        this.immediateStreams = immediateStreams.isEmpty() ? null : immediateStreams;
        if (!this.frames.isEmpty()) {
            Iterator frameIterator = this.frames.iterator();
            while (frameIterator.hasNext()) {
                ArrayList items = ((StreamEntry) frameIterator.next()).items;
                if (!items.isEmpty()) {
                    for (FrameFilter filter : (ArrayList<FrameFilter>) items) {
                        filter.getClass();
                    }
                }
            }
        }
        this.enabled = false;
    }

    @Override
    public final void onDetach(StreamRequest stream) {
        this.sink.dispatch(stream);
    }

    /**
     * Fails only readouts still at status 0; readouts that already resolved keep their result.
     * Status 10 is used for failed or early-completed frames, 11 on close.
     */
    public static void failReadouts(FrameState frameState, int status) {
        int size = frameState.readouts.size();
        for (int i = 0; i < size; i++) {
            Readout readout = (Readout) frameState.readouts.get(i);
            if (readout.getStatus() == 0) {
                readout.fail(new FrameError(status));
            }
        }
    }

    /**
     * Returns the first state whose frame matches, or null; every caller shown holds the Object
     * lock while calling it.
     */
    public final FrameState findFrameState(long frame) {
        ArrayList frameStates = this.pendingFrames;
        int size = frameStates.size();
        for (int i = 0; i < size; i++) {
            FrameState frameState = (FrameState) frameStates.get(i);
            if (frameState.frame == frame) {
                return frameState;
            }
        }
        return null;
    }

    /**
     * For each readout still at status 0, looks up the tracker by stream, then by output, and
     * records the readout with frameNumber as both numbers. A missing stream or output reports a
     * failure and returns, skipping the remaining readouts. A stream absent from the event's
     * stream map has its output tracker released for this frame right away.
     */
    public final void trackReadouts(FrameState frameState, ArrayList metadata, long frameNumber, CameraRecord eventType) {
        int size = metadata.size();
        for (int i = 0; i < size; i++) {
            Readout readout = (Readout) metadata.get(i);
            int status = readout.getStatus();
            int streamIndex = readout.streamIndex;
            if (status == 0) {
                Object sessionValue = this.sessionsByStream.get(new StreamId(streamIndex));
                if (sessionValue == null) {
                    ErrorReporter.fail("Required value was null.");
                    return;
                }
                Map trackers = (Map) sessionValue;
                int outputIndex = readout.outputIndex;
                Object outputValue = trackers.get(new OutputKey(outputIndex));
                if (outputValue == null) {
                    ErrorReporter.fail("Required value was null.");
                    return;
                }
                FrameTracker outputTracker = (FrameTracker) outputValue;
                outputTracker.trackReadout(frameState.frame, frameNumber, frameNumber, readout);
                if (!eventType.getStreams().keySet().contains(new StreamId(streamIndex))) {
                    outputTracker.release(frameState.frame);
                }
            }
        }
    }

    /**
     * Closes the sink, the shared tracker and every output tracker, then empties the queue under
     * the lock and fails the leftovers with status 11 outside it, so fail callbacks run without
     * the lock held.
     */
    @Override
    public final void close() {
        this.sink.close();
        this.tracker.close();
        Iterator iterator = this.sessionsByStream.values().iterator();
        while (iterator.hasNext()) {
            for (FrameTracker outputTracker : (Collection<FrameTracker>) ((Map) iterator.next()).values()) {
                outputTracker.close();
            }
        }
        List remaining;
        synchronized (this.Object) {
            remaining = CollectionUtils.toList(this.pendingFrames);
            this.pendingFrames.clear();
        }
        for (FrameState frameState : (List<FrameState>) remaining) {
            failReadouts(frameState, 11);
        }
    }

    /**
     * Events for streams with no tracker map are ignored. For an immediate stream only the tracker
     * keyed by resultCode releases the frame; otherwise resultCode must be a known output and
     * every output tracker of the stream releases it. Example: stream 2 has outputs 0 and 1 and
     * resultCode is 1; if immediate, only output 1 releases, else both do.
     */
    @Override
    public final void onFrameOutput(CameraRecord eventType, long frame, int stream, int resultCode) {
        Map outputTrackers = (Map) this.sessionsByStream.get(new StreamId(stream));
        if (outputTrackers != null) {
            if (this.enabled) {
                Iterator iterator = this.frames.iterator();
                Object match;
                do {
                    if (!iterator.hasNext()) {
                        match = null;
                        break;
                    }
                    match = iterator.next();
                } while (((StreamEntry) match).id != stream);
                StreamEntry streamEntry = (StreamEntry) match;
                if (streamEntry != null) {
                    ArrayList items = streamEntry.items;
                    if (!items.isEmpty()) {
                        for (FrameFilter filter : (ArrayList<FrameFilter>) items) {
                            int filterId = filter.id;
                        }
                    }
                }
            }
            Set immediate = this.immediateStreams;
            if (immediate != null && immediate.contains(new StreamId(stream))) {
                Object outputTracker = outputTrackers.get(new OutputKey(resultCode));
                if (outputTracker != null) {
                    ((FrameTracker) outputTracker).release(frame);
                    return;
                }
                ErrorReporter.fail("Required value was null.");
                return;
            }
            if (!outputTrackers.containsKey(new OutputKey(resultCode))) {
                ErrorReporter.fail("Check failed.");
                return;
            }
            for (FrameTracker outputTracker : (Collection<FrameTracker>) outputTrackers.values()) {
                outputTracker.release(frame);
            }
        }
    }

    /**
     * Taking the state out under the lock means only one of the three removing callbacks handles a
     * given frame; a missing state is logged and ignored.
     */
    @Override
    public final void onReadoutStarted(CameraRecord eventType, long frame, long frameNumber) {
        if (!this.enabled) {
            return;
        }
        FrameState frameState;
        synchronized (this.Object) {
            frameState = this.findFrameState(frame);
            if (frameState != null) {
                this.pendingFrames.remove(frameState);
            }
        }
        if (frameState == null) {
            Logger.warn("Received onReadoutStarted for frame ", FrameId.toLabel(frame), ", but no matching frameState was found.", "CXCP");
            return;
        }
        // Tracking runs outside the lock, on the state that was just removed.
        this.trackReadouts(frameState, frameState.readouts, frameNumber, eventType);
    }

    /**
     * Registers the new state with the shared tracker and tracks its stream readouts, then queues
     * it when enabled and it has readouts; the queueing happens before the request is dispatched
     * and the job runs.
     */
    @Override
    public final void onFrameStarted(CameraRecord eventType, long frame, long frameNumber) {
        FrameState state = new FrameState(eventType, frame, frameNumber, this.frames);
        this.tracker.trackReadout(frame, frameNumber, frame, state.pending);
        this.trackReadouts(state, state.streamReadouts, frameNumber, eventType);
        if (this.enabled && !state.readouts.isEmpty()) {
            synchronized (this.Object) {
                this.pendingFrames.add(state);
            }
        }
        FrameJob job = new FrameJob(state);
        if (!eventType.isDone()) {
            this.sink.dispatch(eventType.getRequest());
        }
        job.run();
    }

    @Override
    public final void onFrameFailed(CameraRecord eventType, long frame, FrameFailure exception) {
        // Runs for fatal and non-fatal failures alike; a fatal failure stops here.
        this.tracker.finish(frame, new FrameError(10));
        if (!exception.isFatal()) {
            if (this.enabled) {
                FrameState frameState;
                synchronized (this.Object) {
                    frameState = this.findFrameState(frame);
                    if (frameState != null) {
                        this.pendingFrames.remove(frameState);
                    }
                }
                if (frameState != null) {
                    // Pending readouts of a failed frame are failed with status 10.
                    failReadouts(frameState, 10);
                }
            }
            // Every output tracker of each stream named in the event releases the frame; streams
            // without a tracker map are skipped.
            for (StreamId streamId : (Set<StreamId>) eventType.getStreams().keySet()) {
                int streamIndex = streamId.streamIndex;
                Map sessionMap = (Map) this.sessionsByStream.get(streamId);
                if (sessionMap != null) {
                    for (FrameTracker outputTracker : (Collection<FrameTracker>) sessionMap.values()) {
                        outputTracker.release(frame);
                    }
                }
            }
        }
    }

    /**
     * A frame still queued here never got onReadoutStarted; its pending readouts fail with status
     * 10 and the warning logs their count. The shared tracker is finished with the metadata in
     * every case.
     */
    @Override
    public final void onComplete(CameraRecord eventType, long frame, FrameCompletion metadata) {
        if (this.enabled) {
            FrameState unresolved;
            synchronized (this.Object) {
                unresolved = this.findFrameState(frame);
                if (unresolved != null) {
                    this.pendingFrames.remove(unresolved);
                }
            }
            if (unresolved != null) {
                String label = FrameId.toLabel(frame);
                Log.w("CXCP",
                        Logger.format(unresolved.readouts.size(), "onComplete received for frame ", label, " before onReadoutStarted. Failing ",
                        " pending readout output(s)."));
                failReadouts(unresolved, 10);
            }
        }
        this.tracker.finish(frame, metadata);
    }
}
