package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;
import android.view.View;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.webrtc.EglBase;
import org.webrtc.EglBase10Impl;
import org.webrtc.EglBase14Impl;
import org.webrtc.EglRenderer;
import org.webrtc.VideoFrame;

/**
 * Runs one of many unrelated actions on a single object, picked by kind; the target's runtime type
 * must match what that kind casts it to.
 */
public final class TaskDispatcher3 implements Runnable {
    public final byte kind;
    public final Object target;

    /**
     * The player is not stored; only the message is kept, under kind 19.
     */
    public TaskDispatcher3(PlayerImpl player, PendingPlayerMessage message) {
        this(message, (byte) 19);
    }

    public TaskDispatcher3(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The int is ignored; the player is kept under kind 18.
     */
    public TaskDispatcher3(PlayerImpl player, int unusedFlag) {
        this(player, (byte) 18);
    }

    // Fetches the emoji font, builds the metadata and hands the result to the loader callback.
    private void loadEmojiFont() {
        EmojiCompatState state = (EmojiCompatState) this.target;
        synchronized (state.lock) {
            if (state.loaderCallback == null) {
                return;
            }
        }
        try {
            FetchedFont font = state.fetchFont();
            int resultCode = font.resultCode;
            if (resultCode == 2) {
                synchronized (state.lock) {
                }
            }
            // Only result 0 is treated as success; any other value becomes a failure reported to
            // the callback.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            EmojiMetadataRepo repo;
            try {
                Method traceMethod = TraceHelper.isTagEnabledMethod;
                // Each beginSection is paired with an endSection in a finally block, so the trace
                // sections stay balanced even when font or metadata building throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = state.context;
                FetchedFont[] fonts = new FetchedFont[]{font};
                TypefaceFactory factory = TypefaceSupport.impl;
                Trace.beginSection("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = factory.createFromFontInfo(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = FileMapper.mapFile(state.context, font.uri);
                // Both the typeface and the mapped font file are required to build the metadata.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    repo = new EmojiMetadataRepo(typeface, MetadataReader.read(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock because it may have been cleared while the
            // font was loading.
            synchronized (state.lock) {
                MetadataLoadCallback callback = state.loaderCallback;
                if (callback != null) {
                    callback.onLoaded(repo);
                }
            }
            state.cleanUp();
        } catch (Throwable error) {
            synchronized (state.lock) {
                MetadataLoadCallback callback = state.loaderCallback;
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
            state.cleanUp();
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The callback runs at most once: it is cleared after it returns. If it throws, it
                // stays set.
                PendingCallbackHolder dependenciesMetCallback = (PendingCallbackHolder) this.target;
                Runnable callback = dependenciesMetCallback.callback;
                if (callback != null) {
                    callback.run();
                    dependenciesMetCallback.callback = null;
                }
                break;
            }
            case 1:
                DeferredWork.runPending((DeferredWork) this.target);
                break;
            case 2: {
                DefaultAnalyticsCollector collector = (DefaultAnalyticsCollector) this.target;
                collector.sendEvent(collector.currentEventTime(), 1028, new TypeTaggedVisitor((byte) 13));
                collector.listeners.release();
                break;
            }
            case 3: {
                IdleTimeoutWatcher entry = (IdleTimeoutWatcher) this.target;
                // 300000 ms is five minutes of idle time. The session is flagged as expired and
                // the counter starts again from zero.
                if (entry.idleMillis >= 300000L) {
                    SessionState controller = (SessionState) entry.holder.value;
                    controller.expired = true;
                    entry.idleMillis = 0L;
                }
                break;
            }
            case 4:
                ((ClosableHandle) this.target).close();
                break;
            case 5: {
                ReadyStateHost host = (ReadyStateHost) this.target;
                host.ready = true;
                host.refresh();
                break;
            }
            case 6: {
                PlayerSurfaceHelper helper = (PlayerSurfaceHelper) this.target;
                // Acts only on API level 32 and above, with the feature enabled and the state
                // active.
                if (helper.settings.featureEnabled && Build.VERSION.SDK_INT >= 32) {
                    ActiveState state = helper.state;
                    if (state != null && state.active) {
                        PlayerImpl player = helper.player;
                        if (player != null) {
                            player.playbackHandler.obtainMessage(10, (Object) null).sendToTarget();
                        }
                    }
                }
                break;
            }
            case 7:
                ((DeferredInvoker) this.target).task.execute();
                break;
            case 8: {
                View recyclerView = ((DrawerActivity) this.target).recyclerView;
                if (recyclerView == null) {
                    LateinitChecks.throwUninitialized("recyclerView");
                    throw null;
                }
                recyclerView.requestFocus();
                break;
            }
            case 9: {
                DropdownIconDelegate delegate = (DropdownIconDelegate) this.target;
                // The icon state and the dirty flag both follow whether the popup is currently
                // showing.
                boolean popupShowing = delegate.textView.isPopupShowing();
                delegate.setIconChecked(popupShowing);
                delegate.popupDirty = popupShowing;
                break;
            }
            case 10: {
                ReadyStateController controller = (ReadyStateController) this.target;
                controller.ready = true;
                controller.refresh();
                break;
            }
            case 11: {
                // A null map means there are no tasks to dispose.
                AbstractMap map = (TaskMap) ((MultiRoleHolder) this.target).quaternary;
                if (map != null) {
                    for (PendingTask task : (Collection<PendingTask>) map.values()) {
                        task.dispose();
                    }
                }
                break;
            }
            case 12:
                ((PasswordPreference) ((DismissAuthCallback) this.target).listener).dismiss(true);
                break;
            case 13:
                EglBase10Impl.EglConnection.b((EglBase10Impl.EglConnection) this.target);
                break;
            case 14:
                EglBase14Impl.EglConnection.a((EglBase14Impl.EglConnection) this.target);
                break;
            case 15:
                EglRenderer.h((EglRenderer) this.target);
                break;
            case 16:
                ((EglBase.EglConnection) this.target).release();
                break;
            case 17: {
                PlayerController controller = (PlayerController) this.target;
                Host host = controller.sessionIdHost;
                Context context = controller.context;
                String label = CrcUtil.label;
                // A result of -1 is stored as 0.
                int audioSessionId = AudioManagers.get(context).generateAudioSessionId();
                if (audioSessionId == -1) {
                    audioSessionId = 0;
                }
                Looper looper = Looper.myLooper();
                Object current;
                // Reads the value that belongs to the calling thread. The state check fails when
                // called on neither messenger's thread.
                if (looper == ((HandlerMessenger) host.callerMessenger).handler.getLooper()) {
                    current = host.callerValue;
                } else {
                    Assertions2.checkState(looper == ((HandlerMessenger) host.workerMessenger).handler.getLooper());
                    current = host.workerValue;
                }
                if (((Integer) current).intValue() != audioSessionId) {
                    Integer boxedId = audioSessionId;
                    // The worker copy is updated here; the caller copy is updated through the
                    // posted task, which is skipped once that thread has died.
                    host.workerValue = boxedId;
                    StateUpdateTask task = new StateUpdateTask(host, boxedId, (byte) 0);
                    HandlerMessenger messenger = (HandlerMessenger) host.callerMessenger;
                    if (messenger.handler.getLooper().getThread().isAlive()) {
                        messenger.postRunnable(task);
                    }
                    HandlerMessenger internalMessenger = controller.internalPlayer.playbackHandler;
                    PooledMessage pooled = HandlerMessenger.obtainFromPool();
                    Handler handler = internalMessenger.handler;
                    Message message = handler.obtainMessage(40, audioSessionId, 0);
                    pooled.message = message;
                    // Message 40 carries the new session id and goes to the front of the queue, so
                    // it is handled before messages already waiting.
                    handler.sendMessageAtFrontOfQueue(message);
                    pooled.recycle();
                }
                break;
            }
            case 18: {
                DefaultAnalyticsCollector collector = ((PlayerImpl) this.target).analyticsCollector;
                collector.sendEvent(collector.currentEventTime(), 1034, new TypeTaggedVisitor((byte) 7));
                break;
            }
            case 19: {
                PendingPlayerMessage message = (PendingPlayerMessage) this.target;
                try {
                    synchronized (message) {
                    }
                    try {
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        // Marked as processed in a finally block, so anything waiting on the
                        // message is released even when delivery throws.
                        message.markAsProcessed(true);
                    }
                } catch (PlaybackException e) {
                    LogUtil.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    ErrorLog.handleError(e);
                }
                break;
            }
            case 20:
                loadEmojiFont();
                break;
            case 21: {
                ScheduledCallback scheduled = (ScheduledCallback) this.target;
                // The flag is cleared before invoking, so the callback can schedule itself again.
                scheduled.scheduled = false;
                scheduled.callback.invoke();
                break;
            }
            case 22:
                CameraStatusPreference.update((CameraStatusPreference) ((ObjectHolder) this.target).value);
                break;
            case 23: {
                RaltaraClient client = (RaltaraClient) this.target;
                // 65536 bytes holds any UDP datagram.
                byte[] buffer = new byte[65536];
                DatagramPacket packet = new DatagramPacket(buffer, 65536);
                try {
                    while (!client.closed) {
                        // receive shrinks the packet length to the last datagram; resetting the
                        // data restores the full buffer length.
                        packet.setData(buffer);
                        client.socket.receive(packet);
                        int length = packet.getLength();
                        SocketAddress socketAddress = packet.getSocketAddress();
                        InetSocketAddress address = (InetSocketAddress) socketAddress;
                        // Each datagram is copied so the next receive cannot overwrite data
                        // already queued. Receivers share that copy.
                        byte[] data = Arrays.copyOf(buffer, length);
                        Iterator iterator = client.pendingRequests.iterator();
                        while (iterator.hasNext()) {
                            PacketReceiver receiver = (PacketReceiver) iterator.next();
                            UdpMessage udpMessage = new UdpMessage(length, address, data);
                            // Drop the oldest queued packets until the new one fits.
                            while (!receiver.queue.offer(udpMessage)) {
                                receiver.queue.poll();
                            }
                        }
                    }
                } catch (IOException e) {
                    // Closing the socket ends receive with an IOException; that case is not
                    // logged.
                    if (!client.closed) {
                        MessageTypes.logJoined("[Raltara] Receive failed: ", e.getMessage(), "RaltaraAccount");
                    }
                }
                break;
            }
            case 24: {
                ProbeSender session = (ProbeSender) this.target;
                try {
                    while (!session.closed.get()) {
                        // The cast keeps only the low 32 bits of the clock, so the value wraps
                        // about every 49.7 days. Both sessions get the same timestamp.
                        int current = (int) System.currentTimeMillis();
                        ReliableSendSession dataKcp = session.dataKcp;
                        if (dataKcp == null) {
                            LateinitChecks.throwUninitialized("dataKcp");
                            throw null;
                        }
                        dataKcp.update(current);
                        ReliableSendSession ctrlKcp = session.ctrlKcp;
                        if (ctrlKcp == null) {
                            LateinitChecks.throwUninitialized("ctrlKcp");
                            throw null;
                        }
                        ctrlKcp.update(current);
                        // Both sessions are updated about every 10 ms until the session is closed
                        // or the thread is interrupted.
                        Thread.sleep(10L);
                    }
                } catch (InterruptedException e) {
                }
                break;
            }
            case 25:
                ((TypedHolder) this.target).mergeTracks();
                break;
            case 26: {
                FrameBuffer3 frameBuffer = (FrameBuffer3) this.target;
                // The pending task is cleared and the latest frame is taken under the lock; only
                // the newest frame is offered, and older ones are never queued.
                synchronized (frameBuffer.lock) {
                    frameBuffer.activeTask = null;
                    FrameImage latestFrame = frameBuffer.latestFrame;
                    if (latestFrame != null) {
                        frameBuffer.latestFrame = null;
                        frameBuffer.offerImage(latestFrame);
                    }
                }
                break;
            }
            case 27: {
                ImmisConnection connection = (ImmisConnection) this.target;
                byte[] buf = new byte[24];
                int pktCounter = 0;

                try {
                    for (int count = 0; !connection.stopped.get(); ++count) {
                        // Type 10 goes out on the first pass and every tenth pass after it (about
                        // every ten seconds), with a counter starting at 1.
                        if (count % 10 == 0) {
                            ++pktCounter;
                            connection.sendPacket(10, pktCounter, (byte[]) null);
                        }

                        connection.sendPacket(18, 1000, buf);
                        Thread.sleep(1000L);
                    }
                } catch (InterruptedException e) {
                } catch (IOException e) {
                }
                break;
            }
            case 28:
                ((VideoFrame.I420Buffer) this.target).release();
                break;
            default: {
                // Any kind not listed above, including negative bytes, lands here.
                CameraRecorderController controller = (CameraRecorderController) this.target;
                // Nothing is unbound or removed unless a dependency is set. Registry entries are
                // removed under the registry lock, and keys with no entry are skipped.
                if ((BoundDependency) controller.dependency != null) {
                    controller.unbindAll();
                    LifecycleHandler registry = (LifecycleHandler) controller.registry;
                    Set keys = (HashSet) controller.recorder;
                    synchronized (registry.lock) {
                        for (LifecycleKey key : (Set<LifecycleKey>) keys) {
                            if (registry.entries.containsKey(key)) {
                                registry.removeEntry((LifecycleEntry) registry.entries.get(key));
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
