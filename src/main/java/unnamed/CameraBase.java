/*
 * Runs a camera stream that polls the camera's "/admin/temperatures" URL on a timer and creates
 * its playback and talk streams on first use. configureLayout starts polling only once and points
 * the task at the layout given in the latest call. stopStreaming cancels and clears the timer, so
 * a later configureLayout starts polling again. supportsAudio reports whether that timer is
 * running. The playback and talk streams are each built the first time they are requested and kept
 * through the base class setters for later calls.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.selsavo.ui.widget.ImageLayout;

import java.util.Timer;

abstract class CameraBase extends BaseCameraStreamFragment {
    /**
     * The timer is null whenever polling is stopped, and supportsAudio uses it as the running
     * flag.
     */
    public Timer timer;
    public TypedTimerTask temperatureTask;

    public CameraBase() {
    }


    @Override
    public final void configureLayout(ImageLayout localCameraLayout) {
        CoreUtils.assertNotNull(localCameraLayout, null);
        String strBuildCameraUrl = GeometryUtils.buildCameraUrl(appContext, cameraSettings, "/admin/temperatures");
        // Only the first call, or the first call after stopStreaming, creates the timer and task.
        // Later calls keep the running task.
        if (this.timer == null) {
            this.timer = new Timer();
            this.temperatureTask = new TypedTimerTask(this, strBuildCameraUrl);
            // The first poll runs after 2 seconds, then every 5 seconds.
            this.timer.schedule(this.temperatureTask, 2000L, 5000L);
        }
        TypedTimerTask temperatureTask = this.temperatureTask;
        temperatureTask.getClass();
        CoreUtils.assertNotNull(localCameraLayout, null);
        // The layout is replaced on every call, so the running task works with the most recent
        // layout.
        temperatureTask.companion = localCameraLayout;
    }


    @Override
    public final void stopStreaming() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            // A cancelled java.util.Timer cannot schedule again, so the field is cleared and
            // configureLayout builds a new one.
            this.timer = null;
        }
    }


    @Override
    public final boolean supportsAudio() {
        return this.timer != null;
    }


    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks audioCodecEventHandler, ArloErrorHandler onStreamStartFailedListener) {
        // Without capability 8 the request does nothing and neither callback is called.
        if (hasCapability(8)) {
            try {
                CameraRecorderController stream = getSecondaryStream();
                if (stream == null) {
                    // The secondary stream is built once and stored, so repeated requests reuse
                    // it.
                    stream = new CameraRecorderController(this.appContext, this.cameraSettings, this.modelSettings, this);
                    setSecondaryStream(stream);
                }
                // An UnsupportedModeException is swallowed here, so the caller gets no failure signal.
                stream.onPlaybackRequested(audioCodecEventHandler, onStreamStartFailedListener);
            } catch (UnsupportedModeException ignored) {
            }
        }
    }


    @Override
    public final void setDataSource(AudioLevelListener listener, Uri uri) {
        // The talk channel needs capability 4, no other talk running and a non-null talk request.
        if (hasCapability(4) && !AlarmScheduler.getInstance(this.appContext).active) {
            CoreUtils.assertNotNull(this.modelSettings.requestAudioSend, null);
            HttpAudioConnection abstractTalkChannel = getVendorStream();
            if (abstractTalkChannel == null) {
                Context context = this.appContext;
                CameraSettings cameraSettings = this.cameraSettings;
                ModelSettings modelSettings = this.modelSettings;
                context.getClass();
                cameraSettings.getClass();
                modelSettings.getClass();
                // The talk stream is built once, stored with setVendorStream, and reused on later
                // calls.
                abstractTalkChannel = new DtmfCamera(context, cameraSettings, modelSettings, this, (byte) 2);
                setVendorStream(abstractTalkChannel);
            }
            abstractTalkChannel.setDataSource(listener, uri);
        }
    }


    @Override
    public short getType() {
        return (short) 1;
    }


    @Override
    public int getChannelCount() {
        return 3;
    }


    @Override
    public int getRecordCount() {
        return 46;
    }


    /**
     * This subclass returns the same type, channel count and record count as the parent.
     */
    public static final class Standard extends CameraBase {


        @Override
        public final int getChannelCount() {
            return 3;
        }


        @Override
        public final short getType() {
            return (short) 1;
        }


        @Override
        public final int getRecordCount() {
            return 46;
        }


    }
}
