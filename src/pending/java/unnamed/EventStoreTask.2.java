// The rest of EventStoreTask: library internals merged into it (CameraX PreviewView stream-state observer and transformation listener, media3 event dispatch and track-selection factory, Google datatransport event store / metrics / scheduler tasks, Play/Guava task chaining, kotlinx-coroutines future launch, Guava executor listener); not built.
// ---- EventStoreTask.java, lines 51-79 (lines) ----
    /**
     * Detaches this observer from the preview, stops its pending future and removes it from the
     * camera callbacks.
     */
    public final void cancelAndReset() {
        TypedHolder viewHolder = (TypedHolder) this.stateA;
        StreamStateObserver animTask = (StreamStateObserver) this.stateB;
        CameraHandle executor = (CameraHandle) this.stateC;

        AtomicReference animationRef = ((PreviewView) viewHolder.value).mActiveStreamStateObserver;
        // Clear the active observer only while it is still this one
        while (true) {
            if (animationRef.compareAndSet(animTask, null)) {
                animTask.setState(PreviewStreamState.IDLE);
                break;
            }
            if (animationRef.get() != animTask) {
                break;
            }
        }
        Future f = animTask.future;
        if (f != null) {
            // Passing false lets a task that is already running finish instead of interrupting it.
            f.cancel(false);
            animTask.future = null;
        }
        executor.getCallbacks().remove(animTask);
    }

// ---- EventStoreTask.java, lines 80-491 (lines) ----
    @Override
    public final void accept(Object item) {
        MediaEventDispatcher queue = (MediaEventDispatcher) this.stateA;
        DeviceEntry listener = (DeviceEntry) this.stateB;
        LoadData flags = (LoadData) this.stateC;
        ((MediaEventListener) item).handle(queue.windowIndex, listener, flags);
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.opcode) {
            case 11: { // Inserts the event (and its transport context if new) into the store
                DatabaseHelper dbHelper = (DatabaseHelper) this.stateA;
                EventRecord event = (EventRecord) this.stateB;
                EncodedPayload eventMsg = event.payload;
                String eventName = event.transportName;
                TransportContext context = (TransportContext) this.stateC;
                SQLiteDatabase db = (SQLiteDatabase) obj;

                // Database size is page_count × page_size. For example, 1000 pages × 4096 bytes is
                // 4,096,000 bytes. At or above maxStorageSize the event is not written, one
                // CACHE_FULL drop is recorded for its transport, and -1 is returned.
                long pageCount = dbHelper.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize = dbHelper.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                if (pageSize * pageCount >= dbHelper.config.maxStorageSize) {
                    dbHelper.markDropped(1L, DropReason.CACHE_FULL, eventName);
                    return -1L;
                }

                // An existing context row is reused. A new one starts with next_request_ms 0.
                Long contextId = DatabaseHelper.getContextId(db, context);
                Long contextRowId = contextId != null ? contextId : null;
                if (contextRowId == null) {
                    ContentValues ctxValues = new ContentValues();
                    ctxValues.put("backend_name", context.backendName);
                    ctxValues.put("priority", Integer.valueOf(PriorityMapper.toValue(context.priority)));
                    ctxValues.put("next_request_ms", 0);
                    byte[] extras = context.extras;
                    if (extras != null) {
                        // Flag 0 is Base64.DEFAULT.
                        ctxValues.put("extras", Base64.encodeToString(extras, 0));
                    }
                    contextRowId = db.insert("transport_contexts", null, ctxValues);
                }

                int maxInlineSize = dbHelper.config.maxBlobSize;
                byte[] rawPayload = eventMsg.bytes;
                // Payloads up to maxBlobSize bytes are stored inline. Larger ones leave an empty
                // payload column and are split into event_payloads rows below.
                boolean isInline = rawPayload.length <= maxInlineSize;

                ContentValues eventValues = new ContentValues();
                eventValues.put("context_id", contextRowId);
                eventValues.put("transport_name", eventName);
                eventValues.put("timestamp_ms", Long.valueOf(event.eventMillis));
                eventValues.put("uptime_ms", Long.valueOf(event.uptimeMillis));
                eventValues.put("payload_encoding", eventMsg.encoding.name);
                eventValues.put("code", event.code);
                eventValues.put("num_attempts", 0);
                eventValues.put("inline", Boolean.valueOf(isInline));
                eventValues.put("payload", isInline ? rawPayload : new byte[0]);
                eventValues.put("product_id", event.productId);
                eventValues.put("pseudonymous_id", event.pseudonymousId);
                eventValues.put("experiment_ids_clear_blob", event.experimentIdsClear);
                eventValues.put("experiment_ids_encrypted_blob", event.experimentIdsEncrypted);

                List<byte[]> splitBlobs = event.experimentIdsEncryptedList;
                byte[] blobData = null;
                // A null list is stored as an empty blob, which the read branch turns back into a
                // null list.
                if (splitBlobs == null) {
                    blobData = new byte[0];
                } else {
                    // Each entry is written as a 4-byte length followed by its bytes
                    byte[][] payloadArray = (byte[][]) splitBlobs.toArray(new byte[0][]);
                    // For entries of 3 and 5 bytes: 2 × 4 + 8 = 16 bytes.
                    int capacity = payloadArray.length * 4;
                    for (byte[] p : payloadArray) {
                        capacity += p.length;
                    }

                    ByteBuffer buf = ByteBuffer.allocate(capacity);
                    for (byte[] p : payloadArray) {
                        // ByteBuffer defaults to big-endian, the same order the read branch uses
                        // through ByteBuffer.wrap.
                        buf.putInt(p.length);
                        buf.put(p);
                    }
                    blobData = buf.array();
                }

                eventValues.put("experiment_ids_encrypted_list_blob", blobData);
                eventValues.put("pseudonymous_id_update_receiver_class_name", event.receiverClassName);

                // The returned row id keys both the payload chunks and the metadata rows.
                long eventRowId = db.insert("events", null, eventValues);

                if (!isInline) {
                    // For 2500 bytes with a 1000-byte limit: 3 chunks covering 0–1000, 1000–2000
                    // and 2000–2500. sequence_num starts at 1, and the reader concatenates chunks
                    // in that order.
                    int chunkCount = (int) Math.ceil((((double) rawPayload.length) / ((double) maxInlineSize)));
                    for (int c = 1; c <= chunkCount; c++) {
                        int start = (c - 1) * maxInlineSize;
                        int end = Math.min(c * maxInlineSize, rawPayload.length);
                        byte[] chunk = Arrays.copyOfRange(rawPayload, start, end);

                        ContentValues payloadChunkVals = new ContentValues();
                        payloadChunkVals.put("event_id", eventRowId);
                        payloadChunkVals.put("sequence_num", c);
                        payloadChunkVals.put("bytes", chunk);
                        db.insert("event_payloads", null, payloadChunkVals);
                    }
                }

                // Each metadata entry becomes one event_metadata row.
                for (Iterator iterator = Collections.unmodifiableMap(event.metadata).entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry meta = (Map.Entry) iterator.next();
                    ContentValues metaValues = new ContentValues();
                    metaValues.put("event_id", eventRowId);
                    metaValues.put("name", (String) meta.getKey());
                    metaValues.put("value", (String) meta.getValue());
                    db.insert("event_metadata", null, metaValues);
                }
                return eventRowId;
            }

            case 12: { // Reads the events of the cursor into the target list
                DatabaseHelper dbFetch = (DatabaseHelper) this.stateA;
                ArrayList target = (ArrayList) this.stateB;
                TransportContext ctx = (TransportContext) this.stateC;
                Cursor cursor = (Cursor) obj;

                // Expected columns: 0 _id, 1 transport_name, 2 timestamp_ms, 3 uptime_ms, 4
                // payload_encoding, 5 payload, 6 code, 7 inline, 8 product_id, 9 pseudonymous_id,
                // 10–11 experiment id blobs, 12 encoded id list, 13 receiver class name.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    boolean isInline = cursor.getInt(7) != 0;
                    EventRecordBuilder builder = new EventRecordBuilder(0);
                    builder.metadata = new HashMap();

                    String eventName = cursor.getString(1);
                    // A row without a transport name stops the whole read. Events already added
                    // stay in target.
                    if (eventName == null) {
                        ErrorUtils.reportNull("Null transportName");
                        break;
                    }
                    builder.transportName = eventName;
                    builder.eventMillis = cursor.getLong(2);
                    builder.uptimeMillis = cursor.getLong(3);

                    if (isInline) {
                        String enc = cursor.getString(4);
                        // A null encoding column falls back to DatabaseHelper.DEFAULT_ENCODING.
                        EncodingName encName = enc == null ? DatabaseHelper.DEFAULT_ENCODING : new EncodingName(enc);
                        byte[] bytes = cursor.getBlob(5);
                        builder.payload = new EncodedPayload(encName, bytes);
                    } else {
                        String enc = cursor.getString(4);
                        EncodingName encName = enc == null ? DatabaseHelper.DEFAULT_ENCODING : new EncodingName(enc);
                        byte[] payload = null;

                        // Chunks are joined in sequence_num order. If no chunk rows exist, the
                        // payload is an empty array.
                        Cursor payloadCursor = dbFetch.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num");
                        try {
                            ArrayList<byte[]> parts = new ArrayList<>();
                            int totalSize = 0;
                            while (payloadCursor.moveToNext()) {
                                byte[] partBytes = payloadCursor.getBlob(0);
                                parts.add(partBytes);
                                totalSize += partBytes.length;
                            }
                            byte[] combined = new byte[totalSize];
                            int startPos = 0;
                            for (int i = 0; i < parts.size(); i++) {
                                byte[] nextPart = (byte[]) parts.get(i);
                                System.arraycopy(nextPart, 0, combined, startPos, nextPart.length);
                                startPos += nextPart.length;
                            }
                            payload = combined;
                        } finally {
                            payloadCursor.close();
                        }
                        builder.payload = new EncodedPayload(encName, payload);
                    }

                    // Null columns leave the builder's defaults in place.
                    if (!cursor.isNull(6)) builder.code = cursor.getInt(6);
                    if (!cursor.isNull(8)) builder.productId = cursor.getInt(8);
                    if (!cursor.isNull(9)) builder.pseudonymousId = cursor.getString(9);
                    if (!cursor.isNull(10)) builder.experimentIdsClear = cursor.getBlob(10);
                    if (!cursor.isNull(11)) builder.experimentIdsEncrypted = cursor.getBlob(11);

                    if (!cursor.isNull(12)) {
                        byte[] blob = cursor.getBlob(12);
                        ArrayList list = null;
                        // An empty blob yields a null list, mirroring how the insert branch writes
                        // a null list.
                        if (blob != null && blob.length != 0) {
                            ArrayList<byte[]> outList = new ArrayList<>();
                            ByteBuffer buffer = ByteBuffer.wrap(blob);
                            while (buffer.hasRemaining()) {
                                int len = buffer.getInt();
                                // Parsing stops at a length prefix larger than the bytes left.
                                // Entries read before that point are kept.
                                if (len > buffer.remaining()) break;
                                byte[] data = new byte[len];
                                buffer.get(data);
                                outList.add(data);
                            }
                            list = outList;
                        }
                        builder.experimentIdsEncryptedList = list;
                    }

                    if (!cursor.isNull(13)) builder.receiverClassName = cursor.getString(13);

                    EventRecord msg = builder.build();
                    target.add(new StoredEvent(id, ctx, msg));
                }
                return null;
            }

            default: { // Builds the client metrics from the dropped-event counts
                DatabaseHelper histHelper = (DatabaseHelper) this.stateA;
                HashMap groupedReasons = (HashMap) this.stateB;
                WyzeSessionManager metricState = (WyzeSessionManager) this.stateC;
                ArrayList transportMetrics = (ArrayList) metricState.secondary;
                Cursor dropCursor = (Cursor) obj;

                histHelper.getClass();
                // Each row gives a transport name, a reason code and a long value that is stored
                // with the reason.
                while (dropCursor.moveToNext()) {
                    String logName = dropCursor.getString(0);
                    int reasonCode = dropCursor.getInt(1);
                    DropReason errReason = DropReason.REASON_UNKNOWN;

                    // Codes 0–6 map to reasons. Any other value is logged and counted as
                    // REASON_UNKNOWN.
                    if (reasonCode == 0) errReason = DropReason.REASON_UNKNOWN;
                    else if (reasonCode == 1) errReason = DropReason.MESSAGE_TOO_OLD;
                    else if (reasonCode == 2) errReason = DropReason.CACHE_FULL;
                    else if (reasonCode == 3) errReason = DropReason.PAYLOAD_TOO_BIG;
                    else if (reasonCode == 4) errReason = DropReason.MAX_RETRIES_REACHED;
                    else if (reasonCode == 5) errReason = DropReason.INVALID_PAYLOD;
                    else if (reasonCode == 6) errReason = DropReason.SERVER_ERROR;
                    else CameraCodecBase.logDebug("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode);

                    long tick = dropCursor.getLong(2);
                    // Drops are grouped per transport name, keeping cursor order within each
                    // group.
                    if (!groupedReasons.containsKey(logName)) {
                        groupedReasons.put(logName, new ArrayList());
                    }
                    ((List) groupedReasons.get(logName)).add(new DroppedEvent(tick, errReason));
                }

                for (Map.Entry singleEntry : ((Set<Map.Entry>) groupedReasons.entrySet())) {
                    int ms = SourceMetrics.MARKER;
                    String pName = (String) singleEntry.getKey();
                    List dropList = Collections.unmodifiableList((List) singleEntry.getValue());
                    transportMetrics.add(new SourceMetrics(pName, dropList));
                }

                TimeWindow clientStats;
                long currentTime = histHelper.clock.now();
                SQLiteDatabase dbRef = histHelper.getDatabase();
                // The time window runs from the stored last_metrics_upload_ms to now.
                dbRef.beginTransaction();
                try {
                    Cursor statsCursor = dbRef.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        statsCursor.moveToNext();
                        long lastPush = statsCursor.getLong(0);
                        clientStats = new TimeWindow(lastPush, currentTime);
                    } finally {
                        statsCursor.close();
                    }
                    dbRef.setTransactionSuccessful();
                } finally {
                    dbRef.endTransaction();
                }

                metricState.primary = clientStats;

                long pages = histHelper.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pSize = histHelper.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                // The reported limit comes from StoreConfig.DEFAULT, not from histHelper.config.
                StorageInfo diskInfo = new StorageInfo(pSize * pages, StoreConfig.DEFAULT.maxStorageSize);
                metricState.loginData = new GlobalMetrics(diskInfo);
                metricState.dataSource = (String) histHelper.sourceRef.get();
                return new ClientMetrics((TimeWindow) metricState.primary, Collections.unmodifiableList(transportMetrics), (GlobalMetrics) metricState.loginData, (String) metricState.dataSource);
            }
        }
    }

    @Override
    public final Object execute() {
        switch (this.opcode) {
            case 2: // Stores the event, then schedules delivery for its context
                EventSchedulerTask eventCache = (EventSchedulerTask) this.stateA;
                TransportContext context = (TransportContext) this.stateB;
                EventRecord msg = (EventRecord) this.stateC;
                DatabaseHelper db = eventCache.store;
                db.getClass();

                TaskPriority netPrio = context.priority;
                String eventName = msg.transportName;
                String destination = context.backendName;
                if (Log.isLoggable("TRuntime.SQLiteEventStore", 3)) {
                    Log.d("TRuntime.SQLiteEventStore", "Storing event with priority=" + netPrio + ", name=" + eventName + " for destination " + destination);
                }

                // The insert runs as opcode 11 inside a transaction. getClass() throws if no id
                // came back, while -1 from a full store passes.
                Long eventId = (Long) db.runInTransaction(new EventStoreTask(db, msg, context, (byte) 11));
                eventId.getClass();

                // Delivery is scheduled even when the store refused the event.
                eventCache.scheduler.schedule(context, 1, false);
                return null;

            default: // Counts a failed attempt and drops events past the retry limit
                ServiceHub maint = (ServiceHub) this.stateA;
                ArrayList rowList = (ArrayList) this.stateB;
                TransportContext dest = (TransportContext) this.stateC;
                DatabaseHelper helper = (DatabaseHelper) maint.cache;
                helper.getClass();

                // With no row ids, the attempt update and delete are skipped, but the next request
                // time is still updated.
                if (rowList.iterator().hasNext()) {
                    String binder = DatabaseHelper.toIdList(rowList);
                    String update = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in ".concat(binder);
                    SQLiteDatabase txDb = helper.getDatabase();
                    txDb.beginTransaction();
                    try {
                        txDb.compileStatement(update).execute();
                        // The drop counts cover every event at 16 or more attempts, not only those
                        // in rowList. Counting and deleting share one transaction, so the recorded
                        // drops match the deleted rows.
                        Cursor c = txDb.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                        try {
                            while (c.moveToNext()) {
                                int count = c.getInt(0);
                                String backend = c.getString(1);
                                helper.markDropped((long) count, DropReason.MAX_RETRIES_REACHED, backend);
                            }
                        } finally {
                            c.close();
                        }
                        txDb.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                        txDb.setTransactionSuccessful();
                    } finally {
                        txDb.endTransaction();
                    }
                }

                // The context's next request time is set to the current time in its own
                // transaction.
                long nextUpdateTick = ((TimeSource) maint.cameraSettings).now();
                NextRequestUpdate spec = new NextRequestUpdate(nextUpdateTick, dest);
                helper.runInTransaction(spec);
                return null;
        }
    }

    @Override
    public final void onChanged(PlaybackEvent ev) {
        TypedHolder viewHolder = (TypedHolder) this.stateA;
        CameraHandle camera = (CameraHandle) this.stateB;
        SurfaceRequestInfo request = (SurfaceRequestInfo) this.stateC;
        PreviewView view = (PreviewView) viewHolder.value;
        CameraLogger.debug("PreviewView", "Preview transformation info updated. " + ev);
        boolean isFrontCamera;
        // Lens facing 0 is treated as the front camera.
        if (camera.getCameraInfo().getLensFacing() == 0) {
            isFrontCamera = true;
        } else {
            isFrontCamera = false;
        }
        ViewTransform transform = view.mPreviewTransform;
        Size resolution = request.resolution;
        transform.getClass();
        CameraLogger.debug("PreviewTransform", "Transformation info set: " + ev + " " + resolution + " " + isFrontCamera);
        transform.cropRect = ev.cropRect;
        transform.rotationDegrees = ev.rotationDegrees;
        int targetRotation = transform.targetRotation = ev.targetRotation;
        transform.resolution = resolution;
        transform.isFrontCamera = isFrontCamera;
        transform.hasCameraTransform = ev.hasCameraTransform;
        transform.sensorTransform = ev.sensorTransform;
        // Display rotation is turned off only when a target rotation is given and the
        // implementation is missing or not a SurfacePreviewImpl.
        if (targetRotation != -1) {
            PreviewImpl impl = view.mImplementation;
            if (impl == null || !(impl instanceof SurfacePreviewImpl)) {
                view.mUseDisplayRotation = false;
            } else {
                view.mUseDisplayRotation = true;
            }
        } else {
            view.mUseDisplayRotation = true;
        }
        // Redraw runs after every transform field has been set.
        view.redrawPreview();
    }

// ---- EventStoreTask.java, lines 520-585 (lines) ----
    @Override
    public final Object then(AsyncResult input) {
        TaskCompletion callbacks = (TaskCompletion) this.stateA;
        AtomicBoolean activeState = (AtomicBoolean) this.stateB;
        TypeAdapterHolder holder = (TypeAdapterHolder) this.stateC;

        // Success passes the result on and an error passes the exception on. With neither, the
        // holder's target is cleared only if the flag was already set, while getAndSet sets it in
        // every case.
        if (input.isSuccessful()) {
            callbacks.trySetResult(input.getResult());
        } else if (input.getError() != null) {
            callbacks.setException(input.getError());
        } else if (activeState.getAndSet(true)) {
            ((AsyncResult) ((ReferrerCallback) holder.target).target).set(null);
        }
        return MediaTypes2.of(null);
    }

    @Override
    public final ImmutableObjectArrayList create(int index, TrackGroupInfo trackGroups, int[] tracks) {
        TrackSelectionParams provider = (TrackSelectionParams) this.stateA;
        String firstPart = (String) this.stateB;
        String secondPart = (String) this.stateC;

        ObjectArrayBuilder b = ImmutableCollection2.builder();
        int groupIdx = 0;
        // Builds one TrackEntry per group, so tracks needs at least trackGroups.count entries.
        while (groupIdx < trackGroups.count) {
            b.add(new TrackEntry(index, trackGroups, groupIdx, provider, tracks[groupIdx], firstPart, secondPart));
            groupIdx++;
        }
        return b.build();
    }

    @Override
    public final Object attach(ResultCallback callback) {
        switch (this.opcode) {
            case 4: // Cancels the job along with the future, then launches the block
                CoroutineContext roomClient = (CoroutineContext) this.stateA;
                StartMode level = (StartMode) this.stateB;
                SuspendFunction2 func = (SuspendFunction2) this.stateC;
                Child sjob = (Child) roomClient.get(AppHelper.cryptoHandler);

                f72 direct = f72.INSTANCE;
                // The job listener is registered before the block is launched.
                callback.addCallback(new BackgroundTask3(sjob, (byte) 1), direct);

                JobScope scope = ByteEnumBase.scopeOf(roomClient);
                return ArgChecks2.launch(scope, null, level, new ContinuationBlock(func, callback, null, (byte) 12), 1);

            default: // Flags cancellation and runs the task on the executor
                TaskExecutor glStuff = (TaskExecutor) this.stateA;
                String output = (String) this.stateB;
                Supplier2 input = (Supplier2) this.stateC;

                // The same flag is shared by the cancel listener and the submitted task. The
                // string in stateB is returned unchanged.
                AtomicBoolean latch = new AtomicBoolean(false);
                f72 exec = f72.INSTANCE;

                callback.addCallback(new CancelFlagListener(latch, (byte) 0), exec);
                glStuff.execute(new FlaggedTask(latch, callback, input, (byte) 0));
                return output;
        }
    }
