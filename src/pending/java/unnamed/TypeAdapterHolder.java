package unnamed;

import androidx.media3.exoplayer.ExoPlayer;


import com.dalralix.dvr.R;
import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Each method casts target to the type its constructor stored, so calling a method on an instance
 * built for another kind throws ClassCastException.
 */
public final class TypeAdapterHolder implements IAudioDecoder, NavigationHandler, ProgressLabelFormatter {
    public final byte kind;
    public Object target;

    public final String getProgressText(int seconds) {
        // Locale.US keeps the number format the same regardless of the device locale.
        return String.format(Locale.US, ((SettingsFragment) this.target).getString(R.string.pref_app_refresh_sec_title), Integer.valueOf(seconds));
    }

    @Override
    public final int receive_frame(AVData aVData) {
        // Decoded output is never returned here. Audio leaves through the talk callback in
        // send_packet.
        return -1;
    }

    /**
     * A null header is ignored and the previous codec stays in place. Defaults are 8000 Hz and
     * mono. Any nonzero audio-mode means two channels.
     */
    @Override
    public final void init(AVHeader aVHeader) {
        RaltaraCameraSource raltaraCameraSource = (RaltaraCameraSource) this.target;
        if (aVHeader == null) {
            return;
        }
        int codecId = 0;
        int audioType = aVHeader.getInteger("audio-type", 0);
        int sampleRate = aVHeader.getInteger("audio-sample-rate", 8000);
        int channels;
        if (aVHeader.getInteger("audio-mode", 0) == 0) {
            channels = 1;
        } else {
            channels = 2;
        }
        int sendSampleRate = aVHeader.getInteger("sendAudioSampleRate", 0);
        AppLogger logger = AppLogger.DEFAULT;
        logger.tag("a86");
        logger.debug(new AudioFormatInfo(audioType, sampleRate, channels, sendSampleRate));
        AudioCodecCallbacks audioCodecCallbacks = raltaraCameraSource.talkCallback;
        // The open callback fires before the codec is chosen, including for unsupported types.
        if (audioCodecCallbacks != null) {
            audioCodecCallbacks.onOpened();
        }
        // Maps audio-type 0, 1, 2 and 4 to codec ids 0, 1, 2 and 11. Every other value yields -1.
        if (audioType != 0) {
            if (audioType != 1) {
                if (audioType != 2) {
                    if (audioType != 4) {
                        codecId = -1;
                    } else {
                        codecId = 11;
                    }
                } else {
                    codecId = 2;
                }
            } else {
                codecId = 1;
            }
        }
        AudioCodecContext audioCodecContext;
        // For an unsupported type the codec is cleared, so send_packet forwards no frames until
        // init succeeds.
        if (codecId == -1) {
            logger.tag("a86");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.WARN;
            boolean enabled = logger.isEnabled(level);
            audioCodecContext = null;
            if (enabled) {
                String message = "[Wyze] Raltara unsupported audio codec ".concat(AudioCodecFactory.describe(audioType));
                AppLogger.output.write(level, message, null, trace);
            }
        } else {
            audioCodecContext = new AudioCodecContext((short) codecId);
            audioCodecContext.setCodecParams((short) codecId, -1, sampleRate, (short) channels, (short) -1);
        }
        raltaraCameraSource.audioCodec = audioCodecContext;
    }

    @Override
    public final void release() {
        RaltaraCameraSource raltaraCameraSource = (RaltaraCameraSource) this.target;
        AudioCodecCallbacks audioCodecCallbacks = raltaraCameraSource.talkCallback;
        if (audioCodecCallbacks != null) {
            audioCodecCallbacks.onClosed();
        }
        raltaraCameraSource.audioCodec = null;
    }

    @Override
    public final int send_packet(AVData aVData) {
        RaltaraCameraSource raltaraCameraSource = (RaltaraCameraSource) this.target;
        if ((aVData != null ? aVData.data : null) != null) {
            // Bytes are counted for every non-null payload, even when state bit 2 is clear or no
            // codec exists. Frames are only forwarded when both hold.
            raltaraCameraSource.audioMeter.addBytes(aVData.size);
            if (((SourceState) raltaraCameraSource.state).isSet(2)) {
                AudioCodecContext audioCodecContext = raltaraCameraSource.audioCodec;
                if (audioCodecContext != null) {
                    ByteBuffer byteBuffer = aVData.data;
                    byteBuffer.getClass();
                    // The absolute reads need at least three bytes, and four when the payload
                    // starts with 00 00 00, or they throw IndexOutOfBoundsException.
                    byte first = byteBuffer.get(0);
                    // Skip a leading 00 00 00 01 or 00 00 01 start code.
                    int offset = 3;
                    if (first == 0 && byteBuffer.get(1) == 0 && byteBuffer.get(2) == 0 && byteBuffer.get(3) == 1) {
                        offset = 4;
                    } else if (byteBuffer.get(0) != 0 || byteBuffer.get(1) != 0 || byteBuffer.get(2) != 1) {
                        offset = 0;
                    }
                    // Length uses capacity, not limit, so everything after the start code up to
                    // the end of the backing buffer is copied. For example, capacity 164 with a
                    // four-byte start code gives 160 bytes. The shared buffer's position is left
                    // at its end.
                    int length = byteBuffer.capacity() - offset;
                    byte[] bytes = new byte[length];
                    ((Buffer) byteBuffer).position(offset);
                    byteBuffer.get(bytes, 0, length);
                    AudioCodecCallbacks audioCodecCallbacks = raltaraCameraSource.talkCallback;
                    if (audioCodecCallbacks != null) {
                        audioCodecCallbacks.onAudioFrame(audioCodecContext, bytes, 0, length, aVData.pts);
                    }
                }
            }
        }
        return 0;
    }


    /**
     * mediaType 1 pages through the player timeline, and no player means no next item. Other types
     * use the index into AppConfig.cameraSources, where a negative index or the last index returns false.
     */
    public final boolean canMoveNext() {
        ArchiveVideoFragment archiveVideoFragment = (ArchiveVideoFragment) this.target;
        if (archiveVideoFragment.mediaType == 1) {
            ExoPlayer playerController = archiveVideoFragment.player;
            if (playerController == null || playerController.getCurrentMediaItemIndex() >= playerController.getCurrentTimeline().getWindowCount() - 1) {
                return false;
            }
        } else {
            int currentIndex = archiveVideoFragment.currentIndex;
            if (currentIndex < 0 || currentIndex >= AppConfig.cameraSources.size() - 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Concatenates every stored index in map insertion order, so the result follows the order of
     * putByFirstTimestamp calls.
     */
    public final SegmentIndex toMergedArrays() {
        ArrayList sizesList = new ArrayList<>();
        ArrayList offsetsList = new ArrayList<>();
        ArrayList durationsList = new ArrayList<>();
        ArrayList timestampsList = new ArrayList<>();
        for (SegmentIndex segmentIndex : (Collection<SegmentIndex>) ((LinkedHashMap) this.target).values()) {
            sizesList.add(segmentIndex.sizes);
            offsetsList.add(segmentIndex.offsets);
            durationsList.add(segmentIndex.durations);
            timestampsList.add(segmentIndex.timestamps);
        }
        int[][] sizeArrays = (int[][]) sizesList.toArray(new int[sizesList.size()][]);
        // The total is summed as a long before narrowing, so an int overflow is caught by the
        // check rather than allocating a wrong-sized array. For example, segments of 2, 3 and 4
        // entries give 9.
        long length = 0L;
        for (int[] sizes : sizeArrays) {
            length += (long) sizes.length;
        }
        int total = (int) length;
        Checks.checkArgument(length, "the total number of elements (%s) in the arrays must fit in an int", length == total);
        int[] mergedSizes = new int[total];
        int position = 0;
        for (int[] sizes : sizeArrays) {
            System.arraycopy(sizes, 0, mergedSizes, position, sizes.length);
            position += sizes.length;
        }
        long[] mergedOffsets = ByteIo.concat((long[][]) offsetsList.toArray(new long[offsetsList.size()][]));
        long[] mergedDurations = ByteIo.concat((long[][]) durationsList.toArray(new long[durationsList.size()][]));
        long[] mergedTimestamps = ByteIo.concat((long[][]) timestampsList.toArray(new long[timestampsList.size()][]));
        return new SegmentIndex(mergedSizes, mergedOffsets, mergedDurations, mergedTimestamps);
    }

    /**
     * I/O failures that the parser wraps in XmlPullParserException are unwrapped and rethrown as
     * IOException. Only real parse errors become malformed-input failures. The outer catch
     * rethrows everything unchanged, including the undeclared IOException.
     */
    @Override
    public final Object parse(Uri uri, SourceInputStream stream) throws ParseFailureException {
        try {
            try {
                XmlPullParser parser = ((XmlPullParserFactory) this.target).newPullParser();
                // A null encoding lets the parser detect the encoding from the document itself.
                parser.setInput(stream, null);
                return (ParsedManifest) new XmlManifestParser(uri.toString()).parseDocument(parser);
            } catch (XmlPullParserException e) {
                if (e.getDetail() instanceof IOException) {
                    throw ((IOException) e.getDetail());
                }
                throw ParseFailureException.ofMalformed(null, e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Pinned entries are never removed. Removal holds the list's lock so it cannot race other
     * users of the list.
     */
    public final void removeListener(ListenerEntry entry) {
        if (!entry.pinned) {
            OperatorWithScheduler operatorWithScheduler = (OperatorWithScheduler) this.target;
            synchronized ((ArrayList) operatorWithScheduler.listeners) {
                ((ArrayList) operatorWithScheduler.listeners).remove(entry);
            }
            return;
        }
    }

    @Override
    public final void onMenuModeChange(MenuModel menu) {
        Toolbar toolbar = (Toolbar) this.target;
        ActionItemMenu actionItemMenu = toolbar.F0.Y0;
        // While the overflow menu is showing, menu providers are not asked to prepare. The
        // optional holder is still opened.
        if (actionItemMenu == null || !actionItemMenu.isOverflowShowing()) {
            for (MenuProviderEntry entry : (CopyOnWriteArrayList<MenuProviderEntry>) toolbar.l1.b) {
                ((MenuProviderAdapter) entry).provider.prepareMenu(menu);
            }
        }
        PolymorphicHolder polymorphicHolder = toolbar.t1;
        if (polymorphicHolder != null) {
            polymorphicHolder.openMenu(menu);
        }
    }

    @Override
    public final String getCode() {
        return "60";
    }

    @Override
    public final void onError(Throwable th) {
        try {
            throw null;
        } catch (Throwable th2) {
            AppHelpers.rethrowIfFatal(th2);
            CompositeError error = new CompositeError(th, th2);
            ((ResultObserver) this.target).onError(error);
            return;
        }
    }

    /**
     * A message is expected as JSON shaped like {"method": "...", "data": {...}}. Bad JSON or a
     * missing key is logged and the message dropped.
     */
    @Override
    public final void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean z, InvocationHandler invocationHandler2) {
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) Channel.castTo(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        PortHolder[] portHolders = new PortHolder[ports.length];
        for (int i = 0; i < ports.length; i++) {
            Object shared = PortHolder.DEFAULT;
            InvocationHandler portHandler = ports[i];
            PortHolder portHolder = new PortHolder((byte) 28);
            portHolder.port = (WebMessagePortBoundaryInterface) Channel.castTo(WebMessagePortBoundaryInterface.class, portHandler);
            portHolders[i] = portHolder;
        }
        MessagePayload payload;
        // With payload support, type 0 is text and type 1 is binary. Any other type leaves payload
        // null and the message is ignored. Without support the data is always read as a string.
        if (WebFeatures.MESSAGE_PAYLOAD.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) Channel.castTo(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type == 0) {
                String asString = webMessagePayloadBoundaryInterface.getAsString();
                payload = new MessagePayload(asString);
            } else if (type == 1) {
                byte[] asArrayBuffer = webMessagePayloadBoundaryInterface.getAsArrayBuffer();
                payload = new MessagePayload(asArrayBuffer);
            } else {
                payload = null;
            }
        } else {
            String data = webMessageBoundaryInterface.getData();
            payload = new MessagePayload(data);
        }
        if (payload != null) {
            IsomorphicObjectBoundaryInterface replyProxyBoundary = (JsReplyProxyBoundaryInterface) Channel.castTo(JsReplyProxyBoundaryInterface.class, invocationHandler2);
            ReplyProxy replyProxy = (ReplyProxy) replyProxyBoundary.getOrCreatePeer(new PeerFactory(replyProxyBoundary, (byte) 2));
            JsBridge bridge = (JsBridge) ((BridgeHolder) this.target).bridge;
            boolean binary = payload.binary;
            // Only text payloads are accepted here. A binary payload raises IllegalStateException.
            if (binary) {
                String message = Strings.append(new StringBuilder("Wrong data accessor type detected. "),
                        binary ? !binary ? "Unknown" : "ArrayBuffer" : "String", " expected, but got String");
                throw new IllegalStateException(message);
            }
            String text = payload.text;
            try {
                JSONObject jsonMessage = new JSONObject(text);
                String method = jsonMessage.getString("method");
                JSONObject data = jsonMessage.getJSONObject("data");
                ((JsMessageHandler) bridge.handler).handleMessage(method, data);
                return;
            } catch (JSONException e) {
                ActivityHelper.logError("Error parsing JS message", e);
                return;
            }
        }
    }

    @Override
    public final void onSubscribe(SubscriptionHandle subscription) {
        ((ResultObserver) this.target).onSubscribe(subscription);
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 22:
                try {
                    throw null;
                } catch (Throwable th) {
                    AppHelpers.rethrowIfFatal(th);
                    ((ResultObserver) this.target).onError(th);
                    return;
                }
            default:
                {
                    Void result = (Void) obj;
                    ((RunnableAction) this.target).run();
                    return;
                }
        }
    }

    /**
     * Synchronizing on the controller handles concurrent uncaught exceptions one at a time. The
     * calling thread blocks until the queued task finishes or the wait fails. A failure is only
     * logged.
     */
    public final void handleUncaughtException(CameraRecorderController cameraRecorderController, Thread thread, Throwable th) {
        UncaughtExceptionController controller = (UncaughtExceptionController) this.target;
        synchronized (controller) {
            String message = "Handling uncaught exception \"" + th + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            ThreadChecks.verifyThread();
            // The time is taken before queuing, so it reflects when the exception was handled, not
            // when the task ran.
            long currentTimeMillis = System.currentTimeMillis();
            AsyncResult asyncResult = ((SerialExecutor) controller.workers.common).enqueueCallable(new UncaughtExceptionTask(controller, currentTimeMillis, th, thread, cameraRecorderController));
            try {
                TaskWaiter.awaitResult(asyncResult);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    /**
     * A holder whose position changed is animated as a move. Otherwise it is queued to appear,
     * starting fully transparent. The follow-up call runs only when something was scheduled.
     */
    public final void animateAppearance(RecyclerView.ViewHolder baseViewHolder, AdpcmEncoder preInfo, AdpcmEncoder postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        baseViewHolder.setRecyclable(false);
        ViewHolderAnimator animator = (ViewHolderAnimator) recyclerView.r1;
        boolean scheduled;
        moved: {
            if (preInfo != null) {
                animator.getClass();
                int fromLeft = preInfo.left;
                int toLeft = postInfo.left;
                if (fromLeft != toLeft || preInfo.top != postInfo.top) {
                    scheduled = animator.animateMove(baseViewHolder, fromLeft, preInfo.top, toLeft, postInfo.top);
                    break moved;
                }
            }
            animator.endAnimation(baseViewHolder);
            baseViewHolder.itemView.setAlpha(0.0f);
            animator.pendingAppearances.add(baseViewHolder);
            scheduled = true;
        }
        if (scheduled) {
            recyclerView.Z();
        }
    }

    /**
     * A null postInfo means the view's current position is the destination. Ignored holders never
     * move and are queued to persist instead.
     */
    public final void animateChange(RecyclerView.ViewHolder baseViewHolder, AdpcmEncoder preInfo, AdpcmEncoder postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        recyclerView.H0.p(baseViewHolder);
        recyclerView.h(baseViewHolder);
        baseViewHolder.setRecyclable(false);
        ViewHolderAnimator animator = (ViewHolderAnimator) recyclerView.r1;
        animator.getClass();
        int fromLeft = preInfo.left;
        int fromTop = preInfo.top;
        View view = baseViewHolder.itemView;
        int left;
        int top;
        if (postInfo == null) {
            left = view.getLeft();
            top = view.getTop();
        } else {
            left = postInfo.left;
            top = postInfo.top;
        }
        boolean scheduled;
        if (!baseViewHolder.isIgnored() && (fromLeft != left || fromTop != top)) {
            // The view is placed at its final bounds, keeping its size, before the move is
            // registered.
            view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
            scheduled = animator.animateMove(baseViewHolder, fromLeft, fromTop, left, top);
        } else {
            animator.endAnimation(baseViewHolder);
            animator.pendingPersistences.add(baseViewHolder);
            scheduled = true;
        }
        if (scheduled) {
            recyclerView.Z();
        }
    }

    /**
     * Events arriving before registerEventReceiver has stored a holder are dropped.
     */
    @Override
    public final void onEvent(String name, Bundle bundle) {
        ConfigHolder configHolder = (ConfigHolder) this.target;
        if (configHolder != null) {
            try {
                String breadcrumb = "$A$:" + toJsonEvent(name, bundle);
                CrashReporterCore core = configHolder.core;
                core.getClass();
                // Breadcrumb times are relative to the core's start. For example, a start at 1000
                // ms and an event at 4500 ms give 3500.
                long elapsed = System.currentTimeMillis() - core.startTimeMillis;
                ((SerialExecutor) core.workers.common).enqueueCallable(new BreadcrumbWriteTask(core, elapsed, breadcrumb));
                return;
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
                return;
            }
        }
    }

    @Override
    public final void onFailure(Throwable th) {
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public TypeAdapterHolder(byte b, boolean z) {
        this.kind = b;
    }

    /**
     * Builds the three tracker controllers in fixed order, then a network controller. The owner
     * must be a Context. A missing connectivity service throws NullPointerException at getClass.
     */
    public TypeAdapterHolder(CameraControl cameraControl) {
        this.kind = 27;
        cameraControl.getClass();
        String tag = ConstraintsTracking.TAG;
        List controllers = ArrayUtils.toArrayList(new ConstraintController[]{new TrackerController((ConstraintTracker) cameraControl.settings, (byte) 0), new TrackerController((ConstraintTracker) cameraControl.session, (byte) 1), new TrackerController((ConstraintTracker) cameraControl.pending, (byte) 2)});
        Object systemService = ((Context) cameraControl.owner).getSystemService("connectivity");
        systemService.getClass();
        ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
        controllers.add(new NetworkConstraintController(connectivityManager));
        this.target = controllers;
    }

    public TypeAdapterHolder(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }
}
