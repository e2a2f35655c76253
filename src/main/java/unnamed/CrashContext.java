package unnamed;

import java.util.Locale;
import java.util.Map;

import kotlinx.serialization.json.JsonBuilder;

/**
 * Small transforms its callers pick by kind. 11 (TuyaClient's signed string): a map entry as
 * key=value. 13 (CameraNetworkUtils.bytesToString): a byte as two hex digits. 16 (WyzeWebRtcClient's
 * Json, JsonFactory.create): the settings of the Json that decodes the signalling messages; the code
 * names none, so unknown keys are ignored (the messages may carry keys the models lack).
 */
public final class CrashContext implements Converter {
    public final byte kind;

    public CrashContext(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object convert(Object input) {
        switch (this.kind) {
            case 11: {
                Map.Entry entry = (Map.Entry) input;
                return entry.getKey() + "=" + entry.getValue();
            }
            case 13:
                return String.format(Locale.US, "%02x", (Byte) input);
            case 16:
                ((JsonBuilder) input).setIgnoreUnknownKeys(true);
                return kotlin.Unit.INSTANCE;
            default:
                throw new UnsupportedOperationException("CrashContext kind " + this.kind);
        }
    }
}
