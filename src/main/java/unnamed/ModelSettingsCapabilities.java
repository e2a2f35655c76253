/*
 * Derives capability bit flags and a record count from a vendor ModelSettings, based on which
 * request fields are set and whether the audio codecs match.
 */
package unnamed;

import com.dalralix.dvr.core.VendorSettings.ModelSettings;

class ModelSettingsCapabilities extends CameraStreamBase {

    public final ModelSettings settings;

    public ModelSettingsCapabilities(ModelSettings modelSettings) {
        this.settings = modelSettings;
    }

    /**
     * Bit 1 means a snapshot or push request and bit 2 means either RTSP request. Audio adds 0x28,
     * or 0x2c when the in and out codecs differ. Null settings give 559.
     */
    @Override
    public final int getChannelCount() {
        if (settings != null) {
            int flags;
            // Main stream
            if (settings.requestSnap == null && settings.requestPush == null) {
                flags = 0;
            } else {
                flags = 1;
            }
            // Sub stream
            if (settings.requestRtsp != null || settings.requestRtsp2 != null) {
                flags |= 2;
            }
            // Audio
            if (settings.requestAudioReceive == null && settings.requestAudioSend == null) {
                return flags;
            }
            if (settings.audioInCodec == settings.audioOutCodec) {
                return flags | 0x28;
            }
            return flags | 0x2c;
        }
        return 559;
    }

    /**
     * Returns 40 when either audio request is set and 32 otherwise, including for null settings.
     */
    @Override
    public final int getRecordCount() {
        if (settings != null && (settings.requestAudioReceive != null || settings.requestAudioSend != null)) {
            return 40;
        }
        return 32;
    }
}
