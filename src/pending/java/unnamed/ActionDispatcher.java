package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Trace;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralix.dvr.R;
import com.dalralix.dvr.protocols.scrypted.ScryptedReplayMediaSourceHandler;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.FirebaseCommonRegistrar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The meaning of firstRef and secondRef depends on which callback method runs; kind selects the
 * branch where one method serves several callbacks.
 */
public final class ActionDispatcher implements ScanCallbacks,
                                          Mapper2,
                                          IterationFinishedCallback,
                                          EventVisitor,
                                          ChangeListener,
                                          com.google.android.gms.tasks.OnCompleteListener,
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
    public final byte kind;
    public final Object firstRef;
    public final Object secondRef;

    public ActionDispatcher(Object a, Object b, byte c) {
        this.kind = c;
        this.firstRef = a;
        this.secondRef = b;
    }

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

    @Override
    public final void onSelected(int position) {
        PtzControls controls = (PtzControls) this.firstRef;
        View v = (View) this.secondRef;
        CameraWrapper camera = controls.camera;
        // camera is a late-initialised property; reading it before it is set throws.
        if(camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("camera");
            throw null;
        }
        camera.getCameraInfo().select(position);
        // getClass is only a null check on the view.
        v.getClass();
        controls.onButtonClick(v);
    }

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

    @Override
    public final StreamDataSource createDataSource() {
        Context context = (Context)firstRef;
        ScryptedReplayMediaSourceHandler sh = (ScryptedReplayMediaSourceHandler)secondRef;
        // A new data source is built on every call from the handler's current fields; a null
        // context throws.
        return new ReplayDataSource(Objects.requireNonNull(context),
            sh.cameraSettings,
            sh.deviceId,
            sh.clipId,
            sh.endTime
        );
    }

    @Override
    public final void onCancel() {
        CancellableOperation operation = (CancellableOperation) this.firstRef;
        DispatchRunnable4 callback = (DispatchRunnable4) this.secondRef;

        // Cancels first, then runs the callback.
        operation.cancel();
        callback.run();
    }

    /**
     * Always returns true, so the click counts as handled even when nothing is done.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ArrayList videoList = ((EventsListFragment) this.secondRef)
                .listItems;
        int menuPosition = ((EventViewHolder) this.firstRef)
                .getBindingPosition();

        // Minus one means the holder is no longer bound to a position, so no action is taken.
        if (menuPosition != -1) {
            int menuItemId = menuItem.getItemId();
            Context context;

            if (menuItemId == R.id.pin) {
                EventsListFragment.Companion companion = EventsListFragment.Companion;
                Object videoListItem = videoList.get(menuPosition);
                videoListItem.getClass();
                File file = ((VideoListItem) videoListItem).record.file;

                if (BitReader2.isPinned(file)) {
                    Logger2 logger = Logger2.INSTANCE;
                    Throwable trace = LogHelper.traceFor(logger, "rm2");

                    if(logger.isLoggable(LogLevel.INFO)) {
                        String s = "[Events] Unpinned file '" + file.getAbsolutePath() + "'";
                        Logger2.INSTANCE.log(LogLevel.INFO, s, null, trace);
                    }

                    String path = file.getAbsolutePath();
                    path.getClass();

                    // Only names ending in _pin.mp4 or _pin.jpg are renamed back, e.g.
                    // clip_pin.mp4 becomes clip.mp4.
                    if (StringUtils2.endsWith(path, "_pin.mp4", false) || StringUtils2.endsWith(path, "_pin.jpg", false)) {
                        boolean playerResult = StringUtils2.endsWith(path, ".mp4", false);
                        boolean b = StringUtils2.endsWith(path, ".jpg", false);

                        if (!playerResult) {
                            if (b) {
                                File newFile = new File(StringUtils2.replace(path, "_pin.jpg", ".jpg"));
                                file.renameTo(newFile);
                            }
                        } else {
                            file.renameTo(new File(StringUtils2.replace(path, "_pin.mp4", ".mp4")));
                        }
                    }
                } else {
                    Logger2 instance2 = Logger2.INSTANCE;
                    Throwable trace = LogHelper.traceFor(instance2, "rm2");

                    if(instance2.isLoggable(LogLevel.INFO)) {
                        String s = "[Events] Pinned file '" + file.getAbsolutePath() + "'";
                        Logger2.INSTANCE.log(LogLevel.INFO, s, null, trace);
                    }

                    String path = file.getAbsolutePath();
                    path.getClass();

                    // Names already carrying the pin suffix are left alone, so pinning twice adds
                    // no second suffix; clip.jpg becomes clip_pin.jpg.
                    if (!StringUtils2.endsWith(path, "_pin.mp4", false) && !StringUtils2.endsWith(path, "_pin.jpg", false)) {
                        boolean playerResult = StringUtils2.endsWith(path, ".mp4", false);
                        boolean b = StringUtils2.endsWith(path, ".jpg", false);

                        if (!playerResult) {
                            if (b) {
                                File newFile = new File(StringUtils2.replace(path, ".jpg", "_pin.jpg"));
                                file.renameTo(newFile);
                            }
                        } else {
                            file.renameTo(new File(StringUtils2.replace(path, ".mp4", "_pin.mp4")));
                        }
                    }
                }

                ((EventsListFragment)this.secondRef)
                        .reload(true, false);
                // The list reloads whether or not a rename took place.
                return true;
            }

            if (menuItemId == R.id.delete) {
                EventsListFragment.Companion companion = EventsListFragment.Companion;
                context = ((EventsListFragment)this.secondRef)
                        .getContext();

                // With no context the item is neither removed nor deleted.
                if (context != null) {
                    ((EventsListFragment)this.secondRef).
                    deletePendingFile();
                    // deletePendingFile has already run before pendingDeletion is replaced below.
                    Object videoListItem = videoList.get(menuPosition);
                    videoListItem.getClass();
                    VideoListItem videoListItem2 = (VideoListItem) videoListItem;
                    videoList.remove(menuPosition);
                    ObservableAdapter arrayObserverable = ((EventsListFragment)this.secondRef)
                            .adapter;
                    if (arrayObserverable == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // Notified after the list removal so the adapter's count matches the list.
                    arrayObserverable.observable.notifyItemRangeRemoved(menuPosition, 1);
                    ((EventsListFragment)this.secondRef)
                            .pendingDeletion = new ActivityToken((byte)4, menuPosition, videoListItem2, Objects.requireNonNull(context.getApplicationContext()));
                    ActivityEvent event = ActivityEvent.make(((EventsListFragment)this.secondRef).requireView(), R.string.archive_file_deleted, 10000);
                    event.setBackgroundColor(context.getColor(R.color.snackbar_background));
                    event.prepare();
                    event.setAction(R.string.dialog_button_undo, new ClickDispatcher2(((EventsListFragment)this.secondRef), (byte)6));
                    Integer accentColor = CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccent);
                    // Falls back to 0 when the theme has no colorAccent.
                    event.setActionTextColor(accentColor != null ? accentColor.intValue() : 0);
                    event.addCallback(new ActivityStateListener(((EventsListFragment)this.secondRef), ((EventsListFragment)this.secondRef).pendingDeletion));
                    event.show();
                    ((EventsListFragment)this.secondRef).deleteTask = event;
                    return true;
                }
            }
        }
        return true;
    }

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

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task flow) {
        ManageCamerasFragment activity = ((ManageCamerasFragment) this.firstRef);
        ReviewManager reviewManager = ((ReviewManager) this.secondRef);
        // getClass is only a null check on the result.
        flow.getClass();

        if (flow.isSuccessful()) {
            ReviewInfo reviewInfo = ((ReviewInfo) flow.getResult());
            androidx.fragment.app.FragmentActivity hostActivity = activity.getActivity();
            // A fragment with no activity skips the review flow.
            if (hostActivity == null) {
                return;
            }
            com.google.android.gms.tasks.Task onNewIntentLoadEntryEventLoadStartSubscription = reviewManager.launchReviewFlow(hostActivity, reviewInfo);
            onNewIntentLoadEntryEventLoadStartSubscription.getClass();
            onNewIntentLoadEntryEventLoadStartSubscription.addOnCompleteListener(new ErrorLog((byte)20));
            return;
        }
        Exception error = flow.getException();
        // Only API status failures are logged and reported to analytics; other failures are
        // ignored.
        if (error instanceof ApiStatusException) {
            Logger2 logger = Logger2.INSTANCE;
            logger.markTag("gp4");
            if(logger.isLoggable(LogLevel.ERROR)) {
                String message = Formatter2.withPrefix(((ApiStatusException) error).status.statusCode, "Review error: ");
                Logger2.INSTANCE.log(LogLevel.ERROR, message, error, error);
            }
            AppAnalytics analytics = AppAnalytics.getInstance();
            analytics.logEvent(AnalyticsEvent.USER_GAVE_FEEDBACK);
        }
    }

    @Override
    public final void onRefresh() {
        // The update runs synchronously before the refresh indicator is hidden.
        new UpdateTask((BackgroundFragment) this.firstRef, (byte)0).run();
        ((SwipeRefreshLayout)this.secondRef).setRefreshing(false);
    }

    @Override
    public final void run() {
        RuntimePlayer dynamicRuntimePlayer = ((RuntimePlayer) this.firstRef);
        FormatHolder streamSource = ((FormatHolder) this.secondRef);
        // The result of prepare is stored in pendingResult.
        dynamicRuntimePlayer.pendingResult.set(dynamicRuntimePlayer.prepare(streamSource, dynamicRuntimePlayer.config, 0));
    }
}
