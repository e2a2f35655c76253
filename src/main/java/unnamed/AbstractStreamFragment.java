/*
 * Combines an MJPEG stream thread and a camera streamer behind one fragment interface. addListener
 * creates the stream thread and release stops and drops it. onPlaybackRequested and setDataSource
 * create the streamer on first use, and onStop or onDisconnect drop it once its state reports
 * idle. Status calls merge both parts and treat a missing part as neutral. setDataSource and
 * onStop also switch the shared AlarmScheduler's active flag on and off.
 */
package unnamed;

import android.net.Uri;
import com.dalralix.dvr.core.DefaultSettings;

/**
 * Pairs a stream thread (mediaRecorder) with a lazily created CameraStreamer (mediaOutput).
 * Either may be null, and most methods allow for that.
 */
abstract class AbstractStreamFragment extends ModelSettingsHandler {
    /**
     * Set by addListener and cleared by release; isActive only checks whether it is non-null.
     */
    public MjpegStreamThread mediaRecorder;
    public CameraStreamer mediaOutput;

    @Override
    public final  void onStop() {
        CameraStreamer camera2Recorder = mediaOutput;
        if(camera2Recorder != null) {
            camera2Recorder.onStop();
            // Re-reads the field after onStop; the streamer is dropped only when idle, so a busy
            // one stays for a later onStop or onDisconnect to try again.
            if(((CameraState2)mediaOutput.state).isIdle()) {
                mediaOutput = null;
            }
        }

        // Clears the scheduler flag that setDataSource may have set when autoStart is on.
        if(isReady()) {
            AlarmScheduler.getInstance(appContext).active = false;
        }
    }

    @Override
    public final boolean isAvailable() {
        // A missing part counts as available, so with neither part present the result is true;
        // otherwise every present part must report available.
        boolean available = mediaRecorder != null?mediaRecorder.isAvailable():true;
        CameraStreamer camera2Recorder = mediaOutput;
        if(camera2Recorder != null) {
            available &= camera2Recorder.isAvailable();
        }

        return available;
    }

    @Override
    public final  void addListener(VideoDecoderListener mjpegStreamFrameListener) {
        // A new thread is built on every call, so the old one is first passed to
        // CoreUtils.assertNull; call release before adding a listener again.
        CoreUtils.assertNull(mediaRecorder, null);
        mediaRecorder = new MjpegStreamThread(appContext, cameraSettings, modelSettings, getFlags());
        mediaRecorder.setFrameListener(mjpegStreamFrameListener);
    }

    @Override
    public final  void onReset() {
        // No null check here: mediaOutput must already exist, made by onPlaybackRequested or
        // setDataSource, or this throws NullPointerException.
        mediaOutput.onReset();
    }

    @Override
    public final  void release() {
        MjpegStreamThread mjpegStreamThread = mediaRecorder;
        if(mjpegStreamThread != null) {
            // Stops the thread before clearing the field; the streamer is left as it is.
            mjpegStreamThread.stopStream();
            mediaRecorder = null;
        }

        super.release();
    }

    @Override
    public final boolean hasAlarms() {
        CameraStreamer camera2Recorder = mediaOutput;
        return camera2Recorder != null && camera2Recorder.isActive();
    }

    @Override
    public final  float getValue() {
        MjpegStreamThread mjpegStreamThread = mediaRecorder;
        // Both terms are truncated to int. An average of 12.7 gives 12, and a streamer value of
        // 3.5 then gives (int)(3.5 + 12) = 15, returned as 15.0.
        int value = mjpegStreamThread != null?(int)(mjpegStreamThread.rateMeter.averageSamples() + 0.0f):0;
        CameraStreamer camera2Recorder = mediaOutput;
        return camera2Recorder != null?(int)(camera2Recorder.getValue() + value):value;
    }

    @Override
    public  int getChannelCount() {
        return 3;
    }

    @Override
    public final  boolean isActive() {
        return this.mediaRecorder != null;
    }

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks callback, ArloErrorHandler errorHandler) {
        // Created lazily with the same arguments as in setDataSource, then reused until onStop or
        // onDisconnect finds it idle.
        if(mediaOutput == null) {
            mediaOutput = new CameraStreamer(appContext, cameraSettings, (short) 3);
        }

        mediaOutput.onPlaybackRequested(callback, errorHandler);
    }

    @Override
    public final void setDataSource(AudioLevelListener mediaExtractorListener, Uri iMediaFile) {
        CameraStreamer camera2Recorder = this.mediaOutput;
        if(camera2Recorder == null) {
            camera2Recorder = new CameraStreamer(this.appContext, this.cameraSettings, (short) 3);
            this.mediaOutput = camera2Recorder;
        }

        camera2Recorder.setDataSource(mediaExtractorListener, iMediaFile);
        // Loading a source activates the alarm scheduler only when the autoStart setting is on;
        // onStop is what turns it off.
        if(DefaultSettings.getInstance(this.appContext).autoStart) {
            AlarmScheduler.getInstance(this.appContext).active = true;
        }
    }

    @Override
    public  int getRecordCount() {
        return 44;
    }

    @Override
    public  String describe() {
        return null;
    }

    @Override
    public final  void onDisconnect() {
        CameraStreamer camera2Recorder = this.mediaOutput;
        if(camera2Recorder != null) {
            camera2Recorder.onDisconnect();
            // Same idle rule as onStop: a streamer that is still busy is kept.
            if (((CameraState2) this.mediaOutput.state).isIdle()) {
                this.mediaOutput = null;
            }
        }
    }

    /**
     * Concrete subclass that restates the base values as final, so nothing below it can change
     * them.
     */
    public static final class DefaultStreamFragment extends AbstractStreamFragment {
        @Override
        public final int getChannelCount() {
            return 3;
        }

        @Override
        public final String describe() {
            return null;
        }

        @Override
        public final int getRecordCount() {
            return 44;
        }
    }
}
