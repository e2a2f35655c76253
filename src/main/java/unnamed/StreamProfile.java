/*
 * Stream profiles over CameraStreamBase that differ mainly in the channel and record counts they
 * report. CameraStream and DualPortStream also copy the caller's camera settings in configure and
 * keep the original. They clear its useHttps flag on disconnect, set it again on reset, and map
 * codec names containing "audio/x-wav" to codec 4. CameraStream base64-encodes the password in its
 * copy. DualPortStream keeps a relay copy with the caller's ports for its lazily built streamer
 * and forces port 8080 on its own copy, so configure must precede getStatus.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.util.Locale;

abstract class StreamProfile extends CameraStreamBase {
    public StreamProfile() {
    }

    @Override
    public int getRecordCount() {
        // Default record count of 56. CameraStream, FlacStream and their subclasses override it.
        return 56;
    }

    public static class CameraStream extends StreamProfile {
        /**
         * The caller's settings object, kept only so disconnect and reset can flip its useHttps
         * flag. The working copy lives in cameraSettings.
         */
        public CameraSettings sourceSettings;

        @Override
        public int getChannelCount() {
            return 2;
        }

        @Override
        public final void configure(Context context, CameraSettings settings, ModelSettings modelSettings, int recordingMode) {
            super.configure(context, settings, modelSettings, recordingMode);
            this.sourceSettings = settings;
            // Working on a fresh copy means the password encoding below changes only this
            // profile's settings, not the object the caller passed in. The cameraId is assigned
            // explicitly after the copy.
            this.cameraSettings = new CameraSettings();
            CameraSettings.copy(this.cameraSettings, settings);
            this.cameraSettings.cameraId = settings.cameraId;
            this.cameraSettings.password = IntParser2.encodeBase64(this.cameraSettings.password);
        }

        @Override
        public final void onDisconnect() {
            // Before configure runs this field is null, so the flag change is skipped and only the
            // base disconnect runs.
            CameraSettings settings = this.sourceSettings;
            if (settings != null) {
                settings.useHttps = false;
            }

            super.onDisconnect();
        }

        @Override
        public final void onReset() {
            // Sets useHttps back to true on the caller's settings before the base reset, the
            // reverse of onDisconnect.
            CameraSettings settings = this.sourceSettings;
            if (settings != null) {
                settings.useHttps = true;
            }

            super.onReset();
        }

        @Override
        public final short getFallbackCodec() {
            return 4;
        }

        @Override
        public final short resolveCodec(String codecName) {
            // Lowercasing with Locale.US makes the match case-insensitive. For example,
            // "Audio/X-WAV; rate=8000" gives 4, while null or "audio/aac" gives -1.
            if (codecName != null && codecName.toLowerCase(Locale.US).contains("audio/x-wav")) {
                return 4;
            } else {
                return -1;
            }
        }

        @Override
        public final int getRecordCount() {
            return 40;
        }
    }

    /**
     * Reports 3 channels like LegacyStream, but its count is final. LegacyStream's is not, which
     * is what lets ModernStream override it to 43.
     */
    public static class PlainStream extends CameraStream {
        @Override
        public final int getChannelCount() {
            return 3;
        }
    }

    public static class LegacyStream extends CameraStream {
        @Override
        public int getChannelCount() {
            return 3;
        }
    }

    public static class ModernStream extends LegacyStream {
        @Override
        public final int getChannelCount() {
            return 43;
        }
    }

    /**
     * RawStream, JpegStream and FlacStream change only the two counts and keep the base configure,
     * codec and status behaviour.
     */
    public static final class RawStream extends StreamProfile {
        @Override
        public final int getChannelCount() {
            return 41;
        }

        @Override
        public final int getRecordCount() {
            return 56;
        }
    }

    public static final class JpegStream extends StreamProfile {
        @Override
        public final int getChannelCount() {
            return 42;
        }

        @Override
        public final int getRecordCount() {
            return 56;
        }
    }

    public static final class FlacStream extends StreamProfile {
        @Override
        public final int getChannelCount() {
            return 40;
        }

        @Override
        public final int getRecordCount() {
            return 32;
        }
    }

    public static final class DualPortStream extends StreamProfile {
        public CameraSettings sourceSettings;
        /**
         * A second copy that keeps the caller's HTTP ports. It is the settings object handed to
         * the streamer in getStatus.
         */
        public CameraSettings relaySettings;

        @Override
        public final int getChannelCount() {
            return 43;
        }

        @Override
        public final void configure(Context context, CameraSettings cameraSettings, ModelSettings modelSettings, int streamCount) {
            super.configure(context, cameraSettings, modelSettings, streamCount);
            sourceSettings = cameraSettings;
            relaySettings = new CameraSettings();
            CameraSettings.copy(relaySettings, cameraSettings);
            relaySettings.cameraId = cameraSettings.cameraId;
            relaySettings.httpPort = cameraSettings.httpPort;
            relaySettings.httpPortRemote = cameraSettings.httpPortRemote;
            this.cameraSettings = new CameraSettings();
            CameraSettings.copy(this.cameraSettings, cameraSettings);
            this.cameraSettings.cameraId = cameraSettings.cameraId;
            // The profile's own copy is pinned to port 8080 both locally and remotely, while
            // relaySettings keeps whatever ports the caller supplied.
            this.cameraSettings.httpPort = 8080;
            this.cameraSettings.httpPortRemote = 8080;
        }

        @Override
        public final void onDisconnect() {
            if (sourceSettings != null) {
                sourceSettings.useHttps = false;
            }
            super.onDisconnect();
        }

        @Override
        public final void onReset() {
            if (sourceSettings != null) {
                sourceSettings.useHttps = true;
            }
            super.onReset();
        }

        @Override
        public final short getFallbackCodec() {
            return 4;
        }

        @Override
        public final short resolveCodec(String codecName) {
            if (codecName != null && codecName.toLowerCase(Locale.US).contains("audio/x-wav")) {
                return 4;
            } else {
                return -1;
            }
        }

        @Override
        public final int getRecordCount() {
            return 40;
        }

        @Override
        public final AlertSource getStatus() {
            // The streamer is built once on first call and the same instance is returned
            // afterwards. The assertion on appContext fails if configure has not run yet.
            if (this.handler == null) {
                CoreUtils.assertNotNull(appContext, "init() should be run before");
                this.handler = new TpLinkStreamer(this, this.appContext, this.relaySettings, modelSettings, getFlags());
            }

            return this.handler;
        }
    }

}
