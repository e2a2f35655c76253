package unnamed;

import com.google.android.gms.measurement.internal.zzno;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Carries one of several unrelated jobs; type decides how run() casts target and payload and reads
 * timeMillis. Types 0, 1 and 2 come only from the generic constructor.
 */
public final class TaskDispatcher implements Runnable {

    // type 6
    public TaskDispatcher(EventReporter eventReporter, long timestampMs, zzno sgtmFetchResponse) {
        this.type = 6;
        this.target = eventReporter;
        this.timeMillis = timestampMs;
        this.payload = sgtmFetchResponse;
    }

    // type 3
    public TaskDispatcher(NetworkRequest2 networkRequest2, String headers, long startTime) {
        this.type = 3;
        this.target = headers;
        this.payload = networkRequest2;
        this.timeMillis = startTime;
    }

    // type 4
    public TaskDispatcher(AdController adController, long timestampMs, NativeAdContent adContent) {
        this.type = 4;
        this.target = adContent;
        this.timeMillis = timestampMs;
        this.payload = adController;
    }

    // generic constructor taking the task type
    public TaskDispatcher(Object target, Object payload, long timeMillis, byte type) {
        // type must agree with the casts in run(); a mismatch fails with ClassCastException only
        // when the task runs.
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.timeMillis = timeMillis;
    }

    // type 5
    public TaskDispatcher(AdLoader adLoader, ExpiringEntry entry, long timestampMs) {
        this.type = 5;
        this.target = entry;
        this.timeMillis = timestampMs;
        // A null loader fails at construction rather than later in run().
        Objects.requireNonNull(adLoader);
        this.payload = adLoader;
    }

    public final long timeMillis;
    public final byte type;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((RecordDispatcher) this.target).sink.dispatch((CameraRecord) this.payload, this.timeMillis);
                return;
            case 1: {
                // Cancellation is checked both before and after the wait, so a cancel arriving
                // during the sleep still skips the target.
                CancellableFlag handle = (CancellableFlag) this.payload;
                if (handle.cancelled) {
                    return;
                }
                long now = Clock.now(TimeUnit.MILLISECONDS);
                long delayMs = this.timeMillis;
                // timeMillis is an absolute deadline on Clock's millisecond scale. A deadline of
                // 5000 at now 4200 sleeps 800 ms, and a past deadline runs at once.
                if (delayMs > now) {
                    try {
                        Thread.sleep(delayMs - now);
                    } catch (InterruptedException interrupt) {
                        // The interrupt flag is restored for the caller, the target is skipped,
                        // and the exception goes to reportUndeliverable.
                        Thread.currentThread().interrupt();
                        CameraUtils3.reportUndeliverable(interrupt);
                        return;
                    }
                }
                CancellableFlag handle2 = (CancellableFlag) this.payload;
                if (!handle2.cancelled) {
                    ((Runnable) this.target).run();
                }
                return;
            }
            case 2: {
                AbstractAction action = (AbstractAction) this.target;
                Object playlistItem = this.payload;
                long durationMs = this.timeMillis;
                String ignored = SharedConstants.value;
                Object playerHost = action.holder;
                PlayerHost service = ((ServiceHolder) playerHost).service;
                EventDispatcher eventDispatcher = service.eventDispatcher;
                EventState state = eventDispatcher.getLastPeriodEventTime();
                EventPayload event = new EventPayload(state, playlistItem, durationMs);
                eventDispatcher.sendEvent(state, 26, event);
                // The event is always sent; listeners are told only while this item is still the
                // current one.
                if (service.currentItem == playlistItem) {
                    PlayerListeners listeners = service.listeners;
                    listeners.queueEvent(26, ListenerEvents.EVENT_UPDATE);
                    listeners.flushEvents();
                }
                return;
            }
            case 3: {
                NetworkRequest2 packet = (NetworkRequest2) this.payload;
                RequestSink output = packet.output;
                // record must come before finish, which receives the request's string form.
                output.record(this.timeMillis, (String) this.target);
                String cached = packet.toString();
                output.finish(cached);
                return;
            }
            case 4: {
                AdController adController = (AdController) this.payload;
                // Without a metrics sink the task does nothing.
                if (adController.metrics == null) {
                    return;
                }
                long timeMillis = this.timeMillis;
                NativeAdContent adContent = (NativeAdContent) this.target;
                // zoneId stays null unless the content is a PlacementContent.
                String zoneId = adContent instanceof PlacementContent
                        ? ((PlacementContent) adContent).placementId
                        : null;
                int width = adController.getWidth();
                int height = adController.getHeight();
                String slotId = adController.getSlotId();
                AdRequestInfo requestInfo = adController.requestInfo;
                adController.metrics.logEvent(
                        "paa",
                        "pano_ts",
                        timeMillis,
                        width,
                        height,
                        zoneId,
                        requestInfo,
                        slotId
                );
                return;
            }
            case 5:
                long timestamp = this.timeMillis;
                AdLoader adLoader = (AdLoader) this.payload;
                adLoader.commitEntry((ExpiringEntry) this.target, false, timestamp);
                // pending is cleared only after the entry is committed; the service is then begun,
                // flushed and given an upload task, in that order.
                adLoader.pending = null;
                MeasurementService measurementService = ((ServiceComponent) adLoader.component).getMeasurementService();
                measurementService.begin();
                measurementService.flush();
                measurementService.submit(new UploadTask(measurementService, null));
                return;
            // Handles type 6 and any unmatched type, always casting target to EventReporter.
            default:
                EventReporter eventReporter = (EventReporter) this.target;
                eventReporter.recordTiming(this.timeMillis, "fetch_sgtm_batches");
                zzno sgtmResponse = (zzno) this.payload;
                // A null response counts as one failed fetch, while an empty batch list logs no
                // count.
                if (sgtmResponse == null) {
                    eventReporter.logCounts(
                            "bundles_count_scheduled_for_upload",
                            Collections.singletonMap("sgtm_client_failed_fetch", 1));
                    return;
                }
                List batches = sgtmResponse.X;
                if (!batches.isEmpty()) {
                    eventReporter.logCounts(
                            "bundles_count_scheduled_for_upload",
                            Collections.singletonMap("sgtm_client_fetched_batches", batches.size()));
                }
        }
    }
}
