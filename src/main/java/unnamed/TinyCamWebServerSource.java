/*
 * Describes a tinyCam web server source with a fixed name and counts, maps WAV MIME types to codec
 * 4, and loads recordings as the camera's event list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

public final class TinyCamWebServerSource extends AudioMimeCodec {

	@Override // AudioMimeCodec
	public String getName() {
		return "tinyCam Webserver";
	}

	@Override // AudioMimeCodec
	public int getChannelCount() {
		return 47;
	}

	@Override // AudioMimeCodec
	public String describe(final CloudEvent track) {
		return track.url;
	}

	@Override // AudioMimeCodec
	public short getFallbackCodec() {
		return 4;
	}

	@Override // AudioMimeCodec
	public short resolveCodec(final String mimeType) {
		// Lowercasing with Locale.US and then a substring test means "Audio/X-WAV; rate=8000"
		// still yields 4, while null or any other type yields -1.
		if (mimeType != null && mimeType.toLowerCase(Locale.US).contains("audio/x-wav")) {
            return 4;
        }
        return -1;
	}

	@Override // AudioMimeCodec
    public int getRecordCount() {
        return 105;
    }

	@Override // AudioMimeCodec
    public ArrayList getRecordings(final long timeMs, final long parentId) {
        try {
        	return MiscHelpers.fetchEventList(appContext, cameraSettings, parentId);
        } catch (JSONException exc) {
        	exc.printStackTrace();
        }
        return null;
    }
}
