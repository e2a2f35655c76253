/*
 * Groups static helpers for a camera viewer: byte-level helpers for start codes and little-endian
 * integers, a sound player factory, AES decoding of a length-prefixed payload, a loudness meter
 * and the setup of an audio reader for a camera. The largest path opens a relay tunnel. The relay
 * URL is normalised and checked, a raw HTTP/1.1 POST is written to the output, and the status line
 * and headers are read byte by byte from the input. Depending on the response, the caller gets the
 * input itself, a chunked-decoding wrapper or an exception. Checked failures leave that path
 * unwrapped through sneakyThrow.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;

/**
 * Every member except onStart is static, so the helpers are called on the class and need no
 * instance.
 */
public abstract class AppUtils2 implements IResultListener {

    /**
     * Builds the three-byte start code prefix 00 00 01 followed by one type byte; the cast keeps
     * only the low eight bits, so 0x1E7 becomes 0xE7.
     */
    public static byte[] buildStartCode(int type) {
        return new byte[]{0, 0, 1, (byte) type};
    }

    /**
     * Returns null when the player cannot be created; with playInBackground the completion
     * listener is attached only to a non-null player.
     */
    public static MediaPlayer createPlayer(Context context, String soundUri, boolean playInBackground) {
        MediaPlayer player;
        try {
            // getIdentifier resolves the name against the app's raw resources; a
            // Resources.NotFoundException from the lookup or from creation falls back to the
            // bundled bell sound.
            player = MediaPlayer.create(context,
                    context.getResources().getIdentifier(soundUri, "raw", context.getPackageName()));
        } catch (Resources.NotFoundException e) {
            player = MediaPlayer.create(context, R.raw.audio_bell_ring);
        }
        if (playInBackground && player != null) {
            player.setOnCompletionListener(new ReleaseOnCompletion());
        }
        return player;
    }

    /**
     * Returns null on any failure, including a wrong key length or a cipher block size mismatch;
     * callers must check for null.
     */
    public static byte[] aesDecryptPayload(String key, byte[] payload) {
        try {
            // Uses at most the first 16 characters of the key; a shorter key gives a key length
            // that AES rejects at init, which ends in null.
            String paddedKey = StringsKt.take(key, 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, new SecretKeySpec(Objects.requireNonNull(paddedKey.getBytes(kotlin.text.Charsets.UTF_8)), "AES"));
            // The first four bytes carry the length of the plain data
            int originalLength = ByteUtils2.readIntLittleEndian(0, payload);
            // With NoPadding the ciphertext after the four-byte prefix must be a multiple of 16
            // bytes. For example, a 36-byte payload decrypts 32 bytes.
            byte[] decrypted = cipher.doFinal(payload, 4, payload.length - 4);
            // Zeroes the tail past the stated length instead of trimming it; a prefix of 20 on 32
            // decrypted bytes clears bytes 20 to 31. A negative prefix makes Arrays.fill throw,
            // and the method returns null.
            if (decrypted != null && originalLength < decrypted.length) {
                Arrays.fill(decrypted, originalLength, decrypted.length, (byte) 0);
            }
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads at most 100 samples starting at index, so index plus that count must fit inside
     * samples.
     */
    public static short computeAudioLevel(short[] samples, int index, int arraySize) {
        // With arraySize 0 the mean becomes NaN, Math.round gives 0, and the clamp returns 1;
        // all-zero samples give negative infinity and also return 1.
        int count = Math.min(arraySize, 100);
        double sumOfSquares = 0.0;
        for (int n = 0; n < count; n++) {
            // Scales each 16-bit sample to the range -1..1.
            double sample = samples[n + index] / 32768.0;
            sumOfSquares += sample * sample;
        }
        // Maps the RMS level in dB (-60..0) onto 1..100
        return (short) (int) Math.min(Math.max(1L,
                Math.round((Math.log10(Math.sqrt(sumOfSquares / count * 2.0)) * 20.0 + 60.0) / 60.0 * 100.0)), 100L);
    }

    /**
     * Configures every reader property before start(), so the reader runs with these settings from
     * its first read.
     */
    public static AudioReader startCameraStream(Context context, CameraSettings settings, ArloErrorHandler errorHandler, int streamIndex) {
        AudioReader audioReader = PlayerFactory.getInstance(context).create(context, settings);
        audioReader.sampleRate = streamIndex;
        audioReader.alarmTriggered = false;
        audioReader.setAmplifyFactor(settings.saturation);
        // The second argument is maxFileCount scaled by 1000, so a count of 5 passes 5000.
        audioReader.setSquelch(settings.brightness, DefaultSettings.getInstance(context).maxFileCount * 1000);
        audioReader.setAlarmListener(errorHandler, settings.contrast);
        audioReader.start();
        return audioReader;
    }

    /**
     * Masking each byte with 255 stops sign extension; bytes 78 56 34 12 (hex) give 0x12345678.
     * Needs position + 3 inside data.
     */
    public static int readLittleEndianInt(int position, byte[] data) {
        return data[position] & 255 | (data[position + 1] & 255) << 8 | (data[position + 2] & 255) << 16 | (data[position + 3] & 255) << 24;
    }

    /**
     * Sends the relay tunnel request and reads the HTTP response headers,
     * returning the stream positioned at the response body.
     */
    public static InputStream openTapoRelayStream(BufferedInputStream input, DiscoverCallback output, FlowResult subscription) {
        try {
            String token = subscription.token;
            String cookie = subscription.cookie;
            String trackId = subscription.trackId;
            // parseRelayUri returns null for an unusable URL after reporting it.
            URI uri = parseRelayUri(subscription.url);
            String rawPath = uri.getRawPath();
            // An empty path still needs "/" so the request line stays valid.
            if (rawPath.length() == 0) {
                rawPath = "/";
            }
            String rawQuery = uri.getRawQuery();
            String uriEmpty = "";
            if (rawQuery == null) {
                rawQuery = "";
            }
            // Always asks for no retry: an empty query becomes "retryTime=0" and "a=1" becomes
            // "a=1&retryTime=0".
            String query = rawQuery.length() == 0 ? "retryTime=0" : rawQuery.concat("&retryTime=0");
            String target = rawPath + "?" + query;
            StringBuilder request = new StringBuilder("POST " + target + " HTTP/1.1\r\nHost: " + uri.getRawAuthority() + "\r\n");
            // The largest long as Content-Length declares a request body with no fixed end, which
            // suits a stream that keeps the connection open.
            request.append("Content-Type: multipart/mixed;boundary=--client-stream-boundary--\r\nContent-Length: 9223372036854775807\r\nAccept: */*\r\nKeep-Relay: 3600\r\n");
            // Token, client UUID, track id and cookie are checked for line breaks before they are
            // written into header lines.
            validateHeaderValue(token);
            String clientUuid = subscription.clientUuid;
            validateHeaderValue(clientUuid);
            request.append("X-token: " + token + "\r\nX-Client-UUID: " + clientUuid + "\r\n");
            request.append("X-Client-Model: tinyCam\r\nX-Pull-Mode: 2\r\nX-Version: 2.0\r\nX-Redirect-Times: 0\r\nX-Arrive-Latency: 0\r\n");
            if (trackId.length() > 0) {
                validateHeaderValue(trackId);
                request.append("X-Track-Id: " + trackId + "\r\n");
            }
            request.append("User-Agent: Client=TP-Link_Tapo_Android/3.22.503/1.3\r\n");
            if (cookie.length() > 0) {
                validateHeaderValue(cookie);
                request.append("Cookie: " + cookie + "\r\n");
            }
            // The blank line closes the header block; the bytes are encoded as US-ASCII because
            // HTTP header syntax is ASCII.
            byte[] requestBytes = request.append("\r\n").toString().getBytes(kotlin.text.Charsets.US_ASCII);
            // These getClass() calls act only as null checks and throw NullPointerException on
            // null.
            requestBytes.getClass();
            output.write(requestBytes);
            ByteArrayOutputStream statusBuffer = new ByteArrayOutputStream();
            // Reads the status line one byte at a time so no byte of the body is consumed early; a
            // line of 8192 bytes without LF is rejected.
            while (statusBuffer.size() < 8192) {
                int code = input.read();
                if (code < 0) {
                    throw new EOFException("Tapo stream closed");
                }
                if (code == 10) {
                    String statusHeaderRaw = statusBuffer.toString("US-ASCII");
                    statusHeaderRaw.getClass();
                    // The status code is the second space-separated token: "HTTP/1.1 403
                    // Forbidden" gives "403". A missing or non-numeric token leads to the
                    // invalid-response error.
                    String statusCodeText = CollectionsKt.getOrNull(StringsKt.split(StringsKt.removeSuffix(statusHeaderRaw, (CharSequence) "\r"), new char[]{' '}, false, 0), 1);
                    if (statusCodeText != null) {
                        Integer parsedStatus = StringsKt.toIntOrNull(statusCodeText, 10);
                        if (parsedStatus != null) {
                            int statusCode = parsedStatus;
                            HashMap headers = new HashMap<>();
                            boolean headersComplete = false;
                            // Allows at most 100 header lines; once the blank line is seen, the
                            // remaining iterations do nothing.
                            for (int headerCount = 0; headerCount < 100; headerCount++) {
                                if (!headersComplete) {
                                    ByteArrayOutputStream headerBuffer = new ByteArrayOutputStream();
                                    while (true) {
                                        if (headerBuffer.size() >= 8192) {
                                            ErrorLog.error("Tapo header line exceeds limit");
                                            return null;
                                        }
                                        int headerByte = input.read();
                                        if (headerByte < 0) {
                                            throw new EOFException("Tapo stream closed");
                                        }
                                        if (headerByte == 10) {
                                            String headerRaw = headerBuffer.toString("US-ASCII");
                                            headerRaw.getClass();
                                            String headerLine = StringsKt.removeSuffix(headerRaw, (CharSequence) "\r");
                                            // An empty line, after stripping CR, ends the headers.
                                            if (headerLine.length() == 0) {
                                                headersComplete = true;
                                                break;
                                            }
                                            int colon = headerLine.indexOf(':');
                                            // Requires a non-empty name before the colon; names
                                            // are lowercased so lookups match any case, so
                                            // "Content-Length: 42" is stored as content-length →
                                            // "42".
                                            if (colon >= 1) {
                                                String name = headerLine.substring(0, colon);
                                                Locale locale = Locale.US;
                                                String lowerName = name.toLowerCase(locale);
                                                colon++;
                                                headers.put(lowerName, StringsKt.trim((CharSequence) headerLine.substring(colon)).toString());
                                                break;
                                            }
                                            ErrorLog.error("Invalid Tapo relay response header");
                                            return null;
                                        }
                                        headerBuffer.write(headerByte);
                                    }
                                }
                            }
                            if (headersComplete) {
                                // Any status other than 200 ends in an IOException; the body is
                                // read only to build a short preview for the message.
                                if (statusCode != 200) {
                                    String contentLengthText = (String) headers.get("content-length");
                                    Integer contentLength;
                                    if (contentLengthText != null) {
                                        Long parsedLength = StringsKt.toLongOrNull(contentLengthText, 10);
                                        if (parsedLength != null) {
                                            long lengthValue = parsedLength.longValue();
                                            // Accepts only lengths from 1 to 4096; anything else,
                                            // or unparsable text, skips the body read and leaves
                                            // the preview empty.
                                            if (1L > lengthValue || lengthValue >= 4097L) {
                                                parsedLength = null;
                                            }
                                            if (parsedLength != null) {
                                                contentLength = (int) parsedLength.longValue();
                                            } else {
                                                contentLength = null;
                                            }
                                        } else {
                                            contentLength = null;
                                        }
                                    } else {
                                        contentLength = null;
                                    }
                                    String preview;
                                    if (contentLength != null) {
                                        byte[] body = new byte[contentLength.intValue()];
                                        int offset = 0;
                                        try {
                                            int result;
                                            // Stops at end of stream; an IOException is swallowed,
                                            // so offset keeps only the bytes actually read.
                                            for (; offset < contentLength.intValue(); offset += result) {
                                                result = input.read(body, offset, contentLength.intValue() - offset);
                                                if (result < 0) {
                                                    break;
                                                }
                                            }
                                        } catch (IOException e) {}
                                        // Keep the token and URLs out of the error message
                                        String safe = StringsKt.replace(new String(body, 0, offset, kotlin.text.Charsets.US_ASCII),
                                                token, "[token]", false);
                                        // URLs become [url], and tabs and line breaks collapse to
                                        // single spaces, so the preview stays on one line; it is
                                        // then cut to 512 characters.
                                        Pattern urlPattern = Pattern.compile("https?://[^\\s<>\\\"]+");
                                        urlPattern.getClass();
                                        String withoutUrls = urlPattern.matcher(safe).replaceAll("[url]");
                                        withoutUrls.getClass();
                                        Pattern lineBreaks = Pattern.compile("[\\r\\n\\t]+");
                                        lineBreaks.getClass();
                                        String singleLine = lineBreaks.matcher(withoutUrls).replaceAll(" ");
                                        singleLine.getClass();
                                        preview = StringsKt.take(singleLine, 512);
                                    } else {
                                        preview = "";
                                    }
                                    // The message is built from the status code and a prefix, plus
                                    // ": " and the preview only when the preview is not blank.
                                    throw new IOException(ProtocolUtils.concatIntPair(statusCode, "Tapo relay tunnel HTTP ",
                                            !StringsKt.isBlank(preview) ? ": ".concat(preview) : uriEmpty));
                                }
                                // The transfer-encoding match ignores case and finds "chunked"
                                // anywhere in the value.
                                String transferEncoding = (String) headers.get("transfer-encoding");
                                if (transferEncoding != null && StringsKt.contains(transferEncoding, "chunked", true)) {
                                    return new TapoChunkedInputStream(input);
                                }
                                // Without chunked encoding the buffered input is returned as is,
                                // positioned just after the header block.
                                return input;
                            }
                            // Reached when 100 header lines pass without a blank line.
                            ErrorLog.error("Too many Tapo relay headers");
                            return null;
                        }
                    }
                    ErrorLog.error("Invalid Tapo relay HTTP response");
                    return null;
                }
                statusBuffer.write(code);
            }
            ErrorLog.error("Tapo header line exceeds limit");
            return null;
        } catch (Throwable thrown) {
            // Rethrows the same throwable, checked or not, without wrapping; the EOFException and
            // IOException above reach the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A CR or LF inside a value would end the header line early and split it into extra lines of
     * the request. Values without either return at once; otherwise the problem is reported through
     * ErrorLog.error.
     */
    public static final void validateHeaderValue(String value) {
        if (!StringsKt.contains(value, '\r', false) && !StringsKt.contains(value, '\n', false)) {
            return;
        }
        ErrorLog.error("Invalid Tapo relay header");
    }

    public static URI parseRelayUri(String value) throws URISyntaxException {
        URI uri = new URI(!StringsKt.contains(value, "://", false) ? "https://".concat(value) : value);
        String host = uri.getHost();
        // Only the lowercase schemes http and https pass, because the list comparison is
        // case-sensitive. A blank or missing host is reported and null is returned.
        if (host != null && !StringsKt.isBlank(host) && java.util.Arrays.asList(new String[]{"http", "https"}).contains(uri.getScheme())) {
            return uri;
        }
        ErrorLog.error("Invalid Tapo relay URL");
        return null;
    }

    /**
     * Called through IResultListener and does nothing here.
     */
    @Override
    public final void onStart() {}

    /**
     * Type erasure removes the cast to T, so a checked throwable passes without a throws clause.
     * The RuntimeException return type lets callers write throw sneakyThrow(x), so the compiler
     * sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
