/*
 * Static helpers: HMAC-SHA256 signing of a uuid+transactionId+command message, AES-CBC encryption
 * and decryption of Base64 text that carries its IV in front of the ciphertext, lazy creation of a
 * shared event logger, a process-name suffix, and packing of VPS/SPS/PPS headers into a
 * MediaFormat's csd-0 buffer. The crypto methods route every failure through sneakyThrow, so
 * checked exceptions from Mac or Cipher reach callers undeclared. The eventLogger holder and lock
 * are shared static state, and eventLogger is written only while holding lock.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

/**
 * Declares only static members; the abstract modifier blocks direct instantiation.
 */
public abstract class AppUtils {
    public static volatile Context appContext;
    /**
     * Volatile so that getEventLogger's unlocked read sees an instance published by the write made
     * under lock.
     */
    public static volatile EventLogger2 eventLogger;
    public static final Object lock = new Object();

    /**
     * The message is uuid, transactionId and command joined by '+', for example "u1+t7+reboot".
     * The result is the MAC in lowercase hex, so the 32-byte digest becomes 64 characters.
     */
    public static final String hmacSha256Sign(String secret, String uuid, String transactionId, String command) {
        try {
            // getClass() acts as a null check, so a null uuid fails before the Mac is created.
            uuid.getClass();
            Mac mac = Mac.getInstance("HmacSHA256");
            // Only the first 32 characters of the secret form the key.
            mac.init(new SecretKeySpec(StringsKt.take(secret, 32).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            sb.append(uuid);
            sb.append("+");
            sb.append(transactionId);
            byte[] doFinal = mac.doFinal(sb.append("+").append(command).toString().getBytes(StandardCharsets.UTF_8));
            doFinal.getClass();
            // A limit of -1 disables truncation. %02x on a Byte prints negative values as unsigned
            // and zero-pads, so -13 becomes "f3" and 5 becomes "05".
            return ArraysKt.joinToString(doFinal, "", "", "", -1, "...", b -> String.format("%02x", b));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only builds the path, for example name "prefs.pb" gives filesDir/datastore/prefs.pb. Nothing
     * is created on disk.
     */
    public static final File getDataStoreFile(Context context, String name) {
        context.getClass();
        return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat(name));
    }

    /**
     * The bytes returned by hexStringToBytes are cut or zero-padded to 16, which gives an AES-128
     * key. The same key handling in encryptAes keeps the two methods compatible.
     */
    public static final String decryptAes(String ciphertextBase64, String key) {
        try {
            byte[] tmp = Base64.getDecoder().decode(ciphertextBase64);
            // The first 16 bytes are the IV, the rest is the AES-CBC payload
            if (tmp.length < 32 || tmp.length % 16 != 0) {
                throw new IllegalArgumentException(MessageBuilder2.append(tmp.length, "Invalid Eufy cloud ciphertext length: "));
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, new SecretKeySpec(Arrays.copyOf(CameraCodecBase.hexStringToBytes(key), 16), "AES"), new IvParameterSpec(Arrays.copyOf(tmp, 16)));
            // A wrong key or corrupt data usually fails the padding check here and is rethrown
            // unchecked.
            byte[] doFinal = cipher.doFinal(Arrays.copyOfRange(tmp, 16, tmp.length));
            doFinal.getClass();
            return new String(doFinal, StandardCharsets.UTF_8);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each call draws a fresh random IV, so equal plaintexts give different outputs. The output is
     * Base64 of the IV followed by the ciphertext, which is the layout decryptAes expects. A
     * 5-byte plaintext pads to 16 bytes, giving 32 bytes in total and 44 Base64 characters.
     */
    public static final String encryptAes(String plaintext, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, new SecretKeySpec(Arrays.copyOf(CameraCodecBase.hexStringToBytes(key), 16), "AES"), new IvParameterSpec(iv));
            byte[] bytes = plaintext.getBytes(StandardCharsets.UTF_8);
            bytes.getClass();
            byte[] doFinal = cipher.doFinal(bytes);
            Base64.Encoder encoder = Base64.getEncoder();
            doFinal.getClass();
            String encodeToString = encoder.encodeToString(ArraysKt.plus(iv, doFinal));
            encodeToString.getClass();
            return encodeToString;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final Logger getEventLogger() {
        // Reads BaseApplication's context, not this class's appContext field.
        Context localRef = BaseApplication.appContext;
        EventLogger2 existing = eventLogger;
        if (existing != null) {
            return existing.logger;
        }
        Logger logger;
        // Double-checked creation: the instance is created at most once under the lock.
        // Without an app context, a plain java.util.logging logger is returned and nothing is
        // cached, so a later call can still create the real one.
        synchronized (lock) {
            EventLogger2 existing2 = eventLogger;
            if (existing2 != null) {
                logger = existing2.logger;
            } else if (localRef == null) {
                logger = Logger.getLogger("Event");
                logger.getClass();
            } else {
                // The field is assigned only after construction completes, so threads on the
                // unlocked path never see a partial instance.
                EventLogger2 created = eventLogger = new EventLogger2(localRef);
                String key = "Event".toLowerCase(Locale.ROOT);
                key.getClass();
                Log.i("DB", "Loaded " + key + " logger");
                logger = created.logger;
            }
        }
        return logger;
    }

    /**
     * A name with no ':' gives "". Otherwise the text after the first ':' keeps only letters and
     * digits, so "app:remote_sync" gives "-remotesync", and a suffix made only of symbols gives
     * just "-".
     */
    public static String getProcessSuffix() throws IOException {
        String str = Application.getProcessName();
        if (str == null) {
            return "";
        }
        int separator = str.indexOf(':');
        if (separator < 0) {
            return "";
        }
        String substring = str.substring(separator + 1);
        StringBuilder sb = new StringBuilder();
        int length = substring.length();
        for (int i = 0; i < length; i++) {
            char charAt = substring.charAt(i);
            if (Character.isLetterOrDigit(charAt)) {
                sb.append(charAt);
            }
        }
        return "-".concat(sb.toString());
    }

    /**
     * Writes the headers in VPS, SPS, PPS order into a single csd-0 buffer. A missing header is
     * logged but skipped, and the remaining headers are still written.
     */
    public static void setCodecSpecificData(VideoCodecContext context, MediaFormat format) {
        context.getClass();
        byte[] vps = context.h265HeaderVps;
        byte[] sps = context.h264HeaderSps;
        byte[] pps = context.h264HeaderPps;
        int length;
        if (vps != null) {
            length = vps.length;
        } else {
            length = 0;
        }
        // The buffer is sized from the headers that are present only, for example 24+40+8 = 72
        // bytes.
        ByteBuffer tout = ByteBuffer.allocate((length + (sps != null ? sps.length : 0)) + (pps != null ? pps.length : 0));
        LogLevel level = LogLevel.ERROR;
        if (vps != null) {
            tout.put(vps);
        } else {
            Logger2 logger = Logger2.INSTANCE;
            // This Throwable is never thrown; it only attaches the caller's stack trace to the log
            // entry.
            Throwable e = new Throwable();
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "VPS not found. Cannot initialize H265 decoder properly.", null, e);
            }
        }
        if (sps != null) {
            tout.put(sps);
        } else {
            Logger2 logger = Logger2.INSTANCE;
            Throwable e2 = new Throwable();
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "SPS not found. Cannot initialize H265 decoder properly.", null, e2);
            }
        }
        if (pps != null) {
            tout.put(pps);
        } else {
            Logger2 logger = Logger2.INSTANCE;
            Throwable e3 = new Throwable();
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "PPS not found. Cannot initialize H265 decoder properly.", null, e3);
            }
        }
        // Resets the position to 0 so the format reads the headers from the start instead of from
        // the end of the written data.
        tout.flip();
        format.setByteBuffer("csd-0", tout);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
