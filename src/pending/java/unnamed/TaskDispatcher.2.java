// The rest of TaskDispatcher: library internals merged into it (media3 rendered-first-frame playlist event, ads native-ad metrics and loader cache commit, GMS measurement sgtm fetch timing); not built.
// ---- TaskDispatcher.java, lines 99-118 (case 2) ----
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
// ---- TaskDispatcher.java, lines 128-155 (case 4) ----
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
// ---- TaskDispatcher.java, lines 156-168 (case 5) ----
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
// ---- TaskDispatcher.java, lines 169-186 (case default) ----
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
// ---- TaskDispatcher.java, lines 16-22 ----
    // type 6
    public TaskDispatcher(EventReporter eventReporter, long timestampMs, zzno sgtmFetchResponse) {
        this.type = 6;
        this.target = eventReporter;
        this.timeMillis = timestampMs;
        this.payload = sgtmFetchResponse;
    }
// ---- TaskDispatcher.java, lines 32-38 ----
    // type 4
    public TaskDispatcher(AdController adController, long timestampMs, NativeAdContent adContent) {
        this.type = 4;
        this.target = adContent;
        this.timeMillis = timestampMs;
        this.payload = adController;
    }
// ---- TaskDispatcher.java, lines 50-58 ----
    // type 5
    public TaskDispatcher(AdLoader adLoader, ExpiringEntry entry, long timestampMs) {
        this.type = 5;
        this.target = entry;
        this.timeMillis = timestampMs;
        // A null loader fails at construction rather than later in run().
        Objects.requireNonNull(adLoader);
        this.payload = adLoader;
    }
