// The rest of ForwardingCallback: library internals merged into it (Firebase datatransport ServiceHub, Material
// IconLayout/TextInputLayout, CameraX image forwarding, AndroidX window insets, media3 caption/SEI readers, Guava-like
// Splitter strategies, Play services task listeners and the like): no app code builds a ForwardingCallback for these roles. Not built.
package unnamed;

// ---- ForwardingCallback.java, lines 3-3 ----
import android.database.sqlite.SQLiteDatabase;
// ---- ForwardingCallback.java, lines 14-14 ----
import com.google.android.material.internal.CheckableImageButton;
// ---- ForwardingCallback.java, lines 19-19 ----
import java.util.concurrent.CountDownLatch;
// ---- ForwardingCallback.java, lines 28-28 ----
public final class ForwardingCallback implements AsyncTransform, CommandHandler, SuccessListener, ResultCallback, VoidFunction, Handler2, DataSourceFactory, CompletionListener, IStatusListener, AVAPIs.avPasswordAuthFn, ExtractorProvider, JavaAudioDeviceModule.TinyCamWebRtcAudioTrackSamplesReadyCallback, TimeListener, ValueChangeListener, ValueConsumer, ScopedCallback, Listener, ScanCallbacks, InsetsListener
// ---- ForwardingCallback.java, lines 38-91 ----
    @Override
    public final Object applyVoid(final Object o) {
        return (Void)((Transformer)this.target).transform(o);
    }
    
    /**
     * This overload always sets type to 14, and the TaskOptions argument is not kept.
     */
    public ForwardingCallback(final TaskSource target, final TaskOptions extra) {
        this.type = 14;
        this.target = target;
    }
    
    @Override
    public final void update() {
        final CheckableImageButton button = ((IconLayout)this.target).iconButton;
        ByteUtils2.setTooltip(button, button.getContentDescription());
    }
    
    @Override
    public final void accept(final Object o) {
        ((ObjectArrayBuilder)this.target).add((ArrayItem)o);
    }
    
    @Override
    public final FutureResult apply(Object input) {
        input = ((ActionHandler)this.target).handle(input);
        return (FutureResult)input;
    }
    
    /**
     * Both statements run in one transaction. setTransactionSuccessful is reached only after both
     * succeed, so endTransaction in finally rolls back if either throws.
     */
    @Override
    public final Object execute() {
        final ServiceHub hub = (ServiceHub)this.target;
        final DatabaseHelper helper = (DatabaseHelper)hub.eventStore;
        final SQLiteDatabase database = helper.getDatabase();
        database.beginTransaction();
        try {
            database.compileStatement("DELETE FROM log_event_dropped").execute();
            final TimeSource clock = helper.clock;
            // The clock value is a long, so it is concatenated into the SQL without quoting.
            final String string = "UPDATE global_log_event_state SET last_metrics_upload_ms=" + clock.getTime();
            database.compileStatement(string).execute();
            database.setTransactionSuccessful();
            return null;
        }
        finally {
            database.endTransaction();
        }
    }
    
// ---- ForwardingCallback.java, lines 222-266 ----
    @Override
    public final void onValueChanged(final float value) {
        final LevelView levelView = (LevelView)this.target;
        final LevelState state = levelView.levelModel.state;
        // Only notifies when the level actually changes. applyLevel still runs on every call.
        if (state.level != value) {
            state.level = value;
            state.notifyChanged(false);
        }
        levelView.applyLevel(levelView.currentLevel);
    }
    
    @Override
    public final void onTick(final long n, final ByteCursor byteCursor) {
        // Type 18 routes SEI payloads; every other type routes captions.
        switch (this.type) {
            default: {
                ByteEnumBase.consumeCaptions(n, byteCursor, (TrackSink[])((MultiRoleHelper)this.target).outputs);
                break;
            }
            case 18: {
                ByteEnumBase.consumeSei(n, byteCursor, (TrackSink[])((TaggedHolder)this.target).outputs);
                break;
            }
        }
    }
    
    @Override
    public final Object onComplete(final AsyncResult asyncResult) {
        ((CountDownLatch)this.target).countDown();
        return null;
    }
    
    @Override
    public final void onImageAvailable(final ImageProxyReader imageProxyReader) {
        final ImageForwarder forwarder = (ImageForwarder)this.target;
        // Incremented under the lock before forwarding, so the count already includes this image
        // while forward runs.
        synchronized (forwarder.lock) {
            final int count = forwarder.pendingCount;
            forwarder.pendingCount = count + 1;
        }
        forwarder.forward(imageProxyReader);
    }
    
// ---- ForwardingCallback.java, lines 278-301 ----
    @Override
    public final WindowInsetsCompat2 onApplyInsets(final View view, final WindowInsetsCompat2 windowInsetsCompat2) {
        final ViewHolderBase viewHolderBase = (ViewHolderBase)this.target;
        final ArrayList groups = viewHolderBase.groups;
        final InsetsImpl impl = windowInsetsCompat2.impl;
        // Each set merges the insets of types 519 and 64 with max.
        final InsetsFactory systemInsets = InsetsFactory.max(impl.insetsOf(519), impl.insetsOf(64));
        final InsetsFactory ignoringInsets = InsetsFactory.max(impl.insetsIgnoringVisibilityOf(519), impl.insetsIgnoringVisibilityOf(64));
        // Work happens only when either inset set differs from the last one seen. Both are stored
        // before groups are walked, last to first.
        if (!systemInsets.equals(viewHolderBase.lastSystemInsets) || !ignoringInsets.equals(viewHolderBase.lastIgnoringInsets)) {
            viewHolderBase.lastSystemInsets = systemInsets;
            viewHolderBase.lastIgnoringInsets = ignoringInsets;
            for (int i = groups.size() - 1; i >= 0; --i) {
                final ArrayList callbacks = ((InsetsCallbackGroup)groups.get(i)).callbacks;
                final int last = callbacks.size() - 1;
                if (last >= 0) {
                    throw MessageBuilder2.buildError(last, callbacks);
                }
            }
        }
        return windowInsetsCompat2;
    }
    
