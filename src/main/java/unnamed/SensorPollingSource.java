/*
 * Polls a camera's sensors.json over HTTP on a timer that configureLayout starts and stopStreaming
 * cancels, and maps a WAV content type to codec 4.
 */
package unnamed;

import com.selsavo.ui.widget.ImageLayout;

import java.util.Locale;
import java.util.Timer;

public class SensorPollingSource extends AudioMimeCodec {

	public CameraStatusTask sensorPoller;

	public Timer timer;

	@Override
	public final int getCapabilities() {
		return 47;
	}

	@Override
	public final void configureLayout(ImageLayout videoTextureListener) {
		CoreUtils.assertNotNull(videoTextureListener, null);
		// Locale.US keeps the port formatted with ASCII digits whatever the device locale.
		String url = String.format(Locale.US, "http://%s:%d/%s", this.cameraSettings.host, this.cameraSettings.httpPort, "sensors.json");

		// Only the first call after a stop creates the timer and poller, polling first after 2 s
		// and then every 3 s; later calls only swap the layout.
		if (this.timer == null) {
			this.timer = new Timer();
			this.sensorPoller = new CameraStatusTask(this, appContext, url, this.cameraSettings.username, this.cameraSettings.password);
			this.timer.schedule(this.sensorPoller, 2000L, 3000L);
		}
		CameraStatusTask poller = this.sensorPoller;
		CoreUtils.assertNotNull(videoTextureListener, null);
		poller.layout = videoTextureListener;
	}

	@Override
	public final boolean supportsAudio() {
		return timer != null;
	}

	@Override
	public final int getChannelCount() {
		return 11;
	}

	@Override
	public final void stopStreaming() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot schedule again, so the field is cleared and the next
			// configureLayout builds a new timer and poller.
			timer = null;
		}

	}

	@Override
	public final short getFallbackCodec() {
		return 4;
	}

	@Override
	public final short resolveCodec(String contentType) {
		// Null or non-matching types give -1; the match ignores case, so "Audio/X-WAV" also yields
		// 4.
		if (contentType != null) {
			Locale locale = Locale.US;

			if (contentType.toLowerCase(locale).contains("audio/x-wav")) {
				return 4;
			}
		}

		return -1;
	}

	@Override
	public final short getType() {
		return 4;
	}

}
