package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.textfield.TextInputLayout;
import com.selsavo.ui.widget.ImageLayout;

import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.webrtc.EglRenderer;

// Runs one of several small tasks; taskType selects which one and how payload and extra are used.
public final class DispatchRunnable3 implements Runnable {
    public final byte taskType;
    public final Object payload;
    public final Object extra;

    /**
     * Argument order is payload, extra, then taskType. run() casts payload and extra to whatever
     * the chosen branch expects, so a non-null value of the wrong type fails there with
     * ClassCastException.
     */
    public DispatchRunnable3(Object payload, Object extra, byte taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        byte b = this.taskType;
        // This is Long.MIN_VALUE + 1. Only taskType 16 replaces it, and it is passed on unchanged
        // when no discontinuity is found.
        long positionUs = -9223372036854775807L;
        // For taskType 15 this stays null when no frame could be extracted, and is then handed to
        // setThumbnail as null.
        Bitmap bitmap = null;
        // Any taskType outside 0 to 28 reaches the default branch and is treated as an Intent
        // launch.
        switch (b) {
            case 0:
                Iterable<FilterEntry> iterable = (List) this.payload;
                FilterState filterState = (FilterState) this.extra;
                for (FilterEntry filterEntry : iterable) {
                    Object value = filterState.value;
                    FlagPredicate predicate = filterEntry.predicate;
                    // A true result from negate yields a PriorityFlag carrying the predicate's
                    // priority; otherwise the shared EmptyFlag instance is delivered.
                    FlagState flagState = predicate.negate(value) ? new PriorityFlag(predicate.priority()) : EmptyFlag.INSTANCE;
                    ContinuationContext continuation = filterEntry.continuation;
                    // A null continuation throws NullPointerException here, after earlier entries
                    // have already been delivered.
                    continuation.getClass();
                    continuation.deliver(flagState);
                }
                return;
            case 1:
                ((PreferenceWriter) this.payload).put((String) this.extra, Boolean.FALSE);
                return;
            case 2:
                NamedThreadFactory namedThreadFactory = (NamedThreadFactory) this.payload;
                Runnable runnable = (Runnable) this.extra;
                // Priority and StrictMode policy apply to the calling thread and are set before
                // the wrapped runnable starts. A null policy leaves the thread's current policy in
                // place.
                android.os.Process.setThreadPriority(namedThreadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = namedThreadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            case 3:
                com.google.android.material.datepicker.c watcher = (com.google.android.material.datepicker.c) this.payload;
                String pattern = (String) this.extra;
                TextInputLayout textInputLayout = watcher.X;
                DateFormat dateFormat = watcher.Z;
                Context inputContext = textInputLayout.getContext();
                String invalidFormat = inputContext.getString(R.string.mtrl_picker_invalid_format);
                String useFormat = inputContext.getString(R.string.mtrl_picker_invalid_format_use);
                // Spaces become non-breaking spaces so the pattern and the example date do not
                // wrap mid-value inside the error text.
                CharSequence escapedPattern = pattern.replace(' ', '\u00a0');
                String useMessage = String.format(useFormat, new Object[]{escapedPattern});
                String exampleFormat = inputContext.getString(R.string.mtrl_picker_invalid_format_example);
                long timeInMillis = CalendarUtils.getTodayCalendar().getTimeInMillis();
                CharSequence example = dateFormat.format(new Date(timeInMillis)).replace(' ', '\u00a0');
                // The error text has three lines: the invalid-format notice, the expected pattern,
                // then today's date formatted as an example.
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append(invalidFormat);
                errorBuilder.append("\n");
                errorBuilder.append(useMessage);
                errorBuilder.append("\n");
                errorBuilder.append(String.format(exampleFormat, new Object[]{example}));
                textInputLayout.setError(errorBuilder.toString());
                DatePickerHelper datePickerHelper = (DatePickerHelper) watcher;
                SingleDateSelector singleDateSelector = datePickerHelper.selector;
                datePickerHelper.layout.getError();
                singleDateSelector.getClass();
                datePickerHelper.dispatcher.onInvalidSelection();
                return;
            case 4:
                UriRequest uriRequest = (UriRequest) this.payload;
                Uri uri = (Uri) this.extra;
                // pending is cleared even when the load is skipped. The load runs only if
                // currentUri still equals the owner's uri, or forced is set.
                uriRequest.pending = false;
                if (uriRequest.currentUri.equals(uriRequest.owner.uri) || uriRequest.forced) {
                    uriRequest.load(uri);
                    return;
                }
                return;
            case 5:
                ChannelManager channelManager = (ChannelManager) this.payload;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.extra;
                Surface requestSurface = surfaceRequest.createSurface(channelManager.dispatcher, new SurfaceCleanupConsumer(channelManager, surfaceRequest, (byte) 1));
                channelManager.renderer.attach(requestSurface);
                channelManager.surfaces.put(surfaceRequest, requestSurface);
                return;
            case 6:
                ChannelManager textureChannelManager = (ChannelManager) this.payload;
                Event event = (Event) this.extra;
                GlHandle glHandle = textureChannelManager.renderer;
                GlUtils.checkInitialized(glHandle.display, true);
                GlUtils.checkGlThread(glHandle.context);
                SurfaceTexture surfaceTexture = new SurfaceTexture(glHandle.textureId);
                // The requested size becomes the default buffer size before the texture is wrapped
                // in a Surface.
                surfaceTexture.setDefaultBufferSize(event.size.getWidth(), event.size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                Map<SurfaceTexture, Surface> map = ChannelManager.surfaceMap.get();
                // Throws NullPointerException when surfaceMap yields no map.
                Objects.requireNonNull(map);
                map.put(surfaceTexture, surface);
                Dispatcher dispatcher = textureChannelManager.dispatcher;
                // The cancellation listener is registered before the surface is handed out.
                event.addCancellationListener(dispatcher, new ActionDispatcher(textureChannelManager, event, (byte) 5));
                event.provideSurface(surface, dispatcher, new TextureListener(textureChannelManager, event, surfaceTexture, surface));
                // Frame callbacks are delivered on callbackHandler, and are set only after the
                // surface has been provided.
                surfaceTexture.setOnFrameAvailableListener(textureChannelManager, textureChannelManager.callbackHandler);
                return;
            case 7:
                ValueAnimator2 animator = (ValueAnimator2) this.payload;
                Dimensions dimensions = (Dimensions) this.extra;
                ((EventDispatcher) animator.secondary).listener.onDimensionsChanged(dimensions);
                return;
            case 8:
                ErrorCode errorCode = (ErrorCode) this.payload;
                String stackTrace = (String) this.extra;
                try {
                    // Blocks until completion finishes. A normal finish decrements the shared
                    // active count and reports it with the current nextId value.
                    errorCode.completion.get();
                    errorCode.complete(ErrorCode.activeCount.decrementAndGet(), ErrorCode.nextId.get(), "Surface terminated");
                    return;
                } catch (Exception e) {
                    // Any failure of completion is logged with the captured stack trace. It is
                    // then rethrown as IllegalArgumentException carrying the closed flag and use
                    // count, both read under lock.
                    LogUtil.error("DeferrableSurface", "Unexpected surface termination for " + errorCode + "\nStack Trace:\n" + stackTrace);
                    synchronized (errorCode.lock) {
                        Object[] args = {errorCode, errorCode.closed, Integer.valueOf(errorCode.useCount)};
                        String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                args);
                        throw new IllegalArgumentException(message, e);
                    }
                }
            case 9:
                Callable callable = (Callable) this.payload;
                FutureHolder futureHolder = ((OnEditResultListener) this.extra).holder;
                try {
                    // The holder is completed either with the callable's result or with the
                    // exception it threw.
                    futureHolder.set(callable.call());
                    return;
                } catch (Exception e) {
                    futureHolder.setException(e);
                    return;
                }
            case 10:
                ResourceHolder resourceHolder = (ResourceHolder) this.payload;
                File file = (File) this.extra;
                // Waiters on secondary are woken whether or not the cache opened. flag is cleared
                // in both cases, and primary keeps its earlier value when opening fails.
                synchronized (resourceHolder.secondary) {
                    try {
                        resourceHolder.primary = DiskCache.open(file);
                        Log.i("DB", "Bitmap disk cache max size: 100MB");
                        Log.i("DB", "Bitmap disk cache dir: " + file.toString());
                    } catch (Exception e) {
                        Log.e("DB", "Failed to open disk cache");
                        e.printStackTrace();
                    }
                    resourceHolder.flag = false;
                    resourceHolder.secondary.notifyAll();
                }
                return;
            case 11:
                StreamSession streamSession = (StreamSession) this.payload;
                Event outputEvent = (Event) this.extra;
                ConnectionManager connectionManager = streamSession.manager;
                boolean primary = outputEvent.primary;
                Size size = outputEvent.size;
                GlUtils.checkInitialized(connectionManager.eglDisplay, true);
                GlUtils.checkGlThread(connectionManager.eglConfig);
                SurfaceTexture outputTexture = new SurfaceTexture(primary ? connectionManager.textureIdOne : connectionManager.textureIdTwo);
                outputTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface outputSurface = new Surface(outputTexture);
                Map<SurfaceTexture, Surface> outputMap = StreamSession.textureMap.get();
                Objects.requireNonNull(outputMap);
                outputMap.put(outputTexture, outputSurface);
                outputEvent.provideSurface(outputSurface, streamSession.dispatcher, new TextureCallback(streamSession, outputTexture, outputSurface));
                if (primary) {
                    streamSession.firstTexture = outputTexture;
                    return;
                }
                streamSession.secondTexture = outputTexture;
                outputTexture.setOnFrameAvailableListener(streamSession, streamSession.callbackHandler);
                return;
            case 12:
                StreamSession requestSession = (StreamSession) this.payload;
                SurfaceRequest streamRequest = (SurfaceRequest) this.extra;
                Surface sessionSurface = streamRequest.createSurface(requestSession.dispatcher, new SurfaceCleanupConsumer(requestSession, streamRequest, (byte) 2));
                requestSession.manager.attach(sessionSurface);
                requestSession.surfaces.put(streamRequest, sessionSurface);
                return;
            case 13:
                EglRenderer.a((EglRenderer) this.payload, (Runnable) this.extra);
                return;
            case 14:
                EglRenderer.d((EglRenderer) this.payload, (CountDownLatch) this.extra);
                return;
            case 15:
                ArchiveRecordingsAdapter archiveRecordingsAdapter = (ArchiveRecordingsAdapter) this.payload;
                CameraSnapshotRecord cameraSnapshotRecord = (CameraSnapshotRecord) this.extra;
                int thumbnailWidth = archiveRecordingsAdapter.thumbnailWidth;
                Context adapterContext = archiveRecordingsAdapter.fragment.getContext();
                // Without a fragment context this returns without calling setThumbnail.
                if (adapterContext == null) {
                    return;
                }
                String absolutePath = cameraSnapshotRecord.file.getAbsolutePath();
                try {
                    File snapshotFile = cameraSnapshotRecord.file;
                    // The frame limit minus 2, but never below 3: a limit of 10 gives 8, a limit
                    // of 4 gives 3.
                    int max = Math.max(AppSettings.getInstance(adapterContext).thumbnailFrameLimit - 2, 3);
                    TimedFileSource frame = null;
                    // The first extractor is skipped on Amazon AFTS devices; the second one is the fallback
                    if (!"Amazon".equals(Build.MANUFACTURER) || !"AFTS".equals(Build.MODEL)) {
                        try {
                            frame = new CryptoUtils2((byte) 1).extractFrame(snapshotFile, max);
                        } catch (Exception e) {
                            frame = null;
                        }
                    }
                    // Falls back to VideoFrameHelper when the first extractor was skipped, threw,
                    // or returned null.
                    if (frame == null) {
                        try {
                            frame = new VideoFrameHelper((byte) 2).extractFrame(snapshotFile, max);
                        } catch (Exception e) {
                            frame = null;
                        }
                    }
                    Bitmap frameBitmap = frame != null ? (Bitmap) frame.source : null;
                    // -1 marks that no frame timestamp is available.
                    long frameTimestamp = frame != null ? frame.nextCheckMs : -1L;
                    if (frameBitmap != null) {
                        // The cache gets the full-size frame; only the bitmap passed to
                        // setThumbnail is scaled.
                        AppComponents.get(adapterContext).bitmapCache.addBitmap(absolutePath, frameBitmap, frameTimestamp, false);
                        // Only frames wider than twice thumbnailWidth are scaled, keeping the
                        // aspect ratio with a height of at least 1. With thumbnailWidth 320, a
                        // 1920x1080 frame becomes 320x180, while a 600-pixel-wide frame is kept as
                        // is.
                        if (frameBitmap.getWidth() > thumbnailWidth << 1) {
                            bitmap = Bitmap.createScaledBitmap(frameBitmap, thumbnailWidth, Math.max(1, (frameBitmap.getHeight() * thumbnailWidth) / frameBitmap.getWidth()), true);
                        } else {
                            bitmap = frameBitmap;
                        }
                    }
                    archiveRecordingsAdapter.setThumbnail(cameraSnapshotRecord, bitmap, frameTimestamp);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 16:
                PlayerController playerController = (PlayerController) this.payload;
                PlaybackUpdate playbackUpdate = (PlaybackUpdate) this.extra;
                // Updates accumulate until pendingCount drops to 0, and only then is the state
                // applied. A position carried by any update marks a seek as pending.
                int remaining = playerController.pendingCount - playbackUpdate.delta;
                playerController.pendingCount = remaining;
                if (playbackUpdate.hasPosition) {
                    playerController.pendingPosition = playbackUpdate.position;
                    playerController.seekPending = true;
                }
                if (remaining != 0) {
                    return;
                }
                Timeline timeline = ((PlaybackState) playbackUpdate.state).timeline;
                // A change from a non-empty to an empty timeline resets the window index to -1 and
                // the position to 0.
                if (!playerController.currentState.timeline.isEmpty() && timeline.isEmpty()) {
                    playerController.currentWindowIndex = -1;
                    playerController.currentPositionMs = 0L;
                }
                if (!timeline.isEmpty()) {
                    List windows = Arrays.asList(((WindowList) timeline).windows);
                    // The timeline must have exactly one window per holder, matched by index.
                    Assertions2.checkArgument(windows.size() == playerController.holders.size());
                    for (int index = 0; index < windows.size(); index++) {
                        playerController.holders.get(index).timeline = (Timeline) windows.get(index);
                    }
                }
                boolean discontinuity;
                int windowIndex = -1;
                if (playerController.seekPending) {
                    boolean bothEmpty = ((PlaybackState) playbackUpdate.state).timeline.isEmpty() && playerController.currentState.timeline.isEmpty();
                    boolean matches = ((PlaybackState) playbackUpdate.state).mediaPeriodId.matches(playerController.currentState.mediaPeriodId);
                    boolean samePosition = ((PlaybackState) playbackUpdate.state).positionUs == playerController.currentState.windowSeq;
                    // A discontinuity needs a pending seek and not both timelines empty. It also
                    // needs either a different media period or a different position.
                    discontinuity = !bothEmpty && (!matches || !samePosition);
                    if (discontinuity) {
                        windowIndex = playerController.getCurrentWindowIndex();
                        // For non-ad periods the position is shifted by the period's offset in its
                        // window. For example, offset 2,000,000 and position 500,000 give
                        // 2,500,000.
                        if (!timeline.isEmpty() && !((PlaybackState) playbackUpdate.state).mediaPeriodId.isAd()) {
                            PlaybackState playbackState = (PlaybackState) playbackUpdate.state;
                            DeviceEntry deviceEntry = playbackState.mediaPeriodId;
                            Object periodUid = deviceEntry.periodUid;
                            AdTimelinePeriod adTimelinePeriod = playerController.period;
                            timeline.getPeriodByUid(periodUid, adTimelinePeriod);
                            positionUs = adTimelinePeriod.positionInWindowUs + playbackState.positionUs;
                        } else {
                            positionUs = ((PlaybackState) playbackUpdate.state).positionUs;
                        }
                    }
                } else {
                    positionUs = -9223372036854775807L;
                    discontinuity = false;
                }
                // Cleared before updatePlayback so the next batch starts without a pending seek.
                playerController.seekPending = false;
                playerController.updatePlayback((PlaybackState) playbackUpdate.state, 1, discontinuity, playerController.pendingPosition, positionUs, windowIndex);
                return;
            case 17:
                ((FrameCallback) this.payload).dispatch((HandlerDispatcher) this.extra);
                return;
            case 18:
                PlaybackTracker playbackTracker = (PlaybackTracker) this.payload;
                String key = (String) this.extra;
                // Requires the tracker to be initialized.
                Assertions2.checkArgument(playbackTracker.initialized);
                playbackTracker.entries.remove(key);
                // An update is rescheduled only while a task is already pending.
                if (playbackTracker.pendingTask != null) {
                    playbackTracker.scheduleUpdate(-9223372036854775807L);
                    return;
                }
                return;
            case 19:
                StreamDispatcher streamDispatcher = (StreamDispatcher) this.payload;
                RequestInfo requestInfo = (RequestInfo) this.extra;
                CallbackBuilder callbackBuilder = streamDispatcher.builder;
                Uri requestUri = requestInfo.uri;
                PlaybackSession playbackSession = (PlaybackSession) ((StreamCache) callbackBuilder.value).cache.sessions.get(requestUri);
                if (playbackSession != null) {
                    playbackSession.refresh(requestUri, true);
                    return;
                }
                return;
            case 20:
                Releasable releasable = (Releasable) this.payload;
                Releasable secondReleasable = (Releasable) this.extra;
                // The second releasable is optional and is released after the first.
                releasable.release();
                if (secondReleasable != null) {
                    secondReleasable.release();
                }
                return;
            case 21:
                ImageProcessor imageProcessor = (ImageProcessor) this.payload;
                CameraSettings cameraSettings = (CameraSettings) this.extra;
                ImageLayout imageLayout = imageProcessor.imageLayout;
                // Nothing is done once stopped or without a layout, and surfaceReady is then left
                // unchanged.
                if (imageLayout == null || imageProcessor.stopped) {
                    return;
                }
                CachedFrame cachedFrame = imageProcessor.cachedFrame;
                // The cached frame and the stored camera frame are cleared before any message is
                // shown.
                cachedFrame.bitmap = null;
                cachedFrame.timestampUs = 0L;
                AppComponents.get(imageProcessor.appContext).put(cameraSettings.cameraId, null);
                String message = imageProcessor.lastErrorMessage;
                // A null error message is treated as empty and shown as such.
                if (message == null) {
                    message = "";
                }
                // A message equal to the camera permission name selects the permission flow
                // instead of the generic error display.
                if ("android.permission.CAMERA".equals(message)) {
                    Context layoutContext = imageLayout.getContext();
                    String permissionMessage = layoutContext.getString(R.string.perm_needed_camera);
                    permissionMessage.getClass();
                    imageLayout.showBitmapMessage(permissionMessage);
                    // Only a BaseActivity context gets a rationale or a permission request; other
                    // contexts just show the message.
                    if (layoutContext instanceof BaseActivity) {
                        Activity activity = (Activity) layoutContext;
                        if (PermissionUtils.shouldShowRationale(activity, "android.permission.CAMERA")) {
                            View anchorView = imageLayout.anchorView;
                            if (anchorView != null) {
                                if (AppSettings.getInstance(layoutContext).preferDialogs) {
                                    // pendingFlag is set before showing, so later calls skip the
                                    // dialog while it stays true.
                                    if (!imageLayout.pendingFlag) {
                                        imageLayout.pendingFlag = true;
                                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(layoutContext, 0);
                                        dialogBuilder.setMessage(R.string.perm_needed_camera);
                                        MaterialAlertDialogBuilder positiveBuilder = dialogBuilder.setPositiveButton(R.string.dialog_button_ok, null);
                                        DismissDispatcher dismissDispatcher = new DismissDispatcher(imageLayout, (byte) 1);
                                        positiveBuilder.dialog.onDismissListener = dismissDispatcher;
                                        positiveBuilder.show();
                                    }
                                } else {
                                    int[] ids = ActivityEvent.ids;
                                    CharSequence text = anchorView.getResources().getText(R.string.perm_needed_camera);
                                    ActivityEvent permissionBar = ActivityEvent.make(anchorView, text, -2);
                                    permissionBar.setAction(R.string.dialog_button_allow, new ImageLayoutClickListener(imageLayout, (byte) 1));
                                    Integer accentColor = CameraUtils3.getThemeColorOrNull(layoutContext, R.attr.colorAccent);
                                    // Falls back to color 0 when the theme defines no colorAccent.
                                    permissionBar.setActionTextColor(accentColor != null ? accentColor.intValue() : 0);
                                    permissionBar.setBackgroundColor(layoutContext.getColor(R.color.warn_background));
                                    permissionBar.show();
                                }
                            }
                        } else {
                            CommonUtils.requestCameraPermission(activity);
                        }
                    }
                } else {
                    imageLayout.hideProgress();
                    imageLayout.invalidateSurface();
                    imageLayout.showBitmapMessage(message);
                    // highlightPending makes sure the statistics highlight is switched on only
                    // once.
                    if (!imageLayout.highlightPending) {
                        imageLayout.setStatisticsHighlight(true);
                        imageLayout.highlightPending = true;
                    }
                }
                // Every path past the early return ends with surfaceReady cleared and a negative
                // status report.
                imageProcessor.surfaceReady = false;
                imageProcessor.reportStatus(imageProcessor.appContext, false);
                return;
            case 22:
                ImageProcessor statusProcessor = (ImageProcessor) this.payload;
                ValueAnimator2 animatorSession = (ValueAnimator2) this.extra;
                if (statusProcessor.stopped || !statusProcessor.surfaceReady) {
                    return;
                }
                // Reports only for the current layout session. Callbacks from other sessions are
                // ignored, as are those after stop or before the surface is ready.
                if (animatorSession == statusProcessor.layoutSession) {
                    statusProcessor.reportStatus(statusProcessor.appContext, true);
                    return;
                }
                return;
            case 23:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.payload;
                JobParameters jobParameters = (JobParameters) this.extra;
                int schedulerState = JobInfoSchedulerService.X;
                // false means the job is finished without asking the scheduler to reschedule it.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            case 24:
                LiveViewActivity liveViewActivity = (LiveViewActivity) this.payload;
                TypeAdapterHolder typeAdapterHolder = (TypeAdapterHolder) this.extra;
                try {
                    String licenseText = String.format(Locale.US, liveViewActivity.getString(R.string.dialog_invalid_license_text), "Google Play");
                    MaterialAlertDialogBuilder licenseDialogBuilder = new MaterialAlertDialogBuilder(liveViewActivity, 0);
                    licenseDialogBuilder.setTitle(R.string.dialog_invalid_license_title);
                    licenseDialogBuilder.setMessage(licenseText);
                    licenseDialogBuilder.setPositiveButton(R.string.dialog_button_buy, new LicenseClickListener(liveViewActivity, (byte) 0)).setNegativeButton(R.string.dialog_button_exit, new LicenseClickListener(liveViewActivity, (byte) 1)).show();
                    // The retry callback is removed from the holder's target activity only after
                    // the dialog is shown. If showing throws, the callback stays scheduled.
                    liveViewActivity = (LiveViewActivity) typeAdapterHolder.target;
                    liveViewActivity.handler.removeCallbacks(liveViewActivity.retryRunnable);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 25:
                BiometricPromptHelper biometricPromptHelper = (BiometricPromptHelper) this.payload;
                MultiModeHolder multiModeHolder = (MultiModeHolder) this.extra;
                HashSet hashSet = new HashSet();
                if (biometricPromptHelper != null) {
                    hashSet.addAll((LinkedHashSet) biometricPromptHelper.items);
                }
                ((ResultTarget) multiModeHolder.target).getClass();
                return;
            case 26:
                BiometricPromptInfoBuilder biometricPromptInfoBuilder = (BiometricPromptInfoBuilder) this.payload;
                PromptCallback promptCallback = (PromptCallback) this.extra;
                PromptResult promptResult = (PromptResult) ((ResultSource) biometricPromptInfoBuilder.source).get();
                // The callback runs only when the source has a result.
                if (promptResult != null) {
                    promptCallback.onResult(promptResult.value);
                    return;
                }
                return;
            case 27:
                Map.Entry entry = (Map.Entry) this.payload;
                PromptResult entryResult = (PromptResult) this.extra;
                PromptCallback entryCallback = (PromptCallback) entry.getKey();
                // Throws NullPointerException for a null result before the callback is reached.
                entryResult.getClass();
                entryCallback.onResult(entryResult.value);
                return;
            case 28:
                LiveViewActivity audioActivity = (LiveViewActivity) this.payload;
                Uri audioUri = (Uri) this.extra;
                int[] viewIds = LiveViewActivity.viewIds;
                try {
                    ImageLayout audioLayout = null;
                    int[] layoutIds = audioActivity.layoutVideoIds;
                    // Only the first layout id is used; with no ids or no matching view, nothing
                    // is loaded.
                    Number firstId = layoutIds != null ? ByteArrays.getOrNull(0, layoutIds) : null;
                    if (firstId != null) {
                        audioLayout = (ImageLayout) audioActivity.findViewById(firstId.intValue());
                    }
                    CoreUtils.assertNotNull(audioLayout, null);
                    if (audioLayout == null) {
                        return;
                    }
                    AudioPanel audioControl = audioLayout.getAudioControl();
                    // A layout without an audio control is skipped silently.
                    if (audioControl != null) {
                        audioControl.loadMusicDuration(audioUri);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                Intent intent = (Intent) this.payload;
                ((Context) this.extra).startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
        }
    }
}
