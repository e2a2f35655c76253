/*
 * Audio stream that reports fixed channel, record and fallback-codec values, maps a G.711 content
 * type to codec 2, and passes data-source setup to a talk channel it creates on demand.
 * setDataSource builds a SocketVendorSession from the context, camera settings and model settings
 * the first time no handler is set, stores it through setAudioHandler, and reuses the stored
 * handler on later calls. The nested Default subclass returns the same constants as the base class
 * but marks them final.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.util.Locale;

abstract class AudioStreamBase extends CameraStreamBase {

    public static final class Default extends AudioStreamBase {
        @Override
        public final int getChannelCount() {
            return 35;
        }

        @Override
        public final short getFallbackCodec() {
            return 2;
        }

        @Override
        public final int getRecordCount() {
            return 44;
        }
    }

    public AudioStreamBase() {}

    @Override
    public int getChannelCount() {
        return 35;
    }

    @Override
    public short getFallbackCodec() {
        return 2;
    }

    @Override
    public int getRecordCount() {
        return 44;
    }

    @Override
    public final void setDataSource(AudioLevelListener audioLevelListener, Uri uri) {
        // Nothing happens without capability 4. The method also returns early while the alarm
        // scheduler for this context is active, so no handler is created in that case.
        if (hasCapability(4)) {
            if (AlarmScheduler.getInstance(getContext()).active) {
                return;
            }
            AbstractTalkChannel handler = getAudioHandler();
            if (handler == null) {
                Context context = getContext();
                CameraSettings cameraSettings = this.cameraSettings;
                ModelSettings vendorSettings = this.modelSettings;
                // These getClass calls throw NullPointerException if any of the three values is
                // null, before the session is built.
                context.getClass();
                cameraSettings.getClass();
                vendorSettings.getClass();
                SocketVendorSession socketVTOCamera = new SocketVendorSession(context, cameraSettings, vendorSettings, this);
                setAudioHandler(socketVTOCamera);
                handler = socketVTOCamera;
            }
            handler.setDataSource(audioLevelListener, uri);
        }
    }

    @Override
    public final short resolveCodec(String str) {
        if (str == null) {
            return -1;
        }
        // Matching ignores case and only looks for a substring, so "Audio/G.711; rate=8000" yields
        // 2. Any other string yields -1, as null does above.
        if (str.toLowerCase(Locale.US).contains("audio/g.711")) {
            return 2;
        }
        return -1;
    }
}
