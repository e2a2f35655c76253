/*
 * Bridges a camera to a WebRtcSession that is built on first use and shared by a video side and an
 * audio side. Video consumers attach through addListener and detach through release. Audio is
 * prepared by onPlaybackRequested, started by onReset and stopped by onDisconnect. Each side
 * records its start and stop in the inherited CameraState2 state. Whichever stop leaves that state
 * idle stops and drops the session, so the next start builds a fresh one.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.concurrent.Executors;

public final class CameraStreamSource extends ActionQueueBase implements PlayerController2, CameraStreamListener {

    public final Context context;
    public final CameraSettings settings;
    public final String cameraName;

    public WebRtcSession streamClient;
    public VideoDecoderListener sourceHolder;
    public ArloErrorHandler output;
    public AudioCodecCallbacks sink;
    public AudioReader connection;

    public CameraStreamSource(
            final Context context,
            final CameraSettings settings,
            final String cameraName) {
        super((byte)3);
        this.context = context;
        this.settings = settings;
        this.cameraName = cameraName;
    }

    /**
     * Only stores the sink and output; onReset and onDisconnect notify the sink only if it was
     * stored beforehand.
     */
    @Override
    public final void onPlaybackRequested(final AudioCodecCallbacks sink, final ArloErrorHandler output) {
        sink.getClass();
        output.getClass();
        this.sink = sink;
        this.output = output;
    }

    @Override
    public final void addListener(final VideoDecoderListener streamSink) {
        streamSink.getClass();
        // Stored before initializeStream, so a newly built session reports its status to this
        // listener.
        sourceHolder = streamSink;
        initializeStream();
        ((CameraState2) state).startVideo();
        streamClient.getClass();
    }

    /**
     * Does nothing while a session exists. Otherwise it wires a new session to this camera's
     * context and name, a callback bridge and its own single-thread executor, then connects it.
     */
    public final void initializeStream() {
        if (streamClient != null) {
            return;
        }
        streamClient = new WebRtcSession(new DelegateHolder(this));
        Context context4 = context;
        String streamId = cameraName;
        WebRtcSession sc = streamClient;
        DispatchCallable callbackBridge = new DispatchCallable(this, (byte)12);
        sc.context = context4;
        sc.deviceId = streamId;
        sc.provider = callbackBridge;
        sc.executor = Executors.newSingleThreadExecutor();
        sc.connected = true;
        VideoDecoderListener sourceHolder = this.sourceHolder;

        if (sourceHolder != null) {
            // Only a listener registered at this moment hears the status; when audio starts first,
            // none is set yet.
            sourceHolder.onDecoderStatus(10000);
        }

        // connect runs only if the connected flag, read under the session's lock, is still set.
        synchronized (streamClient.lock) {
            if (streamClient.connected) {
                streamClient.connect();
            }
        }
    }

    @Override
    public final void onReset() {
        initializeStream();
        ((CameraState2) state).startAudio();
        AudioCodecCallbacks sink = this.sink;
        if (sink != null) {
            sink.onOpened();
        }
        WebRtcSession sc = streamClient;
        if (sc != null) {
            sc.started = true;
        }
    }

    @Override
    public final void release() {
        CameraState2 state = (CameraState2) this.state;
        state.stopVideo();
        // The session stays up while audio is still active and is torn down only once both sides
        // have stopped.
        if (state.isIdle()) {
            WebRtcSession sc = streamClient;
            if (sc != null) {
                sc.stopIfConnected();
            }
            streamClient = null;
            sourceHolder = null;
        }
    }

    @Override
    public final void onDisconnect() {
        CameraState2 state = (CameraState2) this.state;
        WebRtcSession sc = streamClient;
        if (sc != null) {
            sc.started = false;
        }
        state.stopAudio();
        AudioReader connection = this.connection;
        // Any held audio track is released and the reference cleared, so a later disconnect does
        // not release it again.
        if (connection != null) {
            connection.releaseTrack();
        }
        this.connection = null;
        AudioCodecCallbacks sink = this.sink;
        if (sink != null) {
            sink.onClosed();
        }
        if (state.isIdle()) {
            WebRtcSession sc2 = streamClient;
            if (sc2 != null) {
                sc2.stopIfConnected();
            }
            streamClient = null;
            sourceHolder = null;
        }
    }

    /** No stream is wanted: neither video nor audio is requested. */
    @Override
    public final boolean isReleased() {
        return ((CameraState2) this.state).isIdle();
    }

    public final boolean isStarted() {
        WebRtcSession sc = streamClient;
        // False once the session has been dropped, even if it had been started.
        return sc != null && sc.started;
    }
}
