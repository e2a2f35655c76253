/*
 * Dispatches camera operations to up to four stream objects, created lazily, and picks one per
 * call from cameraSettings.streamFormat. addListener creates the video source for the current
 * format. Playback, data source and reset go to the intercom controller in format 7 and to the IP
 * camera stream otherwise. onStop and onDisconnect act only on the IP camera stream and intercom
 * controller, while release also stops the other two. Those two fields are cleared only once their
 * state reports idle, so a later ensure call reuses a busy instance. Status queries such as
 * isActive, isReleased, describe and getValue combine whatever sources currently exist.
 */
package unnamed;

import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.selsavo.ui.widget.ImageLayout;

import java.util.regex.Pattern;

/**
 * Holds up to four stream objects, each created on demand. cameraSettings.streamFormat chooses
 * which one serves a call, and format 7 routes audio, talk and the audio start (onReset) through
 * the intercom controller.
 */
abstract class AbstractCameraSource extends ModelSettingsHandler {

	/**
	 * Created only by addListener for formats other than 2, 3, 4, 5 and 7, and cleared
	 * unconditionally by release.
	 */
	public MjpegStreamThread primarySource;

	/**
	 * Created by ensureSecondarySource; besides format 4 video it serves configureLayout in every
	 * format and the playback, data-source and reset paths outside format 7.
	 */
	public IpCameraStream secondarySource;

	/**
	 * Created by ensureTertiarySource; any non-null value makes isReleased return false.
	 */
	public IntercomController tertiarySource;

	/**
	 * Created by addListener for formats 2, 3 and 5, always built with 187; cleared
	 * unconditionally by release.
	 */
	public StreamController quaternarySource;

	public AbstractCameraSource() {
		Pattern.compile("<motionDetectAlarm>(.*?)</motionDetectAlarm>", 32);
		Pattern.compile("<result>(.*?)</result>", 32);
	}

	@Override
	public final void onPlaybackRequested(AudioCodecCallbacks listener, ArloErrorHandler onError) {
		// Format 7 goes to the intercom controller; every other format, including a null
		// cameraSettings, goes to the IP camera stream.
		if (isTertiaryMode()) {
			this.ensureTertiarySource();
			this.tertiarySource.onPlaybackRequested(listener, onError);
		} else {
			this.ensureSecondarySource();
			this.secondarySource.onPlaybackRequested(listener, onError);
		}
	}

	@Override
	public final boolean supportsAudio() {
		// Only the IP camera stream counts, so in format 7 this is false unless an IP camera
		// stream also exists and is running.
		IpCameraStream s = this.secondarySource;
		return s != null && s.isRunning();
	}

	@Override
	public final void onStop() {
		IpCameraStream s = this.secondarySource;
		if (s != null) {
			s.onStop();
			this.clearSecondarySource();
		}

		IntercomController controller = this.tertiarySource;
		if (controller != null) {
			controller.stopTalk();
			// The field is read again after stopTalk instead of reusing controller, so the idle
			// check applies to whatever the field holds after that call.
			IntercomController current = this.tertiarySource;
			if (current != null && ((CameraState2) current.state).isIdle()) {
				this.tertiarySource = null;
			}
		}

		// Undoes the scheduler flag that setDataSource (talk) sets when autoStart is on.
		if (this.isReady()) {
			AlarmScheduler.getInstance(this.appContext).active = false;
		}

	}

	@Override
	public final boolean isReleased() {
		// Starts true, so with no sources at all the object counts as released; each existing
		// source must report idle, and an intercom controller always makes the result false.
		boolean success = true;
		CameraStream stream = this.primarySource;
		if (stream != null) {
			success = stream.isStreamIdle();
		}

		IpCameraStream s = this.secondarySource;
		if (s != null) {
			success &= s.isReleased();
		}

		IntercomController controller = this.tertiarySource;
		if (controller != null) {
			success = false;
		}

		StreamController streamController = this.quaternarySource;
		if (streamController != null) {
			success &= StreamUtils.isIdle(streamController.worker);
		}

		return success;
	}

	@Override
	public final void addListener(VideoDecoderListener videoDecoderListener) {
		// Trace: 2, 3 or 5 create a StreamController; 4 uses the shared IP camera stream; 7 uses
		// the intercom controller; any other value creates a new MJPEG stream thread.
		short format = this.cameraSettings.streamFormat;
		if (format != 2 && format != 3) {
			if (format == 4) {
				this.ensureSecondarySource();
				this.secondarySource.addListener(videoDecoderListener);
			} else if (format != 5) {
				if (format != 7) {

					// The current field is handed to CoreUtils.assertNull before being
					// overwritten, so a repeat call without release passes it the old instance.
					CoreUtils.assertNull(this.primarySource, null);

					this.primarySource = new MjpegStreamThread(this.appContext, this.cameraSettings, this.modelSettings, getFlags());

					MjpegStreamThread stream = this.primarySource;
					stream.setFrameListener(videoDecoderListener);
				} else {
					this.ensureTertiarySource();
					this.tertiarySource.addListener(videoDecoderListener);
				}
			} else {
				CoreUtils.assertNull(this.quaternarySource, null);
				this.quaternarySource = new StreamController(this.appContext, this.cameraSettings, this.modelSettings, 187, getFlags());
				this.quaternarySource.addListener(videoDecoderListener);
			}
		} else {
			// Same check as format 5: the existing StreamController is handed to
			// CoreUtils.assertNull before a new one replaces it.
			CoreUtils.assertNull(this.quaternarySource, null);
			this.quaternarySource = new StreamController(this.appContext, this.cameraSettings, this.modelSettings, 187, getFlags());
			this.quaternarySource.addListener(videoDecoderListener);
		}
	}

	@Override
	public final void onPlay() {

	}

	@Override
	public int getChannelCount() {
		return 187;
	}

	@Override
	public final void onReset() {
		if (isTertiaryMode()) {
			this.ensureTertiarySource();
			this.tertiarySource.onReset();
		} else {
			this.ensureSecondarySource();
			this.secondarySource.onReset();
		}
	}

	@Override
	public final void release() {
		// The primary and StreamController fields are dropped unconditionally after stopping,
		// whereas the IP camera stream and intercom controller stay referenced unless idle.
		MjpegStreamThread stream = primarySource;
		if (stream != null) {
			stream.stopStream();
			primarySource = null;
		}

		StreamController streamController = quaternarySource;
		if (streamController != null) {
			streamController.release();
			quaternarySource = null;
		}

		IpCameraStream s = secondarySource;
		if (s != null) {
			s.release();
			clearSecondarySource();
		}

		IntercomController controller = tertiarySource;
		if (controller != null) {
			controller.release();
			IntercomController current = tertiarySource;
			if (current != null && ((CameraState2) current.state).isIdle()) {
				tertiarySource = null;
			}
		}

		// Runs last, after every source here has been stopped or released.
		super.release();
	}

	@Override
	public final void setDataSource(AudioLevelListener listener, Uri audioStreamUri) {
		if (isTertiaryMode()) {
			this.ensureTertiarySource();
			this.tertiarySource.setDataSource(listener, audioStreamUri);
		} else {
			this.ensureSecondarySource();
			this.secondarySource.setDataSource(listener, audioStreamUri);
		}
		// When autoStart is on the scheduler is marked active here; onStop clears it again only if
		// isReady() holds at that time.
		if (DefaultSettings.getInstance(appContext).autoStart) {
			AlarmScheduler.getInstance(appContext).active = true;
		}

	}

	@Override
	public final String describe() {
		// Priority order: primary, then intercom controller, then StreamController, then IP camera
		// stream; null when none exists.
		MjpegStreamThread stream = this.primarySource;
		if (stream != null) {
			return stream.describe();
		} else {
			IntercomController controller = this.tertiarySource;
			if (controller != null) {
				return controller.describe();
			} else {
				StreamController streamController = this.quaternarySource;
				if (streamController != null) {
					return streamController.describe();
				} else {
					IpCameraStream s = this.secondarySource;
					return s != null ? s.describe() : null;
				}
			}
		}
	}

	@Override
	public final void onDisconnect() {
		IpCameraStream s = this.secondarySource;
		if (s != null) {
			s.onDisconnect();
			this.clearSecondarySource();
		}

		IntercomController controller = this.tertiarySource;
		if (controller != null) {
			controller.onDisconnect();
			IntercomController current = this.tertiarySource;
			if (current != null && ((CameraState2) current.state).isIdle()) {
				this.tertiarySource = null;
			}
		}

	}

	@Override
	public final void configureLayout(ImageLayout videoTextureListener) {
		// Uses the IP camera stream in every format, format 7 included, creating it if needed.
		this.ensureSecondarySource();
		this.secondarySource.configureLayout(videoTextureListener);
	}

	@Override
	public final AlertSource getStatus() {
		// Created on first use. In format 7 it is an FoscamPtzHandle tied to the current
		// controller. That controller may still be null, and ensureTertiarySource links it later.
		AlertSource source = this.handler;
		if (source == null) {
			CoreUtils.assertNotNull(this.appContext, "init() should be run before" + (this.cameraSettings != null ? " for " + this.cameraSettings.manufacturer + " " + this.cameraSettings.profile : ""));
			if (this.isTertiaryMode()) {
				FoscamPtzHandle alertSource = new FoscamPtzHandle();

				this.handler = alertSource;
				alertSource.controller = tertiarySource;
				return alertSource;
			}
			// Outside format 7 the handler is built with byte 1 and cached; it stays in place even
			// if streamFormat later becomes 7.
			this.handler = new VendorUrlBuilder(this.appContext, this.cameraSettings, this.modelSettings, getFlags(), (byte) 1);
			source = this.handler;

		}
		return source;
	}

	@Override
	public final boolean hasAlarms() {
		// True when the IP camera stream is running; otherwise falls back to whether an intercom
		// controller exists and allows sending.
		IpCameraStream s = this.secondarySource;
		if (s == null || !s.isRunning()) {
			IntercomController controller = this.tertiarySource;
			return controller != null && controller.isSendAllowed();
		} else {
			return true;
		}
	}

	@Override
	public final float getValue() {
		// The sum keeps fractions: rates 1.6 and 1.6 give 3.2.
		float rate = 0;
		CameraStream stream = this.primarySource;
		if (stream != null) {
			rate = rate + stream.rateMeter.averageSamples();
		}

		IpCameraStream s = this.secondarySource;
		if (s != null) {
			rate = rate + s.sampler.averageSamples();
		}

		IntercomController controller = this.tertiarySource;
		if (controller != null) {
			rate = rate + controller.gainControl.averageSamples();
		}

		StreamController streamController = this.quaternarySource;
		if (streamController != null) {
			rate = rate + streamController.meter.averageSamples();
		}

		// Sources that do not exist add nothing, so with none the result is 0.
		return rate;
	}

	@Override
	public int getRecordCount() {
		// 44 in format 7 and 47 otherwise; ModeAlpha replaces both with 35.
		if (isTertiaryMode()) {
			return 44;
		}
		return 47;
	}

	public final void ensureSecondarySource() {
		// Reuses an instance that a stop or disconnect path kept because it was not idle.
		if (this.secondarySource == null) {
			this.secondarySource = new IpCameraStream(this.appContext, this.cameraSettings, getFlags());
		}

	}

	/**
	 * A handler that already exists is cast to FoscamPtzHandle, so it must have been created
	 * while in format 7.
	 */
	public final void ensureTertiarySource() {
		if (this.tertiarySource == null) {
			IntercomController controller = this.tertiarySource = new IntercomController(this.appContext, this.cameraSettings, getFlags());
			// Links the new controller to a handler that getStatus may have created earlier while
			// no controller existed.
			AlertSource source = this.handler;
			if (source != null) {
				((FoscamPtzHandle) source).controller = controller;
			}
		}

	}

	public final boolean isTertiaryMode() {
		CameraSettings settings = this.cameraSettings;
		// A missing cameraSettings counts as not format 7.
		return settings != null && settings.streamFormat == 7;
	}

	public final void clearSecondarySource() {
		IpCameraStream s = this.secondarySource;
		// A stream that is not idle stays referenced, so callers that ran onStop, onDisconnect or
		// clearOverlay may still find it set.
		if (s != null && ((CameraState2) s.state).isIdle()) {
			this.secondarySource = null;
		}
	}

	@Override
	public final void stopStreaming() {
		IpCameraStream s = this.secondarySource;
		if (s != null) {
			s.clearOverlay();
			this.clearSecondarySource();
		}

	}

	@Override
	public final boolean isActive() {
		// A primary or StreamController source counts as active merely by existing; the other two
		// must report active themselves.
		if (primarySource == null && quaternarySource == null) {
			IpCameraStream s = secondarySource;
			if (s == null || !s.isActive()) {
				IntercomController controller = this.tertiarySource;
				return controller != null && controller.isActive();
			}
		}
		return true;
	}

	/**
	 * Differs from the base class only in getRecordCount, which returns 35 regardless of format.
	 */
	public static final class ModeAlpha extends AbstractCameraSource {

		@Override
		public final int getChannelCount() {
			return 187;
		}

		@Override
		public final int getRecordCount() {
			return 35;
		}

	}

	public static final class ModeBeta extends AbstractCameraSource {

		@Override
		public final int getChannelCount() {
			return 187;
		}

	}

	public static final class ModeGamma extends AbstractCameraSource {

		@Override
		public final int getChannelCount() {
			return 187;
		}

	}

	public static final class ModeDelta extends AbstractCameraSource {

		@Override
		public final int getChannelCount() {
			return 187;
		}

	}

	public static final class ModeEpsilon extends AbstractCameraSource {

		@Override
		public final int getChannelCount() {
			return 187;
		}

	}
}
