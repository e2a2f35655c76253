package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.selsavo.ui.widget.ImageLayout;

import java.util.Timer;

/**
 * Adds temperature polling and lazily built audio and talk channels to the stream fragment.
 */
abstract class CameraBase extends BaseCameraStreamFragment {
    public Timer timer;
    public TemperatureTask temperatureTask;

    public CameraBase() {
    }


    @Override
    public final void configureLayout(ImageLayout localCameraLayout) {
        NullChecks.assertNotNull(localCameraLayout, null);
        String strBuildCameraUrl = GeometryUtils.buildCameraUrl(appContext, cameraSettings, "/admin/temperatures");
        // Only the first call after a reset creates the timer. The poll first runs after 2 s, then
        // every 5 s, and later calls only retarget the layout.
        if (this.timer == null) {
            this.timer = new Timer();
            this.temperatureTask = new TemperatureTask(appContext, cameraSettings, strBuildCameraUrl);
            this.timer.schedule(this.temperatureTask, 2000L, 5000L);
        }
        // The running task always draws into the most recent layout passed in.
        TemperatureTask temperatureTask = this.temperatureTask;
        temperatureTask.getClass();
        NullChecks.assertNotNull(localCameraLayout, null);
        temperatureTask.layout = localCameraLayout;
    }


    @Override
    public final void stopStreaming() {
        Timer timer = this.timer;
        if (timer != null) {
            // A cancelled Timer cannot be rescheduled, so the field is cleared and the next
            // configureLayout builds a new one.
            timer.cancel();
            this.timer = null;
        }
    }


    @Override
    public final boolean supportsAudio() {
        // True only while temperature polling is scheduled.
        return this.timer != null;
    }


    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks audioCodecEventHandler, ArloErrorHandler onStreamStartFailedListener) {
        if (hasCapability(8)) {
            try {
                PlaybackChannel stream = this.secondaryStream;
                // Built once and cached. It is stored before use, so a throwing stream stays
                // cached for the next request.
                if (stream == null) {
                    stream = new AudioSession(this.appContext, this.cameraSettings, this.modelSettings, this, (byte) 0);
                    this.secondaryStream = stream;
                }
                // A StreamException is swallowed here, so the caller gets no failure signal.
                stream.onPlaybackRequested(audioCodecEventHandler, onStreamStartFailedListener);
            } catch (StreamException ignored) {
            }
        }
    }


    @Override
    public final void setDataSource(AudioLevelListener listener, Uri uri) {
        // The talk channel needs capability 4, an unblocked setting and a non-null modelUrl.
        if (hasCapability(4) && !AppComponents.get(this.appContext).blocked) {
            NullChecks.assertNotNull(this.modelSettings.modelUrl, null);
            AbstractTalkChannel abstractTalkChannel = this.vendorStream;
            if (abstractTalkChannel == null) {
                Context context = this.appContext;
                CameraSettings cameraSettings = this.cameraSettings;
                ModelSettings modelSettings = this.modelSettings;
                context.getClass();
                cameraSettings.getClass();
                modelSettings.getClass();
                abstractTalkChannel = new DtmfCamera(context, cameraSettings, modelSettings, this, (byte) 2);
                this.vendorStream = abstractTalkChannel;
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
     * Repeats the base values: type 1, 3 channels, 46 records.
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
