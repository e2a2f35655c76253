/*
 * Static byte, stream, crypto and audio helpers that keep no state besides the SAMPLE_RATES table.
 * ccmProcess runs one AES-CCM pass with BouncyCastle. copyStream and md5Stream read in 1024-byte
 * chunks; they use closeQuietly and sneakyThrow to close streams and to rethrow checked exceptions
 * unchecked, and md5Stream hands its digest to toHex. The int helpers move ints to and from 4-byte
 * big- or little-endian runs inside a caller's array, and readSampleRate checks what it reads
 * against SAMPLE_RATES. loadResource builds a started, streaming PCM AudioTrack.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCharacteristics;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InputEvent;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.ArraysKt;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CCMBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Static helpers: AES-CCM for the Tapo cloud session, MD5/hex, stream copy, little-endian ints,
 * WAV sample rate, a PCM audio track.
 */
public abstract class AppHelpers2 {

    /**
     * Accepted values for readSampleRate; any decoded value not in this list is replaced by 8000.
     */
    public static final int[] SAMPLE_RATES = {
            8000, 11025, 16000, 22050, 32000, 44056, 44100, 47250,
            48000,  50000,  50400, 88200, 96000, 176400, 192000, 352800,
            2822400, 5644800
    };

    public AppHelpers2() {}

    public AppHelpers2(int i) {}

    /**
     * doSwitch true encrypts and false decrypts, with input1 as the AES key, input2 as the nonce,
     * a 128-bit tag and no associated data, and all of input3 processed as one packet. Encrypting
     * 20 bytes yields 36 (ciphertext, then tag); decrypting those 36 gives back the 20, and a tag
     * mismatch throws InvalidCipherTextException.
     */
    public static byte[] ccmProcess(boolean doSwitch, byte[] input1, byte[] input2, byte[] input3)
            throws InvalidCipherTextException {
        CCMBlockCipher cipher = new CCMBlockCipher(new AESEngine());
        cipher.init(doSwitch, new AEADParameters(new KeyParameter(input1), 128, input2, null));
        return cipher.processPacket(input3, 0, input3.length);
    }

    /**
     * Selects without branching: mask 1 becomes all one bits, so input[i] takes the low 32 bits of
     * out[i], sign-extended; mask 0 becomes zero, so input[i] keeps its own low 32 bits. Only the
     * first ten elements are touched, so both arrays need at least ten.
     */
    public static void maskedAssign(long[] input, long[] out, int mask)
    {
        int maskLong = -mask;
        for (int i = 0; i < 10; i++)
        {
            int expand = (int) input[i];
            int overrides = (int) out[i];
            expand = expand ^ (maskLong & (overrides ^ expand));
            input[i] = expand;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) { }
        }
    }
    /**
     * Returns the number of bytes copied; for example, 2500 bytes take reads of 1024, 1024 and 452
     * before read returns -1. When close is true, both streams are closed in the finally block
     * even if a read or write throws, and an IOException then escapes unchecked through
     * sneakyThrow.
     */
    public static long copyStream(InputStream input, OutputStream output, boolean close) {
        try {
            byte[] buffer = new byte[1024];
            long count = 0;
            try {
                while (true) {
                    int n = input.read(buffer, 0, 1024);
                    if (n == -1) break;
                    count += n;
                    output.write(buffer, 0, n);
                }
            } finally {
                if (close) {
                    closeQuietly(input);
                    closeQuietly(output);
                }
            }
            return count;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * getBytes() uses the platform default charset, so the digest of non-ASCII text depends on
     * that charset.
     */
    public static String md5OfString(String input) {
        return md5Stream(new ByteArrayInputStream(input.getBytes()));
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1 and closes it even on failure; a
     * missing MD5 provider becomes IllegalStateException. The 16-byte digest comes back as 32
     * lowercase hex characters.
     */
    public static String md5Stream(InputStream input) {
        try {
            byte[] hash;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                byte[] buffer = new byte[1024];
                int read;
                read = input.read(buffer, 0, 1024);
                while (read > -1) {
                    digest.update(buffer, 0, read);
                    read = input.read(buffer, 0, 1024);
                }

                hash = digest.digest();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("Security exception", e);
            } finally {
                input.close();
            }
            return toHex(hash.length, hash);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Formats only the first length bytes, two hex digits each. %02x treats a negative byte as
     * unsigned, so byte -1 gives "ff" and 10 gives "0a"; the builder is sized at two characters
     * per byte.
     */
    public static String toHex(int length, byte[] bytes) {
        StringBuilder sb = new StringBuilder(length << 1);
        Formatter formatter = new Formatter(sb);
        for (int i = 0; i < length; i++) {
            formatter.format("%02x", bytes[i]);
        }

        formatter.close();
        return sb.toString();
    }


    /**
     * The parameter is used as the sample rate. The track is mono 16-bit PCM in streaming mode,
     * with a newly generated session and twice the platform minimum buffer (a minimum of 1280
     * bytes gives 2560). play() runs before returning, so the caller only writes samples.
     */
    public static AudioTrack loadResource(int res) {
        int sampleRate = res;
        int CHANNEL = 1 << 2; // 4 = android.media.AudioFormat.CHANNEL_OUT_MONO
        int FORMAT = 2; // AudioFormat.ENCODING_PCM_16BIT
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, CHANNEL, FORMAT) << 1;

        int USAGE = 1; // AudioAttributes.USAGE_MEDIA
        int CONTENT_TYPE = 1; // AudioAttributes.CONTENT_TYPE_SPEECH
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        AudioAttributes audioAttr = attrBuilder
                .setUsage(USAGE)
                .setContentType(CONTENT_TYPE)
                .build();

        AudioFormat.Builder formatBuilder = new AudioFormat.Builder();
        AudioFormat audioFormat = formatBuilder
                .setEncoding(FORMAT)
                .setChannelMask(CHANNEL)
                .setSampleRate(sampleRate)
                .build();

        int transferMode = AudioTrack.MODE_STREAM;
        int sessionId = AudioManager.AUDIO_SESSION_ID_GENERATE;

        AudioTrack audioOut = new AudioTrack(
                audioAttr,
                audioFormat,
                bufferSize,
                transferMode,
                sessionId
        );

        audioOut.play();
        return audioOut;
    }

    /**
     * Writes {@code value} into {@code buffer} at {@code index} in big endian format.
     */
    public static void fillBufferWithIntBytes(int value, int index, byte[] buffer)
    {
        // 0x01020304 stores 01, 02, 03, 04 at index to index+3, so the caller must leave four
        // bytes of room.
        buffer[index] = (byte) (value >>> 24);
        buffer[index+1] = (byte) (value >>> 16);
        buffer[index+2] = (byte) (value >>> 8);
        buffer[index+3] = (byte) value;
    }

    /**
     * Fill {@code buffer} starting at {@code position} with {@code value} in little endian format.
     */
    public static void writeIntLittleEndian(int value,
                                            int position,
                                            byte[] buffer)
    {
        buffer[position] = (byte) value;
        buffer[position + 1] = (byte) (value >>> 8);
        buffer[position + 2] = (byte) (value >>> 16);
        buffer[position + 3] = (byte) (value >>> 24);
    }

    /**
     * Read a little endian 4 byte integer from {@code buffer} starting at position {@code position}.
     */
    public static int readIntLittleEndian(int position,
                                         byte[] buffer)
    {
        // The top byte needs no 0xFF mask because shifting it left by 24 discards its
        // sign-extended bits; bytes 04 03 02 01 read back as 0x01020304.
        return (buffer[position] & 0xFF)
                | ((buffer[position + 1] & 0xFF) << 8)
                | ((buffer[position + 2] & 0xFF) << 16)
                | (buffer[position + 3] << 24);
    }

    /**
     * Reads the sample rate at offset 24; unknown rates fall back to 8000.
     */
    public static final int readSampleRate(int position, byte[] buffer)
    {
        // Bytes 40 1F 00 00 at position+24 decode to 8000; a value outside SAMPLE_RATES, such as
        // 1234, also yields 8000.
        int result = (buffer[position + 24] & 0xFF)
                | ((buffer[position + 25] & 0xFF) << 8)
                | ((buffer[position + 26] & 0xFF) << 16)
                | ((buffer[position + 27] & 0xFF) << 24);

        return ArraysKt.contains(SAMPLE_RATES, result)
                ? result
                : 8000;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original throwable leave as is. The RuntimeException return
        // type lets callers write throw sneakyThrow(thrown), so a catch block ends without needing
        // a return value.
        throw (T) thrown;
    }
}
