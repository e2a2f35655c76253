/*
 * Lets one object serve as a progress-label formatter, an audio decoder and a navigation check for
 * whatever it wraps, with each method casting the stored target to the type it needs. A method
 * called on a holder whose target is of another type fails with a ClassCastException. In the audio
 * path, init turns the stream header into a codec context stored on the camera source. send_packet
 * then strips any start code and passes the payload with that context to the talk callback, and
 * release clears the context.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;


import com.dalralix.dvr.R;
import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;

public final class TypeAdapterHolder implements IAudioDecoder, NavigationHandler, ProgressLabelFormatter {
    /**
     * Set once by the constructor; none of the methods shown here reads it.
     */
    public final byte kind;
    /**
     * Each method casts this to a fixed type: the settings fragment, the camera source or the
     * archive fragment.
     */
    public Object target;

    /**
     * Substitutes seconds into the localized resource pattern using US number formatting. For
     * example, 30 yields the resource text with 30 filled in.
     */
    public final String getProgressText(int seconds) {
        return String.format(Locale.US, ((SettingsFragment) this.target).getString(R.string.pref_app_refresh_sec_title), Integer.valueOf(seconds));
    }

    @Override
    public final int receive_frame(AVData aVData) {
        // Returns -1 on every call, so this decoder never hands back decoded frames.
        return -1;
    }

    @Override
    public final void init(AVHeader aVHeader) {
        RaltaraCameraSource raltaraCameraSource = (RaltaraCameraSource) this.target;
        // A null header returns before onOpened is fired and leaves any existing codec context in
        // place.
        if (aVHeader == null) {
            return;
        }
        int codecId = 0;
        int audioType = aVHeader.getInteger("audio-type", 0);
        int sampleRate = aVHeader.getInteger("audio-sample-rate", 8000);
        int channels;
        // Mode 0 means mono, and any other mode value is treated as two channels.
        if (aVHeader.getInteger("audio-mode", 0) == 0) {
            channels = 1;
        } else {
            channels = 2;
        }
        int sendSampleRate = aVHeader.getInteger("sendAudioSampleRate", 0);
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("a86");
        if (logger.isLoggable(LogLevel.DEBUG)) {
            logger.log(LogLevel.DEBUG, "[Wyze] Raltara audio type " + audioType + ", " + sampleRate + " Hz, " + channels + " ch, send " + sendSampleRate + " Hz", null, new Throwable());
        }
        AudioCodecCallbacks audioCodecCallbacks = raltaraCameraSource.talkCallback;
        // onOpened fires before the codec is chosen, so it runs even when the audio type turns out
        // to be unsupported.
        if (audioCodecCallbacks != null) {
            audioCodecCallbacks.onOpened();
        }
        // Maps header type to codec id: 0 to 0, 1 to 1, 2 to 2 and 4 to 11. Any other type, such
        // as 3, becomes -1.
        if (audioType != 0) {
            if (audioType != 1) {
                if (audioType != 2) {
                    if (audioType != 4) {
                        codecId = -1;
                    } else {
                        codecId = 11;
                    }
                } else {
                    codecId = 2;
                }
            } else {
                codecId = 1;
            }
        }
        AudioCodecContext audioCodecContext;
        if (codecId == -1) {
            logger.setTag("a86");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.WARN;
            boolean enabled = logger.isLoggable(level);
            // An unsupported type stores null, so send_packet forwards nothing until a later init
            // succeeds.
            audioCodecContext = null;
            if (enabled) {
                String message = "[Wyze] Raltara unsupported audio codec ".concat(AudioCodecFactory.describe((short) audioType));
                Logger2.INSTANCE.log(level, message, null, trace);
            }
        } else {
            audioCodecContext = new AudioCodecContext((short) codecId);
            audioCodecContext.setCodecParams((short) codecId, -1, sampleRate, (short) channels, (short) -1);
        }
        raltaraCameraSource.audioCodec = audioCodecContext;
    }

    @Override
    public final void release() {
        RaltaraCameraSource raltaraCameraSource = (RaltaraCameraSource) this.target;
        AudioCodecCallbacks audioCodecCallbacks = raltaraCameraSource.talkCallback;
        if (audioCodecCallbacks != null) {
            audioCodecCallbacks.onClosed();
        }
        // Clearing the context after onClosed means later packets are still metered but no longer
        // forwarded.
        raltaraCameraSource.audioCodec = null;
    }

    @Override
    public final int send_packet(AVData aVData) {
        RaltaraCameraSource raltaraCameraSource = (RaltaraCameraSource) this.target;
        // A null packet or payload returns 0 without touching the meter.
        if ((aVData != null ? aVData.data : null) != null) {
            // The size is recorded before the state check, so packets are counted even when they
            // are not forwarded.
            raltaraCameraSource.audioMeter.addSample(aVData.size);
            if (((CameraState2) raltaraCameraSource.state).has(2)) {
                AudioCodecContext audioCodecContext = raltaraCameraSource.audioCodec;
                if (audioCodecContext != null) {
                    ByteBuffer byteBuffer = aVData.data;
                    byteBuffer.getClass();
                    // These reads use absolute indexes from zero and ignore the buffer's current
                    // position.
                    byte first = byteBuffer.get(0);
                    // Skip a leading 00 00 00 01 or 00 00 01 start code.
                    int offset = 3;
                    if (first == 0 && byteBuffer.get(1) == 0 && byteBuffer.get(2) == 0 && byteBuffer.get(3) == 1) {
                        offset = 4;
                    } else if (byteBuffer.get(0) != 0 || byteBuffer.get(1) != 0 || byteBuffer.get(2) != 1) {
                        offset = 0;
                    }
                    // Length uses limit, so everything after the start code up to the end of the
                    // payload is copied. For example, limit 164 with a four-byte start code gives
                    // 160 bytes. The shared buffer's position is left at its limit.
                    int length = byteBuffer.limit() - offset;
                    byte[] bytes = new byte[length];
                    ((Buffer) byteBuffer).position(offset);
                    byteBuffer.get(bytes, 0, length);
                    AudioCodecCallbacks audioCodecCallbacks = raltaraCameraSource.talkCallback;
                    if (audioCodecCallbacks != null) {
                        // The copied array always starts at offset 0, and the packet's pts is
                        // passed on unchanged.
                        audioCodecCallbacks.onAudioFrame(audioCodecContext, bytes, 0, length, aVData.pts);
                    }
                }
            }
        }
        return 0;
    }


    /**
     * mediaType 1 pages through the player timeline, and no player means no next item. Other types
     * use the index into AppConfig.cameraSources, where a negative index or the last index returns false.
     */
    public final boolean canMoveNext() {
        // Worked example: with three timeline windows and current index 2, 2 >= 2 returns false.
        ArchiveVideoFragment archiveVideoFragment = (ArchiveVideoFragment) this.target;
        if (archiveVideoFragment.mediaType == 1) {
            ExoPlayer playerController = archiveVideoFragment.player;
            if (playerController == null || playerController.getCurrentMediaItemIndex() >= playerController.getCurrentTimeline().getWindowCount() - 1) {
                return false;
            }
        } else {
            int currentIndex = archiveVideoFragment.currentIndex;
            // With five sources, index 3 passes and returns true, while index 4 returns false.
            if (currentIndex < 0 || currentIndex >= AppConfig.cameraSources.size() - 1) {
                return false;
            }
        }
        return true;
    }


















    /**
     * Stores the target and kind without checks; a null target fails at the first cast that
     * dereferences it.
     */
    public TypeAdapterHolder(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }
}
