/*
 * Routes incoming audio frames and stream lifecycle events through one lock. onAudioFrame calls
 * decodeFrame under that lock. decodeFrame lazily opens an AudioReader and, for non-zero codec
 * types, a decoder thread that gets this object as its callbacks, so the decoder's status and
 * volume reports come back here and go on to listener. onClosed and onMessage both stop the
 * decoder and close the reader under the same lock. onClosed also sets stopped, so frames are
 * ignored until onOpened, while onMessage lets the next frame rebuild both. The constructor never
 * sets source or listener; callers assign these public fields afterwards.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.core.CameraSettings;

/**
 * Sends codec type 0 straight to the reader and other codecs through a decoder thread, forwarding
 * events to listener.
 */
public final class AudioProcessor implements AudioCodecCallbacks {

    /**
     * Used by openReader to start the stream and by pushToReader to look up the AlarmScheduler
     * instance.
     */
    public final Context context;
    public final CameraSettings settings;
    /**
     * Stays null until a caller sets it, and while it is null openReader never creates a reader,
     * so pushToReader writes nothing.
     */
    public ArloErrorHandler source;
    /**
     * Created lazily by openReader and set back to null by closeReader, so the first frame after a
     * teardown reopens it.
     */
    public volatile AudioReader reader;
    /**
     * Set only by decodeFrame and cleared by stopDecoder or by the restart path in decodeFrame.
     */
    public AudioDecoderThread decoder;
    /**
     * Starts false, so frames are accepted before any onOpened call; onClosed sets it and onOpened
     * clears it.
     */
    public boolean stopped;
    /**
     * Guards stopped and orders teardown against onAudioFrame, so no frame is decoded while the
     * decoder and reader are torn down.
     */
    public final Object lock;
    /**
     * Wall-clock time at which the current decoder was started; read only by the 3000 ms restart
     * check in decodeFrame.
     */
    public long decoderStartMillis;
    /**
     * May be null; every forward copies it to a local and checks it before calling.
     */
    public AudioCodecCallbacks listener;

    /**
     * Reader and decoder start null and are built by the first frame that reaches decodeFrame.
     */
    public AudioProcessor(Context context, CameraSettings settings) {
        this.context = context;
        this.settings = settings;
        this.lock = new Object();
    }

    /**
     * Releases the track before clearing the field. A second call finds reader null and only logs
     * again.
     */
    public final void closeReader() {
        AudioReader reader = this.reader;
        if (reader != null) {
            reader.releaseTrack();
        }
        this.reader = null;
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("xq");
        LogLevel level = LogLevel.INFO;
        Throwable tmp = new Throwable();
        if (logger.isLoggable(level))
            Logger2.INSTANCE.log(level, "[AudioProcessor] Audio reader closed", null, tmp);
    }

    /**
     * Does nothing if a reader exists or source is null. On IllegalStateException reader stays
     * null, so the next frame tries again.
     */
    public final void openReader(int sampleRate) {
        if (this.reader != null) {
            return;
        }
        if (this.source != null) {
            try {
                // The sample rate comes from the frame that first opens the reader. Because of the
                // early return above, a reader opened at 8000 keeps receiving later frames that
                // report 16000.
                this.reader = AppUtils2.startCameraStream(this.context, this.settings, this.source, sampleRate);
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("xq");
                LogLevel level = LogLevel.INFO;
                Throwable tmp = new Throwable();
                if (logger.isLoggable(level))
                    Logger2.INSTANCE.log(level, "[AudioProcessor] Audio reader initialized", null, tmp);
            } catch (IllegalStateException ex) {
                Logger2 logger2 = Logger2.INSTANCE;
                logger2.setTag("xq");
                LogLevel level2 = LogLevel.ERROR;
                Throwable tmp2 = new Throwable();
                if (logger2.isLoggable(level2))
                    Logger2.INSTANCE.log(level2, Strings.concat("[AudioProcessor] Failed to initialize audio reader '", ex.getMessage(), "'"), null, tmp2);
            }
        }
    }

    /**
     * Writes one chunk to the current reader, if any, then reports that reader's level to the
     * listener as a volume.
     */
    public final void pushToReader(long timestamp, int offset, int length, byte[] data) {
        // Reads the volatile field once so a concurrent closeReader cannot null it partway
        // through.
        AudioReader reader = this.reader;
        if (reader != null) {
            // The alarm scheduler's active flag is read again for every chunk and passed along
            // with the bytes.
            reader.processBytes(data, offset, length, timestamp, AlarmScheduler.getInstance(this.context).active);
            AudioCodecCallbacks audioCodecCallbacks = this.listener;
            if (audioCodecCallbacks != null) {
                // Volume is reported after every write, even when the level has not changed.
                audioCodecCallbacks.onVolume(reader.currentShortLevel);
            }
        }
    }

    /**
     * Runs under lock, called from onAudioFrame. Non-zero types reuse the running decoder, wait
     * out or replace a stopped one, or create one, then queue a private copy of the frame.
     */
    public final void decodeFrame(AudioCodecContext context, byte[] data, int offset, int length, long captureTimeUs) {
        String mime;
        LogLevel warn = LogLevel.WARN;
        // Type 0 bypasses the decoder entirely.
        if (context.codecType == 0) {
            openReader(context.sampleRate);
            pushToReader(captureTimeUs, offset, length, data);
            return;
        }
        // mime is used only in the creation log message.
        short audioType = context.codecType;
        if (audioType == 11) {
            mime = "audio/mp4a-latm";
        } else if (audioType == 14) {
            mime = "audio/opus";
        } else if (audioType == 1) {
            mime = "audio/g711-alaw";
        } else if (audioType == 2) {
            mime = "audio/g711-mlaw";
        } else if (audioType == 10) {
            mime = "audio/3gpp";
        } else if (audioType == 0) {
            mime = "audio/raw";
        } else {
            mime = null;
        }
        AudioDecoderThread decoder = this.decoder;
        boolean reset = decoder != null && !(decoder instanceof AudioDecoderThread);
        if (reset) {
            stopDecoder();
            decoder = null;
        }
        if (decoder != null) {
            // A stopped decoder is replaced only once 3000 ms have passed since it was started;
            // frames before then are dropped. For example, started at t=10000 ms, frames before
            // t=13000 are dropped.
            if (!decoder.running) {
                // Try to restart decoder in 3 sec
                long decoderRestartIntervalMillis = 3000L;
                if (System.currentTimeMillis() - this.decoderStartMillis < decoderRestartIntervalMillis) {
                    return;
                }
                Logger2 logger = Logger2.INSTANCE;
                Throwable tmp = ProtocolUtils.newThrowableWithMessage(logger, "xq");
                if (logger.isLoggable(warn))
                    Logger2.INSTANCE.log(warn, "[AudioProcessor] Audio decoder stopped unexpectedly. Restarting.", null, tmp);
                decoder = null;
                this.decoder = null;
            }
        }
        if (decoder == null) {
            // While the factory returns null, decoder stays null, so every later frame of that
            // type calls the factory again before being dropped.
            AdpcmDecoder codec = AudioCodecFactory.create(context.codecType);
            // An unsupported codec type gets no decoder, so every frame of that type is logged and
            // dropped.
            if (codec == null) {
                decoder = null;
            } else {
                decoder = new AudioDecoderThread(codec, context, this);
                decoder.setName("Audio Software Decoder");
            }
            if (decoder == null) {
                Logger2 logger = Logger2.INSTANCE;
                Throwable tmp = ProtocolUtils.newThrowableWithMessage(logger, "xq");
                if (logger.isLoggable(warn))
                    Logger2.INSTANCE.log(warn, ProtocolUtils.concatIntPair(context.codecType, "[AudioProcessor] Unsupported audio codec type ", ". Dropping frame."), null, tmp);
                return;
            }
            // The field and start time are set before start, so the 3000 ms window counts from
            // this start.
            this.decoder = decoder;
            this.decoderStartMillis = System.currentTimeMillis();
            decoder.start();
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("xq");
            LogLevel level = LogLevel.INFO;
            Throwable tmp = new Throwable();
            if (logger.isLoggable(level))
                Logger2.INSTANCE.log(level, Formatter2.concat("[AudioProcessor] Audio decoder ", AudioCodecFactory.describe(context.codecType), " created for mime type '", mime, "'"), null, tmp);
        }
        // Does nothing once a reader exists, so the reader opens on the first decoded frame after
        // a teardown.
        openReader(context.sampleRate);
        // Frames arriving while the decoder is not running are dropped.
        if (decoder.running) {
            // Copied so the queued frame does not share the caller's array.
            byte[] newData = new byte[length];
            System.arraycopy(data, offset, newData, 0, length);
            decoder.queue.offer(new AudioFrame(captureTimeUs, newData));
        }
    }

    /**
     * Shuts the thread down and clears the field, so the next decodeFrame builds a fresh decoder;
     * it logs even when there was no decoder.
     */
    public final void stopDecoder() {
        if (this.decoder != null) {
            this.decoder.shutdown();
        }
        this.decoder = null;
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("xq");
        Throwable tmp = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level))
            Logger2.INSTANCE.log(level, "[AudioProcessor] Audio decoder stopped", null, tmp);
    }

    /**
     * Although logged as a fatal error, this neither tears anything down nor sets stopped; it only
     * logs and forwards.
     */
    @Override
    public final void onStatus(String message) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("xq");
        Throwable tmp = new Throwable();
        LogLevel level = LogLevel.ERROR;
        if (logger.isLoggable(level))
            Logger2.INSTANCE.log(level, Strings.concat("[AudioProcessor] Audio receiving fatal error '", message, "'"), null, tmp);
        AudioCodecCallbacks audioCodecCallbacks = this.listener;
        if (audioCodecCallbacks != null) {
            audioCodecCallbacks.onStatus(message);
        }
    }

    /**
     * Decoder threads are built with this object as their callbacks, so their volume reports pass
     * through here to listener.
     */
    @Override
    public final void onVolume(short volume) {
        AudioCodecCallbacks audioCodecCallbacks = this.listener;
        if (audioCodecCallbacks != null) {
            audioCodecCallbacks.onVolume(volume);
        }
    }

    /**
     * Clearing stopped lets onAudioFrame accept frames again; reader and decoder are rebuilt
     * lazily by the next frame, not here.
     */
    @Override
    public final void onOpened() {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("xq");
        Throwable tmp = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level))
            Logger2.INSTANCE.log(level, "[AudioProcessor] Audio receiving connecting", null, tmp);
        synchronized (this.lock) {
            this.stopped = false;
        }
        AudioCodecCallbacks audioCodecCallbacks = this.listener;
        if (audioCodecCallbacks != null) {
            audioCodecCallbacks.onOpened();
        }
    }

    @Override
    public final void onClosed() {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("xq");
        Throwable tmp = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level))
            Logger2.INSTANCE.log(level, "[AudioProcessor] Audio receiving stopped", null, tmp);
        // stopped makes onAudioFrame drop frames until onOpened clears it.
        synchronized (this.lock) {
            this.stopped = true;
            // The decoder is shut down before the reader is released, both while stopped is
            // already true.
            stopDecoder();
            closeReader();
        }
        // Listener callbacks run outside the lock.
        AudioCodecCallbacks audioCodecCallbacks = this.listener;
        if (audioCodecCallbacks != null) {
            audioCodecCallbacks.onClosed();
        }
    }

    @Override
    public final void onMessage(String message) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("xq");
        LogLevel level = LogLevel.WARN;
        Throwable tmp = new Throwable();
        if (logger.isLoggable(level))
            Logger2.INSTANCE.log(level, Strings.concat("[AudioProcessor] Audio receiving started reconnecting due to error '", message, "'"), null, tmp);
        // Tears down without setting stopped, so the next frame recreates the decoder and reader.
        synchronized (this.lock) {
            stopDecoder();
            closeReader();
        }
        AudioCodecCallbacks audioCodecCallbacks = this.listener;
        if (audioCodecCallbacks != null) {
            audioCodecCallbacks.onMessage(message);
        }
    }

    /**
     * Holding lock for the whole decode puts frames and teardown in sequence, so onClosed or
     * onMessage cannot stop the decoder between the running check and the queue offer.
     */
    @Override
    public final void onAudioFrame(AudioCodecContext context, byte[] data, int offset, int length, long timestamp) {
        synchronized (this.lock) {
            if (this.stopped) {
                return;
            }
            decodeFrame(context, data, offset, length, timestamp);
        }
    }
}
