/*
 * Decrypts Tapo cloud media payloads with AES and also acts as a WebRTC stream listener. The three
 * Object fields hold different types depending on which path is used. For decryption, primary is
 * the mode name, secondary the Base64 key and tertiary an optional Base64 IV; decryptTapoCloud
 * builds the key and picks CTR or CBC, and the CTR path tries several IV choices until one yields
 * output that looks like media. As a listener, primary is a ScryptedWebRtcStream, secondary an
 * AtomicLong and tertiary a LinkedBlockingQueue, and the callbacks feed audio bytes, video frames
 * and text into them.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import kotlin.Pair;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MultiRoleHelper implements WebRtcStreamListener {

    // Selects which role this instance plays.
    public byte kind;

    public Object primary;

    public Object secondary;

    public Object tertiary;

    /**
     * Stores the objects without checks; each method casts them when it runs, so a field of the
     * wrong type fails with ClassCastException only at that call.
     */
    public MultiRoleHelper(Object obj, Object obj2, Object obj3, byte b) {
        this.kind = b;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    /**
     * Decrypts from offset to the end in counter mode with a separate 16-byte IV; with NoPadding
     * the output is as long as the input, e.g. 1,040 bytes at offset 16 give 1,024 bytes. Any
     * failure is rethrown unchecked.
     */
    public static final byte[] decryptAesCtr(SecretKeySpec secretKeySpec, byte[] data, byte[] iv, int offset) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKeySpec, new IvParameterSpec(iv));
            byte[] decrypted = cipher.doFinal(data, offset, data.length - offset);
            decrypted.getClass();
            return decrypted;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses the IV from tertiary when it decodes; otherwise the IV is taken from the start of the
     * data.
     */
    public final byte[] decryptAesCbc(SecretKeySpec secretKeySpec, byte[] data) {
        try {
            byte[] iv;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            String str = (String) this.tertiary;
            if (str != null) {
                iv = parseBytes(str);
            } else {
                iv = null;
            }
            if (iv != null) {
                cipher.init(2, secretKeySpec, new IvParameterSpec(iv));
                byte[] decrypted = cipher.doFinal(data);
                decrypted.getClass();
                return decrypted;
            }
            // The first 16 bytes are the IV and the rest the ciphertext, so fewer than 16 bytes
            // cannot hold an IV and give null.
            if (data.length < 16) {
                Logger2.log(LogLevel.WARN, "Tapo cloud encrypted data too short (" + data.length + " bytes)", null, new Throwable());
                return null;
            }
            cipher.init(2, secretKeySpec, new IvParameterSpec(data, 0, 16));
            byte[] decrypted = cipher.doFinal(data, 16, data.length - 16);
            decrypted.getClass();
            return decrypted;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds candidate decryptions in a fixed order (given IV, 16-byte prefix IV, all-zero IV) and
     * returns the first whose output passes the media check; if none passes, the first candidate's
     * output is returned.
     */
    public final byte[] decryptAesCtrWithIvVariants(SecretKeySpec secretKeySpec, byte[] data) {
        ArrayList variants = new ArrayList<>();
        String str = (String) this.tertiary;
        if (str != null) {
            byte[] iv = parseBytes(str);
            if (iv != null) {
                Function0 ivTask = () -> decryptAesCtr(secretKeySpec, data, iv, 0);
                variants.add(new Pair("decryptionInfo.iv", ivTask));
            }
        }
        // Requires more than 16 bytes so that ciphertext remains after the prefix is used as IV.
        if (data.length > 16) {
            Function0 prefixTask = () -> decryptAesCtr(secretKeySpec, data, Arrays.copyOf(data, 16), 16);
            variants.add(new Pair("IV prefix", prefixTask));
        }
        // This candidate is always added, so the list is never empty and fallback is set by the
        // end of the loop.
        Function0 zeroIvTask = () -> decryptAesCtr(secretKeySpec, data, new byte[16], 0);
        variants.add(new Pair("zero IV", zeroIvTask));
        Iterator iterator = variants.iterator();
        iterator.getClass();
        byte[] fallback = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            next.getClass();
            Pair variant = (Pair) next;
            String variantName = (String) variant.getFirst();
            byte[] decrypted = (byte[]) ((Function0) variant.getSecond()).invoke();
            List boxTypes = Arrays.asList(new String[]{"ftyp", "styp", "moov", "moof", "free", "mdat"});
            boolean empty = boxTypes.isEmpty();
            int matched = 0;
            // Accept output that looks like an MP4 box, an MPEG-TS sync byte or a JPEG header.
            check: {
                found: {
                    if (!empty) {
                        // An MP4 box starts with a 4-byte size and a 4-character type, so bytes 4
                        // to 7 are compared; e.g. 00 00 00 20 followed by "ftyp" matches. Box
                        // names the buffer is too short to reach are skipped.
                        for (String boxType : (List<String>) boxTypes) {
                            if (decrypted.length >= boxType.length() + 4) {
                                IntRange range = new IntRange(0, boxType.length() - 1);
                                if (range.isEmpty()) {
                                    break found;
                                }
                                Iterator rangeIterator = range.iterator();
                                int index;
                                do {
                                    IntIterator progression = (IntIterator) rangeIterator;
                                    if (!progression.hasNext()) {
                                        break found;
                                    }
                                    index = progression.nextInt();
                                } while (decrypted[4 + index] == (byte) boxType.charAt(index));
                            }
                        }
                    }
                    // MPEG-TS packets are 188 bytes long, so when a second packet exists, its
                    // first byte at index 188 must also be the sync byte. The JPEG test needs the
                    // bytes 0xFF 0xD8 at the start.
                    if ((decrypted.length == 0 || decrypted[0] != 71 || decrypted.length > 188 && decrypted[188] != 71)
                            && (decrypted.length < 2 || decrypted[0] != -1 || decrypted[1] != -40)) {
                        break check;
                    }
                }
                matched = 1;
            }
            if (matched != 0) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("TapoCloudEncryption");
                Throwable trace = new Throwable();
                LogLevel level = LogLevel.INFO;
                if (logger.isLoggable(level)) {
                    String message = "[Tapo] Cloud AES-128-CTR decrypted with " + variantName;
                    Logger2.log(level, message, null, trace);
                }
                return decrypted;
            }
            // Only the first candidate's output is kept as the fallback.
            if (fallback == null) {
                fallback = decrypted;
            }
        }
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("TapoCloudEncryption");
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.WARN;
        if (logger.isLoggable(level)) {
            Logger2.log(level, "[Tapo] Cloud AES-128-CTR: no IV variant produced valid media", null, trace);
        }
        fallback.getClass();
        return fallback;
    }

    public final byte[] decryptTapoCloud(byte[] data) {
        try {
            String str = (String) this.primary;
            try {
                if (false) {
                    throw (IOException) null;
                }
                SecretKeySpec secretKeySpec = new SecretKeySpec(Base64.decode((String) this.secondary, 0), "AES");
                // Only the exact string AES-128-CTR selects counter mode; any other mode name goes
                // to CBC.
                if (str.equals("AES-128-CTR")) {
                    return decryptAesCtrWithIvVariants(secretKeySpec, data);
                }
                return decryptAesCbc(secretKeySpec, data);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                Logger2.log(LogLevel.ERROR, "Tapo cloud " + str + " decryption failed", e, new Throwable());
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onBytes(int format, byte[] data) {
        // The audio decoder is created lazily the first time bytes arrive while state flag 2 is
        // set; the format argument only matters for that first creation.
        if (((CameraState2) ((ScryptedWebRtcStream) this.primary).state).has(2)) {
            ScryptedWebRtcStream source = (ScryptedWebRtcStream) this.primary;
            AudioReader decoder;
            // Locking on the stream ensures concurrent callbacks create and store a single
            // decoder.
            synchronized (source) {
                decoder = source.decoder;
                if (decoder == null) {
                    Context context = source.context;
                    CameraSettings settings = source.settings;
                    decoder = AppUtils2.startCameraStream(context, settings, source.mediaSink, format);
                    source.decoder = decoder;
                }
            }
            // Decoding runs outside the lock and is stamped with wall-clock time, not a stream
            // timestamp.
            decoder.processBytes(data, 0, data.length, System.currentTimeMillis(), false);
            AudioCodecCallbacks listener = ((ScryptedWebRtcStream) this.primary).peerConnection;
            if (listener != null) {
                listener.onVolume(decoder.currentShortLevel);
            }
        }
    }

    @Override
    public final void onFrame(long timestampMs, boolean marker, byte[] data) {
        ((AtomicLong) this.secondary).set(SystemClock.elapsedRealtime());
        if (((CameraState2) ((ScryptedWebRtcStream) this.primary).state).has(1)) {
            VideoDecoderListener decoder = ((ScryptedWebRtcStream) this.primary).signaling;
            if (decoder != null) {
                // Converts milliseconds to microseconds, e.g. 1,500 ms becomes 1,500,000.
                decoder.onFrameDecoded(data, 0, data.length, timestampMs * 1000L, ((ScryptedWebRtcStream) this.primary).codecContext);
            }
        }
    }

    /**
     * offer does not block; if the queue is at capacity, the text is dropped.
     */
    @Override
    public final void onText(String str) {
        ((LinkedBlockingQueue) this.tertiary).offer(str);
    }

    /**
     * The Tapo cloud IV string (decryptionInfo.iv) is Base64 like the key; a string that does not
     * decode gives null.
     */
    private static byte[] parseBytes(String str) {
        try {
            return Base64.decode(str, 0);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Rethrows any Throwable, checked or not, without wrapping, because the cast to T is erased;
     * the RuntimeException return type only lets callers write throw sneakyThrow(...), and the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
