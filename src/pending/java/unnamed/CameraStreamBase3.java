/*
 * Camera stream variants whose playback and audio paths create a helper lazily and reuse it on
 * later calls. The base class builds an RtspStreamProvider on the first playback request when
 * feature 8 is present. The three mode streams differ only in their capability value and share
 * ModeBaseStream, which diverts work to a nested CameraStreamSession whenever
 * settings.streamFormat is 7. ExtendedStream builds an AudioStreamer2 on first use and drops it on
 * stop. Each concrete class reports a record count of 44.
 */
package unnamed;

import android.net.Uri;

abstract class CameraStreamBase3 extends CameraStreamBase
{
    @Override
    public final void onPlaybackRequested(final AudioCodecCallbacks audioCodecCallbacks, final ArloErrorHandler arloErrorHandler) {
        // Without feature 8 the request is ignored; with it, one provider is made and reused for
        // later requests.
        if (this.hasFeature(8)) {
            if (this.rtspClient == null) {
                this.rtspClient = new RtspStreamProvider(this, this.context, this.settings, this.streamParams);
            }
            this.rtspClient.requestPlayback(audioCodecCallbacks, arloErrorHandler);
        }
    }

    @Override
    public int getRecordCount() {
        return 44;
    }

    public static final class ModeAStream extends ModeBaseStream
    {
        @Override
        public final int getCapabilities() {
            return 168;
        }

        @Override
        public final String getName2() {
            return null;
        }

        @Override
        public final int getRecordCount() {
            return 44;
        }
    }

    public static final class ModeBStream extends ModeBaseStream
    {
        @Override
        public final int getCapabilities() {
            return 168;
        }

        @Override
        public final String getName2() {
            return null;
        }

        @Override
        public final int getRecordCount() {
            return 44;
        }
    }

    public static final class ModeCStream extends ModeBaseStream
    {
        @Override
        public final int getCapabilities() {
            return 169;
        }

        @Override
        public final String getName2() {
            return null;
        }

        @Override
        public final int getRecordCount() {
            return 44;
        }
    }

    private abstract static class ModeBaseStream extends StageHost
    {
        public CameraStreamSession nestedStream;

        @Override
        public final void onPlaybackRequested(final AudioCodecCallbacks listener, final ArloErrorHandler arloErrorHandler) {
            // Format 7 routes playback to the nested session, which is created on demand; any
            // other format keeps the inherited behaviour.
            if (this.settings.streamFormat == 7) {
                this.ensureNestedStream();
                this.nestedStream.setListener(listener, arloErrorHandler);
                return;
            }
            super.onPlaybackRequested(listener, arloErrorHandler);
        }

        @Override
        public final void addListener(final VideoDecoderListener listener) {
            if (this.settings.streamFormat == 7) {
                this.ensureNestedStream();
                this.nestedStream.attachFrameSink(listener);
                return;
            }
            super.addListener(listener);
        }

        @Override
        public final void onReset() {
            if (this.settings.streamFormat == 7) {
                this.ensureNestedStream();
                this.nestedStream.resumeStream();
                return;
            }
            super.onReset();
        }

        @Override
        public final void release() {
            // The nested session is released first, and its reference is dropped only once its
            // target reports stopped, so a session that is still stopping stays visible to
            // isActive and hasAlarms. super.release runs in every case.
            if (this.nestedStream != null) {
                this.nestedStream.release();
                if (((RecordTarget)this.nestedStream.target).isStopped()) {
                    this.nestedStream = null;
                }
            }
            super.release();
        }

        @Override
        public final void onDisconnect() {
            if (this.nestedStream != null) {
                // Follows the same keep-until-stopped rule as release, but calls stopIfRunning
                // instead of release.
                this.nestedStream.stopIfRunning();
                if (((RecordTarget)this.nestedStream.target).isStopped()) {
                    this.nestedStream = null;
                }
            }
            super.onDisconnect();
        }

        @Override
        public final AlertSource getAlertSource() {
            if (this.settings.streamFormat == 7) {
                this.ensureNestedStream();
                // The alert source is created once and, on each call, pointed at the current
                // nested session.
                if (this.alertSource == null) {
                    this.alertSource = new RemoteCommandHandler();
                }
                ((RemoteCommandHandler)this.alertSource).listener = this.nestedStream;
                return this.alertSource;
            }
            return super.getAlertSource();
        }

        @Override
        public final boolean hasAlarms() {
            // True when the inherited alarms are present or a nested session is playing.
            return super.hasAlarms() || (this.nestedStream != null && this.nestedStream.isPlaying());
        }

        /**
         * The session is created only once, with the current context, settings and session params.
         * The alert source, if one exists, is re-pointed, so after a dropped session is replaced
         * the alert source follows the new one.
         */
        public final void ensureNestedStream() {
            if (this.nestedStream == null) {
                this.nestedStream = new CameraStreamSession(this.context, this.settings, this.sessionParams);
            }
            if (this.alertSource != null) {
                ((RemoteCommandHandler)this.alertSource).listener = this.nestedStream;
            }
        }

        @Override
        public final boolean isActive() {
            // Active if the inherited stream or the nested session is active; a null session
            // counts as inactive.
            return super.isActive() || (this.nestedStream != null && this.nestedStream.isActive());
        }
    }

    public static final class ExtendedStream extends CameraStreamBase3
    {
        public AudioStreamer2 mediaStream;

        @Override
        public final void onStop() {
            // Dropping the streamer means the next setDataSource builds a new one from the context
            // and settings current at that time.
            if (this.mediaStream != null) {
                this.mediaStream.stop();
                this.mediaStream = null;
            }
        }

        @Override
        public final int getCapabilities() {
            return 10;
        }

        @Override
        public final void setDataSource(final AudioLevelListener audioLevelListener, final Uri uri) {
            // Only the first call, or the first call after onStop, builds the streamer; later
            // calls reuse it.
            if (this.mediaStream == null) {
                final AudioStreamer2 stream = new AudioStreamer2();
                stream.decoder = new AudioDecoder((byte)7);
                // the buffer starts with the stream header and leaves 480 bytes after it
                final byte[] header = AudioStreamer2.HEADER;
                stream.buffer = new byte[header.length + 480];
                stream.context = this.context;
                stream.settings = this.settings;
                // Java zero-fills the new array, so the 480 bytes past the header start as zeros.
                System.arraycopy(header, 0, stream.buffer, 0, header.length);
                this.mediaStream = stream;
            }
            // play runs on every call with the new listener and uri, whether the streamer is new
            // or reused.
            this.mediaStream.play(audioLevelListener, uri);
        }

        @Override
        public final int getRecordCount() {
            return 44;
        }
    }
}
