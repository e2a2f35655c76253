/*
 * Fans media load and format events out to registered listeners, each of which is paired with a
 * handler. The notify methods fill in default track fields and call the dispatch methods. Those
 * build a MediaLoadData with times passed through CrcUtil.msToUs and wrap it in a task object, and
 * dispatchEvent hands the task to every listener. The listener list is held by reference, so
 * changes made by whoever supplied it are seen by later dispatches.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaEventDispatcher {
    /**
     * Only notifyUpstreamDiscarded reads this field, and it requires the field to be non-null.
     */
    public final DeviceEntry mediaPeriodId;
    /**
     * A CopyOnWriteArrayList iterates over a snapshot, so listeners can be added or removed while
     * an event is being dispatched without disturbing the loop.
     */
    public final CopyOnWriteArrayList listenerList;
    public final int windowIndex;

    /**
     * Each listener gets its own ListenerInvocation, built from the consumer and that listener,
     * which is handed to CrcUtil.postOrRun together with the listener's handler.
     */
    public final void dispatchEvent(ValueConsumer consumer) {
        for (ListenerAndHandler listenerAndHandler : (CopyOnWriteArrayList<ListenerAndHandler>) this.listenerList) {
            MediaEventListener listener = listenerAndHandler.listener;
            CrcUtil.postOrRun(listenerAndHandler.handler, new ListenerInvocation(consumer, listener, (byte) 4));
        }
    }

    public MediaEventDispatcher(CopyOnWriteArrayList copyOnWriteArrayList, int windowIndex, DeviceEntry deviceEntry) {
        this.listenerList = copyOnWriteArrayList;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = deviceEntry;
    }

    public final void notifyDownstreamFormatChanged(int trackType, androidx.media3.common.Format format, int trackSelectionReason, Object trackSelectionData, long mediaTimeMs) {
        // Format changes use data type 1 and convert only the start time; -9223372036854775807L is
        // passed as the end time without conversion.
        dispatchEvent(new ActionDispatcher(this, new MediaLoadData(1, trackType, format, trackSelectionReason, trackSelectionData, CrcUtil.msToUs(mediaTimeMs), -9223372036854775807L), (byte) 12));
    }

    public final void notifyLoadCanceled(LoadEventInfo loadEventInfo, int dataType, int code) {
        // The shorthand methods pass track type -1, no format, reason 0, no selection data, and
        // -9223372036854775807L for both times, which the dispatch method still runs through
        // CrcUtil.msToUs.
        dispatchLoadCanceled(loadEventInfo, dataType, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, code);
    }

    public final void notifyLoadCompleted(LoadEventInfo loadEventInfo, int dataType) {
        dispatchLoadCompleted(loadEventInfo, dataType, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L);
    }

    public final void notifyLoadError(LoadEventInfo loadEventInfo, int dataType, IOException iOException, boolean wasCanceled) {
        dispatchLoadError(loadEventInfo, dataType, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, iOException, wasCanceled);
    }

    public final void notifyLoadStarted(LoadEventInfo loadEventInfo, int dataType) {
        dispatchLoadStarted(loadEventInfo, dataType, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L);
    }

    public final void notifyUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {
        // requireNonNull throws NullPointerException when mediaPeriodId is null, before any
        // listener is reached; this event uses data type 1, no format and selection reason 3.
        dispatchEvent(new UpstreamDiscardedTask(this, Objects.requireNonNull(this.mediaPeriodId), new MediaLoadData(1, trackType, null, 3, null, CrcUtil.msToUs(mediaStartTimeMs), CrcUtil.msToUs(mediaEndTimeMs)), (byte) 6));
    }

    public final void dispatchLoadCanceled(LoadEventInfo loadEventInfo, int dataType, int trackType, androidx.media3.common.Format format, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, int code) {
        // The cancel code travels with the load info into the task unchanged.
        dispatchEvent(new LoadCanceledTask(this, loadEventInfo, new MediaLoadData(dataType, trackType, format, trackSelectionReason, trackSelectionData, CrcUtil.msToUs(mediaStartTimeMs), CrcUtil.msToUs(mediaEndTimeMs)), code));
    }

    public final void dispatchLoadCompleted(LoadEventInfo loadEventInfo, int dataType, int trackType, androidx.media3.common.Format format, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs) {
        // Completed and started loads share LoadEventTask and differ only in the final byte: 0
        // here, 1 in dispatchLoadStarted.
        dispatchEvent(new LoadEventTask(this, loadEventInfo, new MediaLoadData(dataType, trackType, format, trackSelectionReason, trackSelectionData, CrcUtil.msToUs(mediaStartTimeMs), CrcUtil.msToUs(mediaEndTimeMs)), (byte) 0));
    }

    public final void dispatchLoadError(LoadEventInfo loadEventInfo, int dataType, int trackType, androidx.media3.common.Format format, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, IOException iOException, boolean wasCanceled) {
        // The exception and the wasCanceled flag are both carried into the task, so listeners see
        // them together.
        dispatchEvent(new LoadErrorTask(this, loadEventInfo, new MediaLoadData(dataType, trackType, format, trackSelectionReason, trackSelectionData, CrcUtil.msToUs(mediaStartTimeMs), CrcUtil.msToUs(mediaEndTimeMs)), iOException, wasCanceled));
    }

    public final void dispatchLoadStarted(LoadEventInfo loadEventInfo, int dataType, int trackType, androidx.media3.common.Format format, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs) {
        dispatchEvent(new LoadEventTask(this, loadEventInfo, new MediaLoadData(dataType, trackType, format, trackSelectionReason, trackSelectionData, CrcUtil.msToUs(mediaStartTimeMs), CrcUtil.msToUs(mediaEndTimeMs)), (byte) 1));
    }

}
