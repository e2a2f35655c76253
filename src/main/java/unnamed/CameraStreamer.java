/*
 * Runs a two-socket audio session with a camera. A command socket carries framed control messages
 * and a data socket carries encoded audio frames. onReset and setDataSource start the shared
 * worker thread, mark the state and queue a command, and onDisconnect and onStop undo those steps.
 * onAudioSamples encodes each microphone buffer, frames it, writes it to the data socket and feeds
 * the bitrate meter that getValue reads. disconnect tears down the sockets, the playback client
 * and the queued commands, and a failed audio write calls it before queuing the start commands
 * again.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;

import java.net.Socket;
import java.util.LinkedList;

public class CameraStreamer extends ActionQueueBase implements FloatSupplier, Progressive, AudioInput, Resettable2, CameraStreamListener, AudioStreamer {
    // Frame markers ("MO_O" / "MO_V") for the command and the audio data channel
    public static final byte[] MO_O_MARKER = {77, 79, 95, 79};
    public static final byte[] MO_V_MARKER = {77, 79, 95, 86};
    public boolean active = false;
    public final BitrateMeter bitrateMeter;
    public AudioCodecCallbacks listener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public AudioLevelListener mediaSink;
    /**
     * Written into each audio frame and then incremented; disconnect does not reset it, so
     * numbering carries on across reconnects.
     */
    public int packetSequence = 0;
    public Socket commandSocket = null;
    public final Context context;
    public Socket dataSocket = null;
    public MoPacketWriter commandWriter = new MoPacketWriter();
    public MoPacketWriter dataWriter = new MoPacketWriter();
    public boolean pendingStart = false;
    /**
     * Grows to two bytes per sample when a larger buffer arrives and is reused otherwise; it never
     * shrinks.
     */
    public byte[] encodeBuffer = null;
    public AudioReader rtspClient;
    public final PendingRunnable retryTask = new PendingRunnable(this, (byte) 6);
    public final short channel;
    public String sessionId;
    public final ActionRunnable3 sessionTimeoutTask = new ActionRunnable3(this, (byte) 1);
    public final CameraSettings settings;
    public AdpcmDecoder audioEncoder;
    public Uri sourceUri;
    public DelegateHolder ioStream;
    /**
     * Filled by enqueueCommand and emptied in disconnect, so commands queued before a teardown are
     * dropped.
     */
    public final LinkedList pendingRequests = new LinkedList();
    public ArloErrorHandler sourceFilter;
    public int errorCount;
    public CameraStreamThread worker;

    /**
     * Passes 3 to the queue base; context and settings are asserted non-null because isAvailable,
     * createRtspClient and the state handlers read them without checks.
     */
    public CameraStreamer(Context context, CameraSettings settings, short s) {
        super((byte) 3);
        this.bitrateMeter = new BitrateMeter();
        CoreUtils.assertNotNull(context, null);
        CoreUtils.assertNotNull(settings, null);
        this.context = context;
        this.settings = settings;
        this.channel = s;
    }

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks audioCodecCallbacks, ArloErrorHandler sourceFilter2) {
        CoreUtils.assertNotNull(audioCodecCallbacks, null);
        CoreUtils.assertNotNull(sourceFilter2, null);
        this.listener = audioCodecCallbacks;
        this.sourceFilter = sourceFilter2;
    }

    @Override
    public final void onStop() {
        // Acts only while flag 4 is set, so a second onStop, or one without a prior setDataSource,
        // does nothing.
        if (((CameraState2) this.state).has(4)) {
            enqueueCommand(new PendingCommand(this, (byte) 1));
            ((CameraState2) this.state).stopTalk();
            this.settings.useSrtp = false;
            stopWorker();
        }
    }

    @Override
    public final boolean isAvailable() {
        return SocketUtils.isValidHost(CameraSettings.getHost(this.context, this.settings));
    }

    @Override
    public final void reset() {
        ((CameraState2) this.state).flags &= -9;
        stopWorker();
    }

    public final void enqueueCommand(PendingCommand r) {
        this.pendingRequests.add(r);
    }

    public final void startWorker() {
        // The thread is created only when the state reports idle; the callers check this before
        // they mark the state, and the assert fails if an earlier worker was never stopped.
        if (((CameraState2) this.state).isIdle()) {
            CoreUtils.assertNull(this.worker, null);
            this.worker = new CameraStreamThread(this, (byte) 0);
            BitReader2.configureThread(this.worker, 0, 0, this.settings, "d16");
            this.worker.start();
        }
    }

    public final void stopWorker() {
        // Callers clear their mark before calling, so the worker stops only once the state reports
        // idle; the pending retry post is cancelled with it.
        if (((CameraState2) this.state).isIdle()) {
            CoreUtils.assertNotNull(this.worker, null);
            this.worker.interrupt();
            this.worker.requestStop();
            this.worker = null;
            this.mainHandler.removeCallbacks(this.retryTask);
        }
    }

    public final void disconnect() {
        // The data socket is checked first because the closing frames go out on the command socket
        // only when both sockets are connected; a send failure is ignored so that closing still
        // happens.
        boolean dataConnected;
        Socket socket = this.dataSocket;
        if (socket != null && socket.isConnected()) {
            dataConnected = true;
        } else {
            dataConnected = false;
        }
        Socket socket2 = this.commandSocket;
        if (socket2 != null && socket2.isConnected()) {
            if (dataConnected) {
                try {
                    sendHeartbeat();
                    this.commandWriter.beginFrame((byte) 13, MO_O_MARKER);
                    this.commandWriter.finishFrame();
                    this.commandWriter.writeTo(this.commandSocket);
                } catch (Exception unused) {
                }
            }
            SocketUtils.closeQuietly(this.commandSocket);
            this.commandSocket = null;
        }
        if (dataConnected) {
            Socket socket3 = this.dataSocket;
            // The lock object is the data socket captured before it is nulled. onAudioSamples
            // writes under the same lock, so a frame in progress finishes before the close.
            synchronized (socket3) {
                SocketUtils.closeQuietly(this.dataSocket);
                this.dataSocket = null;
            }
        }
        AudioReader audioReader = this.rtspClient;
        if (audioReader != null) {
            audioReader.releaseTrack();
            this.rtspClient = null;
        }
        DelegateHolder delegateHolder = this.ioStream;
        if (delegateHolder != null) {
            delegateHolder.stop();
            this.ioStream = null;
        }
        // Clearing the session, the error count, both writers and the queue lets the next
        // connection start with empty frames and no stale commands.
        this.sessionId = null;
        this.errorCount = 0;
        this.commandWriter = new MoPacketWriter();
        this.dataWriter = new MoPacketWriter();
        this.pendingRequests.clear();
        this.pendingStart = false;
    }

    public void onDisconnected() {
    }

    @Override
    public final synchronized void onReset() {
        // This is synchronized together with onDisconnect, so the flag, worker and timeout changes
        // of one never interleave with the other.
        this.settings.useHttps = true;
        startWorker();
        ((CameraState2) this.state).startAudio();
        // Mode 2 is the same command that enqueueStateTasks queues again for flag 2 after a write
        // failure.
        enqueueCommand(new PendingCommand(this, (byte) 2));
        this.listener.onOpened();
        // 3,600,000 ms is one hour. onDisconnect removes this callback.
        this.mainHandler.postDelayed(this.sessionTimeoutTask, 3600000L);
    }

    public final void createRtspClient() {
        // A previous client must be released by disconnect first. Amplification is saturation
        // doubled (3 gives 6), and the second squelch argument is maxFileCount times 1000 (5 gives
        // 5000).
        CoreUtils.assertNull(this.rtspClient, null);
        this.rtspClient = PlayerFactory.getInstance(this.context).create(this.context, this.settings);
        AudioReader audioReader = this.rtspClient;
        audioReader.sampleRate = 8000;
        audioReader.alarmTriggered = true;
        audioReader.setAmplifyFactor(this.settings.saturation << 1);
        this.rtspClient.setSquelch(this.settings.brightness, DefaultSettings.getInstance(this.context).maxFileCount * 1000);
        this.rtspClient.setAlarmListener(this.sourceFilter, this.settings.contrast);
        this.rtspClient.start();
    }

    // Reports true only when a non-empty session id is set
    public final boolean hasSessionId() {
        if (this.sessionId != null) {
            if (!this.sessionId.equals("")) {
                return true;
            }
        }
        return false;
    }

    public final void enqueueStateTasks() {
        // Queues the start command again for each side that is still marked, so a reconnect after
        // onAudioSamples fails restores both.
        CameraState2 state = (CameraState2) this.state;
        if (state.has(2)) {
            enqueueCommand(new PendingCommand(this, (byte) 2));
        }
        if (state.has(4)) {
            enqueueCommand(new PendingCommand(this, (byte) 3));
        }
    }

    public void sendHeartbeat() {
        // An empty frame of type 10; disconnect sends it just before its type 13 closing frame.
        this.commandWriter.beginFrame((byte) 10, MO_O_MARKER);
        this.commandWriter.finishFrame();
        this.commandWriter.writeTo(this.commandSocket);
    }

    @Override
    public final void setDataSource(AudioLevelListener sb, Uri uri) {
        CoreUtils.assertNotNull(sb, null);
        this.mediaSink = sb;
        this.sourceUri = uri;
        // useSrtp is set before the worker starts. onStop clears it.
        this.settings.useSrtp = true;
        startWorker();
        ((CameraState2) this.state).startTalk();
        enqueueCommand(new PendingCommand(this, (byte) 3));
        ((AudioPanel) this.mediaSink).postGraphUpdate();
    }

    public void sendStartRequest() {
        // Frame type 8 with a one-byte payload of value 2.
        this.commandWriter.beginFrame((byte) 8, MO_O_MARKER);
        this.commandWriter.writeBytes(1, new byte[]{2});
        this.commandWriter.finishFrame();
        this.commandWriter.writeTo(this.commandSocket);
    }

    @Override
    public final void onRecordingStopped() {
        if (((CameraState2) this.state).has(4)) {
            onStop();
        }
    }

    @Override
    public final synchronized void onDisconnect() {
        // The stop command and onClosed happen only while flag 2 is set, but the audio mark, the
        // HTTPS setting, the worker and the one-hour timeout are always cleared.
        if (((CameraState2) this.state).has(2)) {
            enqueueCommand(new PendingCommand(this, (byte) 0));
            this.listener.onClosed();
        }
        ((CameraState2) this.state).stopAudio();
        this.settings.useHttps = false;
        stopWorker();
        this.mainHandler.removeCallbacks(this.sessionTimeoutTask);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onAudioSamples(short[] sArr, int i) {
        int i2;
        try {
            Socket socket = this.dataSocket;
            // Frames are sent only with an open data socket and flag 4 set; other samples are
            // dropped silently.
            if (socket != null && !socket.isClosed()) {
                if (((CameraState2) this.state).has(4)) {
                    // Two bytes per sample: 160 samples need a 320-byte buffer.
                    int i3 = i << 1;
                    if (this.encodeBuffer == null || this.encodeBuffer.length < i3) {
                        this.encodeBuffer = new byte[i3];
                    }
                    // Only the encoded size reported by the encoder is framed and counted, not the
                    // whole buffer.
                    i2 = this.audioEncoder.encode(i, 0, this.encodeBuffer, sArr).sizeRawData;
                    // Audio packet: header, timestamp, sequence, seconds, flag, length, payload
                    this.dataWriter.beginFrame((byte) 3, MO_V_MARKER);
                    long currentTimeMillis = System.currentTimeMillis();
                    // The first field is the sequence times 40, taken before the increment: with
                    // sequence 4 the frame carries 160 and 4, and the counter becomes 5.
                    this.dataWriter.writeInt(this.packetSequence * 40);
                    int i4 = this.packetSequence;
                    this.packetSequence = i4 + 1;
                    this.dataWriter.writeInt(i4);
                    // Whole seconds of wall-clock time, cut to an int.
                    this.dataWriter.writeInt((int) (currentTimeMillis / 1000));
                    this.dataWriter.writeBytes(1, new byte[]{0});
                    this.dataWriter.writeInt(i2);
                    this.dataWriter.writeBytes(i2, this.encodeBuffer);
                    this.dataWriter.finishFrame();
                    // Checked again under the socket lock because disconnect may close the socket
                    // after the first check; returning here also skips the meter and level
                    // updates.
                    synchronized (socket) {
                        if (socket.isClosed()) {
                            return;
                        }
                        this.dataWriter.writeTo(socket);
                    }
                    this.bitrateMeter.addSample(i2);
                    short level = AppUtils2.computeAudioLevel(sArr, 0, i);
                    if (((CameraState2) this.state).has(4)) {
                        ((AudioPanel) this.mediaSink).setSendVolume(level);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        } catch (Exception e) {
            disconnect();
            if (((CameraState2) this.state).has(2)) {
                this.listener.onOpened();
            }
            if (((CameraState2) this.state).has(4)) {
                ((AudioPanel) this.mediaSink).postGraphUpdate();
            }
            enqueueStateTasks();
        }
    }

    @Override
    public final boolean isActive() {
        return ((CameraState2) this.state).has(2);
    }

    @Override
    public final float getValue() {
        // The rate comes from the encoded payload byte counts added in onAudioSamples.
        return this.bitrateMeter.averageSamples();
    }
}
