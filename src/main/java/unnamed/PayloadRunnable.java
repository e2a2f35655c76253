package unnamed;

import java.util.List;

/**
 * Builds a PTZ preset log message lazily; kind picks the text and the types of owner and payload.
 * Kind 3: an ONVIF session moving to a preset (payload is the PresetEntry). Kind 5: a Tapo preset
 * number with no id in the camera's preset list (payload is that list).
 */
public final class PayloadRunnable implements Supplier2 {
    public final byte kind;
    public final int index;
    public final Object owner;
    public final Object payload;

    public PayloadRunnable(byte kind, int index, Object owner, Object payload) {
        this.kind = kind;
        this.index = index;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 3) {
            OnvifCameraSession session = (OnvifCameraSession) this.owner;
            PresetEntry entry = (PresetEntry) this.payload;
            return CoreUtils.cameraLogPrefix(session.cameraSettings) + "Go to preset " + this.index + " (token '" + entry.token
                    + "', name '" + entry.name + "')";
        }
        TapoClient client = (TapoClient) this.owner;
        List presetIds = (List) this.payload;
        return "[Tapo] [uid " + client.settings.serverUrl + "] Preset " + this.index + " not found (presets " + presetIds + ")";
    }
}
