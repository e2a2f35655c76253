// The rest of ActionDispatcher: library internals merged into it (media3 analytics/load events and codec scoring,
// Firebase datatransport, GL video-processor events, concurrent-futures completers, Guava/Dagger-like helpers and the like):
// no app code builds an ActionDispatcher for these kinds. Not built.
package unnamed;

// ---- ActionDispatcher.java, lines 4-5 ----
import android.content.pm.ApplicationInfo;
import android.os.Trace;
// ---- ActionDispatcher.java, lines 7-7 ----
import android.view.Surface;
// ---- ActionDispatcher.java, lines 16-16 ----
import com.google.firebase.FirebaseCommonRegistrar;
// ---- ActionDispatcher.java, lines 33-49 ----
public final class ActionDispatcher implements ScanCallbacks,
                                          Mapper2,
                                          IterationFinishedCallback,
                                          EventVisitor,
                                          ChangeListener,
                                          TaskCompleteListener,
                                          CancelCallback,
                                          SelectionListener,
                                          ThrowingRunnable,
                                          CodecScoreProvider,
                                          ValueConsumer,
                                          Handler2,
                                          ValueListener,
                                          InputCallback,
                                          DataSourceFactory,
                                          CompleterResolver,
                                          Listener {
// ---- ActionDispatcher.java, lines 60-190 ----
    @Override
    public final void invoke(Object o) {
        DeviceContext eventTime = (DeviceContext) this.firstRef;
        MediaLoadData loadData = (MediaLoadData) this.secondRef;
        MetricsListener listener = (MetricsListener) ((Context2)o);

        // Events without a period id have no session and are ignored.
        if(eventTime.periodId == null) {
            return;
        }
        String sessionId = listener.sessionManager.sessionFor(eventTime.timeline, eventTime.periodId);
        ActivityToken pendingUpdate = new ActivityToken(loadData.trackFormat, loadData.selectionReason, sessionId, ((byte)8));
        int tmp = loadData.trackType;
        // Types 0 and 2 share the video slot; types outside 0..3 store nothing.
        switch(tmp) {
            case 0:
            case 2: {
                listener.pendingVideoUpdate = pendingUpdate;
                return;
            }
            case 1: {
                listener.pendingAudioUpdate = pendingUpdate;
                return;
            }
            case 3: {
                listener.pendingTextUpdate = pendingUpdate;
                return;
            }
        }
    }

    /**
     * Kind 12 forwards a load event; every other kind collects a segment.
     */
    @Override
    public final void accept(Object o) {
        switch (this.kind) {
            case 12: {
                MediaEventDispatcher dispatcher = (MediaEventDispatcher) this.firstRef;
                MediaLoadData loadData = (MediaLoadData) this.secondRef;
                ((MediaSourceListener) o).onMediaLoadData(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadData);
                return;
            }
            default: {
                SegmentCollector collector = (SegmentCollector) this.firstRef;
                AtomicLong atomicLong = (AtomicLong) this.secondRef;
                SegmentInfo info = (SegmentInfo) o;
                SegmentEntry wrapper = new SegmentEntry(info.id, Job.of(info.value, info.extra));
                collector.segments.add(wrapper);
                long d = info.windowStartUs;
                // This value marks an unset time; it is never folded into the running maximum.
                if (d != -9223372036854775807L) {
                    long prevMaxWindowStartUs = atomicLong.get();
                    // The first known start replaces the unset marker; later ones keep the larger,
                    // e.g. 5000 then 3000 leaves 5000.
                    atomicLong.set(
                            ((prevMaxWindowStartUs == -9223372036854775807L) ? d : Math.max(prevMaxWindowStartUs, d)));
                }
                // With a threshold set, an earlier segment stays in the list but is not published;
                // an unset start is below any threshold.
                if (collector.startThresholdUs != -9223372036854775807L) {
                    long j = collector.startThresholdUs;
                    if (d < j) {
                        return;
                    }
                }
                collector.publish(wrapper);
            }
        }
    }

    /**
     * Kind 21 deletes events by id; other kinds record a dropped count for each key.
     */
    @Override
    public final Object execute() {
        EventUploader uploader = ((EventUploader) this.firstRef);

        switch(this.kind) {
            case 21: {
                ArrayList eventIds = ((ArrayList) this.secondRef);
                Iterator iterator = eventIds.iterator();

                // An empty id list compiles and runs no statement.
                if(iterator.hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in ".concat(DatabaseHelper.toInClause(eventIds));
                    ((DatabaseHelper) uploader.cache).getDatabase()
                            .compileStatement(sql)
                            .execute();
                }
                return null;
            }
            default: {
                Iterator iterator = ((HashMap) this.secondRef)
                        .entrySet()
                        .iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    // Each entry maps a key string to its Integer dropped count.
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ((DatabaseHelper) uploader.frameTask)
                            .recordDropped(((Integer) entry.getValue()).intValue(),
                            DropReason.INVALID_PAYLOD,
                            (String) entry.getKey());
                }
            }
        }
    }

    /**
     * YUV is used only when the source supports it and the event asks for it.
     */
    @Override
    public final void onChanged(PlaybackEvent playbackEvent) {
        ChannelManager manager = (ChannelManager)firstRef;
        PixelFormat mode = (((Event) this.secondRef).source.supportsYuv() && playbackEvent.useYuv) ? PixelFormat.YUV : PixelFormat.DEFAULT;
        VideoProcessor videoProcessor = manager.processor;
        // GL state and resource are checked before the format is touched.
        GlUtils.checkState(videoProcessor.glState, true);
        GlUtils.checkResource(videoProcessor.glResource);

        // Reconfigures only on an actual change, so repeated events with the same mode cost
        // nothing.
        if (videoProcessor.pixelFormat != mode) {
            videoProcessor.pixelFormat = mode;
            videoProcessor.reconfigure(videoProcessor.outputTarget);
        }
    }
// ---- ActionDispatcher.java, lines 208-338 ----
    /**
     * Scores 1 only when the codec's MIME type equals codec.p or the alternative MIME type and
     * both support checks pass; otherwise 0.
     */
    @Override
    public final int score(Object o) {
        Context context = ((Context) this.firstRef);
        androidx.media3.common.Format codec = ((androidx.media3.common.Format) this.secondRef);
        CodecInfo codecInfo = (CodecInfo) o;

        if(!codecInfo.mimeType.equals(codec.p) && !codecInfo.mimeType.equals(CodecListProvider.alternativeMimeType(codec))) {
            return 0;
        }
        if(!codecInfo.isFormatSupported(context, codec, false) || !codecInfo.isCodecSupported(codec)) {
            return 0;
        }
        return 1;
    }

    /**
     * Both listeners receive the same holder, firstRef before secondRef.
     */
    @Override
    public final void onUpdate(Supplier3 holder) {
        ((ValueListener)this.firstRef).onUpdate(holder);
        ((ValueListener)this.secondRef).onUpdate(holder);
    }

    @Override
    public final void onIterationFinished(Object o, EventFlags flags) {
        PlayerState state = (PlayerState)firstRef;
        TimeSource2 player = (TimeSource2)secondRef;
        Context2 listener = (Context2)o;

        // The flags are paired with the state's period queue before the listener sees them.
        ValueAnimator2 events = new ValueAnimator2(flags, state.mediaPeriodQueue);

        ((MetricsListener)listener).onEvents(player, events);
    }

    /**
     * Kind 2 runs the factory inside a trace section; any other kind builds a version entry from
     * the context.
     */
    @Override
    public final Object apply(TargetFragment trace) {
        switch (this.kind) {
            case 2: {
                String key = (String) this.firstRef;
                DependencyComponent factoryComponent = (DependencyComponent) this.secondRef;
                // finally ends the section even when the factory throws, keeping begin and end
                // calls paired.
                try {
                    Trace.beginSection(key);
                    return factoryComponent.factory.apply(trace);
                } finally {
                    Trace.endSection();
                }
            }
            default:
                {
                    String key = (String) this.firstRef;
                    Assertions diagnostics = (Assertions) this.secondRef;
                    Context context = (Context) trace.get(Context.class);
                    byte b = diagnostics.kind;
                    // Stays empty when the value cannot be read, so an entry is always returned.
                    String str = "";

                    switch (b) {
                        case 12: {
                            ApplicationInfo applicationInfo = context.getApplicationInfo();
                            if (applicationInfo != null) {
                                str = String.valueOf(applicationInfo.targetSdkVersion);
                            }
                            break;
                        }
                        case 13: {
                            ApplicationInfo applicationInfo = context.getApplicationInfo();
                            if (applicationInfo != null) {
                                str = String.valueOf(applicationInfo.minSdkVersion);
                            }
                            break;
                        }
                        case 14: {
                            // Checked in order; the first matching feature wins, and a device with
                            // none of them gives an empty string.
                            if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                                str = "tv";
                            } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                                str = "watch";
                            } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                                str = "auto";
                            } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                                str = "embedded";
                            }
                            break;
                        }
                        default: {
                            // A null installer name leaves the value empty.
                            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                            if (installerPackageName != null) {
                                str = FirebaseCommonRegistrar.a(installerPackageName);
                            }
                            break;
                        }
                    }
                    return new VersionEntry(key, str);
                }
        }
    }

    /**
     * The argument is ignored; the captured input is passed to the captured handler.
     */
    @Override
    public final void handle(HandlerInput input) {
        switch (this.kind) {
            case 13: {
                Handler2 handler = (Handler2) this.secondRef;
                PrimaryInput primaryInput = (PrimaryInput) this.firstRef;
                handler.handle(primaryInput);
                return;
            }
            default: {
                Handler2 handler = (Handler2) this.secondRef;
                SecondaryInput secondaryInput = (SecondaryInput) this.firstRef;
                handler.handle(secondaryInput);
                return;
            }
        }
    }
// ---- ActionDispatcher.java, lines 354-363 ----
    @Override
    public final void onCancel() {
        CancellableOperation operation = (CancellableOperation) this.firstRef;
        DispatchRunnable4 callback = (DispatchRunnable4) this.secondRef;

        // Cancels first, then runs the callback.
        operation.cancel();
        callback.run();
    }

// ---- ActionDispatcher.java, lines 488-522 ----
    /**
     * Kinds 19 and 20 return a descriptive tag; the default kind returns a marker value.
     */
    @Override
    public final Object attachCompleter(ResultCallback completer) {
        switch (this.kind) {
            case 19: {
                Event bo = (Event) this.firstRef;
                AtomicReference atomicReference = (AtomicReference) this.secondRef;
                // The completer is stored so the holder of the reference can complete it later.
                atomicReference.set(completer);
                return "SurfaceRequest-surface-recreation(" + bo.hashCode() + ")";
            }
            case 20: {
                TexturePreview preview = (TexturePreview) this.firstRef;
                Surface surface = (Surface) this.secondRef;
                LogUtil.info("TextureViewImpl", "Surface set on Preview.");
                // The direct executor runs the result callback on the calling thread; the
                // forwarder passes the result on to completer.
                preview.surfaceRequest.provideSurface(surface, CameraExecutors.directExecutor(), new ResultForwarder(completer, (byte) 5));
                return "provideSurface[request=" + preview.surfaceRequest + " surface=" + surface + "]";
            }
            default: {
                Executor executor = (Executor) this.firstRef;
                Supplier2 supplier = (Supplier2) this.secondRef;
                // The same flag is given to the cancellation listener and to the task, so a
                // cancelled request is visible to the task.
                AtomicBoolean cancelled = new AtomicBoolean(false);
                completer.addCancellationListener(new CancelFlagSetter(cancelled, (byte) 1), ImmediateExecutor.INSTANCE);
                executor.execute(new GuardedTask(cancelled, completer, supplier, (byte) 1));
                return ResultMarker.VALUE;
            }
        }
    }

// ---- ActionDispatcher.java, lines 564-570 ----
    @Override
    public final void run() {
        RuntimePlayer dynamicRuntimePlayer = ((RuntimePlayer) this.firstRef);
        FormatHolder streamSource = ((FormatHolder) this.secondRef);
        // The result of prepare is stored in pendingResult.
        dynamicRuntimePlayer.pendingResult.set(dynamicRuntimePlayer.prepare(streamSource, dynamicRuntimePlayer.config, 0));
    }
