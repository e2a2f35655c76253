/*
 * A camera stream that, when the camera's stream format is 4, sends listeners to a HikvisionStream
 * delegate instead of the base stream. The delegate is created on the first such listener. After
 * that it counts toward isActive until release tears it down before the base stream. setDataSource
 * creates an audio recorder on demand, and only when the camera has capability 4 and the alarm
 * scheduler is not active. The nested subclasses differ only in the fixed channel and record
 * counts they report.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

abstract class CameraStreamBase2 extends CameraStreamBase {
    /**
     * Stays null until addListener runs under format 4. It is reset to null by release.
     */
    public HikvisionStream delegate;

    public CameraStreamBase2() {}

    /**
     * Reports the same 41 channels and 45 records as the enclosing class's defaults.
     */
    public static final class ModeThree extends CameraStreamBase2 {
        @Override
        public final int getChannelCount() {
            return 41;
        }

        @Override
        public final int getRecordCount() {
            return 45;
        }
    }

    public static final class ModeFour extends CameraStreamBase2 {
        @Override
        public final int getChannelCount() {
            return 41;
        }

        @Override
        public final int getRecordCount() {
            return 45;
        }
    }

    public static final class ModeFive extends CameraStreamBase2 {
        @Override
        public final int getChannelCount() {
            return 41;
        }

        @Override
        public final int getRecordCount() {
            return 45;
        }
    }

    /**
     * Fixes the channel count at 40 for all of its subclasses, while still letting them override
     * the record count.
     */
    public abstract static class ModeBase extends CameraStreamBase2 {
        @Override
        public final int getChannelCount() {
            return 40;
        }

        @Override
        public int getRecordCount() {
            return 45;
        }
    }

    /**
     * Keeps the 40 channels of ModeBase but reports 33 records instead of 45.
     */
    public static final class ModeTypeOne extends ModeBase {
        @Override
        public final int getRecordCount() {
            return 33;
        }
    }

    public static final class ModeTypeTwo extends ModeBase {
        @Override
        public final int getRecordCount() {
            return 33;
        }
    }

    @Override
    public final void addListener(VideoDecoderListener l) {
        // Format 4 is handled by a lazily created delegate stream
        if (cameraSettings.streamFormat != 4) {
            super.addListener(l);
            return;
        }
        CoreUtils.assertNull(delegate, null);
        HikvisionStream stream = this.delegate;

        // Only the first listener creates the delegate. Later listeners join the same instance.
        if (stream == null) {
            // Receives this stream's own channel count, so ModeTypeOne passes 40 and ModeThree
            // passes 41.
            stream = new HikvisionStream(appContext, cameraSettings, getChannelCount(), (byte) 4);
            this.delegate = stream;
        }

        stream.addListener(l);
    }

    @Override
    public int getChannelCount() {
        return 41;
    }

    @Override
    public final void release() {
        // Releasing and then clearing the delegate makes isActive rely on the base stream again.
        // It also lets a later format-4 addListener build a fresh delegate.
        if (this.delegate != null) {
            HikvisionStream stream = this.delegate;
            stream.release();
            this.delegate = null;
        }
        super.release();
    }

    @Override
    public final void setDataSource(AudioLevelListener listener, Uri uri) {
        // When either condition fails, the call does nothing and the listener is never attached.
        if (hasCapability(4) && !AlarmScheduler.getInstance(appContext).active) {
            AbstractTalkChannel handler = getAudioHandler();

            if (handler == null) {
                Context context = appContext;
                CameraSettings settings = cameraSettings;
                ModelSettings settings1 = modelSettings;
                CameraAudioRecorder recorder = new CameraAudioRecorder(context, settings, settings1, this);
                handler = recorder;
                // Set before the recorder is registered, so later getAudioHandler calls see it
                // already configured.
                recorder.pendingState = -1;
                setAudioHandler(recorder);
            }

            handler.setDataSource(listener, uri);
        }
    }

    @Override
    public int getRecordCount() {
        return 45;
    }

    @Override
    public final boolean isActive() {
        // True as soon as a delegate exists, even if the base stream itself is inactive.
        return delegate != null || super.isActive();
    }
}
