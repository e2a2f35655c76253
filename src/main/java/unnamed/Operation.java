/*
 * Groups three final variants of the abstract stream base, each fixing the channel and record
 * counts it reports. Batch builds a recorder controller on its first playback request and forwards
 * every request to it. Flush opens a new secondary stream for each listener it is given. Short
 * also overrides the type.
 */
package unnamed;

abstract class Operation extends CameraStreamBase {
	public static final class BatchOperation extends Operation {
		@Override
		public final void onPlaybackRequested(AudioCodecCallbacks request, ArloErrorHandler callback) {
			// the handler is created on first use and then reused
			CameraRecorderController current = getFfmpegHandler();
			try {
				if (current == null) {
					current = new CameraRecorderController(appContext, cameraSettings, modelSettings, this);
					setFfmpegHandler(current);
				}
			} catch (UnsupportedModeException e) {
				return;
			}
			// Reached only with a controller, either reused or just created and stored.
			current.onPlaybackRequested(request, callback);
		}

		@Override
		public final int getChannelCount() {
			return 3;
		}

		@Override
		public final int getRecordCount() {
			return 40;
		}
	}
	public static final class FlushOperation extends Operation {
		@Override
		public final void addListener(VideoDecoderListener context) {
			// the slot must be empty: release() clears it before a new stream is started
			CoreUtils.assertNull(getSecondaryStream(), null);
			StreamController stream = new StreamController(appContext, cameraSettings, modelSettings, 2, getFlags());
			// Stored before the listener is attached, so the slot is already occupied if
			// addListener throws.
			setSecondaryStream(stream);
			stream.addListener(context);
		}

		@Override
		public final int getChannelCount() {
			return 2;
		}

		@Override
		public final int getRecordCount() {
			return 32;
		}
	}
	public static final class ShortOperation extends Operation {
		@Override
		public final int getChannelCount() {
			return 3;
		}

		@Override
		public final short getType() {
			return 2;
		}

		@Override
		public final int getRecordCount() {
			return 36;
		}
	}

	public Operation() {}
}
