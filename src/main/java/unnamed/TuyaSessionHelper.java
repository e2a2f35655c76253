/*
 * Builds, checks and reads frames for a local device link, and stores a Tuya account session along
 * with its sealed login credentials. Credentials are turned into JSON, sealed with AES/GCM using a
 * key from AppHelper.settingsHandler, and kept as base64 of the IV followed by the ciphertext;
 * parseCredentials reverses this. Session records hold sid, ecode, uid, region, fingerprint and
 * the sealed credentials. They are written through ContextCacheLoader, read back as a string by
 * loadSession through TuyaLoginEvent, and guarded by withSession. Frames start with newHeader, get
 * a body, then updateChecksum; readFrameHeader and parseFrames walk them. encryptPacket,
 * splitIntoChunks and decodeFrame run an MtpKey over 8-byte steps from offset 4. The lazily
 * created dataStore is the only shared state that is set here.
 */
package unnamed;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.DataStoreFactory;

import kotlin.text.Charsets;

import kotlin.text.StringsKt;

import kotlin.Pair;

import kotlin.ranges.IntRange;

import kotlin.ranges.RangesKt;

import kotlin.coroutines.CoroutineContext;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;


import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored Tuya sessions and credentials, local frame encoding, and a set of callback
 * implementations whose behaviour is selected by {@link #kind}.
 */
public final class TuyaSessionHelper {
    public static int loadCount;
    public static Bitmap placeholderBitmap;
    /**
     * Set once by getDataStore. It is volatile so that the unlocked first read there sees a store
     * that was published under the class lock.
     */
    public static volatile DataStore<String> dataStore;

    public static final TuyaSessionHelper KIND_1 = new TuyaSessionHelper((byte) 1);
    public static final TuyaSessionHelper KIND_2 = new TuyaSessionHelper((byte) 2);
    public static final TuyaSessionHelper KIND_4 = new TuyaSessionHelper((byte) 4);
    public static final TuyaSessionHelper KIND_6 = new TuyaSessionHelper((byte) 6);
    public static final TuyaSessionHelper KIND_7 = new TuyaSessionHelper((byte) 7);
    /**
     * The type bytes that readFrameHeader accepts after a header. Any other type makes it report
     * type 0 and skip no body.
     */
    public static final int[] validFrameTypes = {1, 2, 4, 6, 33, 36, 37};
    public static final TuyaSessionHelper KIND_9 = new TuyaSessionHelper((byte) 9);
    public static final TuyaSessionHelper KIND_10 = new TuyaSessionHelper((byte) 10);
    public static final TuyaSessionHelper KIND_11 = new TuyaSessionHelper((byte) 11);
    public static final TuyaSessionHelper KIND_12 = new TuyaSessionHelper((byte) 12);
    public static final TuyaSessionHelper KIND_13 = new TuyaSessionHelper((byte) 13);
    public static final TuyaSessionHelper KIND_14 = new TuyaSessionHelper((byte) 14);
    public static final TuyaSessionHelper KIND_15 = new TuyaSessionHelper((byte) 15);
    public static final TuyaSessionHelper KIND_16 = new TuyaSessionHelper((byte) 16);
    public static final TuyaSessionHelper KIND_17 = new TuyaSessionHelper((byte) 17);
    public static final TuyaSessionHelper KIND_18 = new TuyaSessionHelper((byte) 18);
    public static final TuyaSessionHelper KIND_19 = new TuyaSessionHelper((byte) 19);
    public static final TuyaSessionHelper KIND_20 = new TuyaSessionHelper((byte) 20);

    /**
     * Selects per-instance behaviour. In the code shown, only toString reads it: kind 4 prints
     * "{}".
     */
    public final byte kind;

    public TuyaSessionHelper(byte kind) {
        this.kind = kind;
    }

    /** Builds a framed local-link command. */
    public static byte[] buildFramedPacket(int payloadLen, boolean encrypted, byte[] ciphertextBody) {
        // The 6 extra bytes are the header that newHeader writes and updateChecksum fills. A
        // 10-byte payload gives a 16-byte frame.
        int frameLen = payloadLen + 6;
        // Bit 0x10 gives header byte 1 a value whose bits 5 and 6 are clear, so readFrameHeader
        // treats this frame as having the short 6-byte header. 0x80 marks an encrypted body.
        byte[] frame = newHeader(frameLen, (encrypted ? 0x80 : 0) | 0x10);
        ArrayUtils.copyInto(6, ciphertextBody, 0, frame, payloadLen);
        // The checksum must be computed last, because it covers the body bytes just copied in.
        updateChecksum(frame);
        return frame;
    }

    /** Builds a 24-byte-header packet carrying the sequence, tag, type and body length. */
    public static byte[] buildPacketWithCounters(int sequence, int tag, int type, byte[] optionalBody) {
        // The fixed header is 24 bytes. Bytes 5 and 16 to 19 are never written and stay zero.
        int len = 24 + optionalBody.length;
        byte[] packet = new byte[len];
        ByteIo.writeInt(0, sequence, packet);
        packet[4] = 81;
        ByteIo.writeShort(6, 0x80, packet);
        // This layout matches what parseFrames reads back: it compares the int at offset 0 with
        // its state and value arguments, and uses the int at offset 20 as the body length.
        ByteIo.writeInt(8, type, packet);
        ByteIo.writeInt(12, tag, packet);
        ByteIo.writeInt(20, optionalBody.length, packet);
        ArrayUtils.copyIntoWithDefaults(optionalBody, packet, 24, 0, 0, 12);
        return packet;
    }

    /** Wraps a payload in a packet and encrypts it block by block with the given key. */
    public static byte[] encryptPacket(int flags, MtpKey key, byte[] clear) {
        // Flag bit 0x08 sets the direction byte to 1. When bit 0x10 is clear, the result byte is 5
        // instead of 0.
        boolean ack = (flags & 0x08) != 0;
        boolean success = (flags & 0x10) != 0;
        int direction = ack ? 1 : 0;
        int result = success ? 0 : 5;
        int clearLen = clear.length;
        // The inner record is an 8-byte prefix (direction, result, a zero byte, an unused byte,
        // then a 32-bit time) followed by the clear payload.
        int senderLen = clearLen + 8;
        byte[] sender = new byte[senderLen];
        sender[0] = (byte) direction;
        sender[1] = (byte) result;
        sender[2] = 0;
        // Only the low 32 bits of the millisecond clock fit, so the value wraps and may be
        // negative.
        ByteIo.writeInt(4, (int) System.currentTimeMillis(), sender);
        ArrayUtils.copyIntoWithDefaults(clear, sender, 8, 0, 0, 12);

        // The outer packet is a 12-byte header plus the inner record: 12 + (clearLen + 8) =
        // clearLen + 20. The length at offset 2 covers the whole packet.
        int packetLen = clearLen + 20;
        byte[] packet = new byte[packetLen];
        packet[0] = 2;
        packet[1] = 2;
        ByteIo.writeShort(2, packetLen, packet);
        // Bytes 4 to 7 hold a fixed 32-bit value. Byte 8 stays zero and byte 9 is set to 2 just
        // after.
        ByteIo.writeInt(4, -1996488705, packet);
        packet[9] = 2;
        ByteIo.writeShort(10, senderLen, packet);
        ArrayUtils.copyIntoWithDefaults(sender, packet, 12, 0, 0, 12);

        // The key is stepped over 8-byte blocks starting at offset 4. With 10 clear bytes,
        // senderLen is 18 and packetLen is 30. That gives (18 + 8) / 8 = 3 blocks covering bytes 4
        // to 27, and bytes 28 and 29 are left as they are.
        int payloadLen = (senderLen + 8) / 8;
        for (int i = 0; i < payloadLen; i++) {
            key.encrypt((i << 3) + 4, packet);
        }
        return packet;
    }


    /**
     * Returns null when the input string is empty or has no non-empty "credentials" field. A blob
     * shorter than 28 bytes (the 12-byte IV plus the 16-byte GCM tag) is rejected. Cipher mode 2
     * is DECRYPT_MODE. A wrong key or altered data fails in doFinal, and a missing username,
     * password or countryCode throws JSONException.
     */
    public static TuyaCredentials parseCredentials(String data) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // The stored blob is the 12-byte GCM IV followed by the encrypted JSON.
        JSONObject credentials = data.length() == 0 ? null : new JSONObject(data);
        // optString gives an empty string for a missing key, so both an absent and an empty field
        // lead to null.
        String encoded = credentials == null ? null : credentials.optString("credentials");
        if (encoded == null || encoded.length() == 0) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] packed = Base64.getDecoder().decode(encoded);
        if (packed.length < 28) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        SecretKey key = AppHelper.settingsHandler.getTuyaSecretKey(false);
        byte[] iv = Arrays.copyOf(packed, 12);
        // The 128-bit tag length must match the one used when the blob was sealed by
        // encryptCredentials.
        cipher.init(2, key, new GCMParameterSpec(128, iv));
        byte[] plain = cipher.doFinal(packed, 12, packed.length - 12);
        JSONObject prefs = new JSONObject(new String(plain, Charsets.UTF_8));
        String u = prefs.getString("username");
        String p = prefs.getString("password");
        String c = prefs.getString("countryCode");
        return new TuyaCredentials(u, p, c);
    }

    /**
     * Decrypts a type-2 or type-4 packet in place. Only type 4 returns a range, which is the
     * payload from offset 4 up to the length field. Packets shorter than 4 bytes, or with any
     * other first byte, are left untouched and give null.
     */
    public static IntRange decodeFrame(byte[] packet, MtpKey key) {
        key.getClass();
        int headerOffset = packet.length < 4 ? -1 : packet[0] & 255;
        if (headerOffset == 2 || headerOffset == 4) {
            int lengthOffset = ByteIo.readShort(2, packet);
            // A length field below 4 or past the array end is replaced by the array length, so
            // decryption never runs outside the array.
            int end = 4 > lengthOffset || lengthOffset > packet.length ? packet.length : lengthOffset;
            // This uses the same block count as splitIntoChunks. A 1376-byte chunk gives (1376 -
            // 4) / 8 = 171 blocks, and its last 4 bytes were never encrypted.
            int blocks = (end - 4) / 8;
            for (int i = 0; i < blocks; i++) {
                key.decrypt((i << 3) + 4, packet);
            }
            // For type 4 the bound is re-clamped with a lower limit of 5. For example, a length
            // field of 30 in a 30-byte packet yields 4 until 30.
            int amountOffset = headerOffset == 4 ? (5 > lengthOffset || lengthOffset > packet.length ? packet.length : lengthOffset) : 0;
            if (headerOffset == 4) {
                return RangesKt.until(4, amountOffset);
            }
            return null;
        }
        return null;
    }

    /**
     * Throws IllegalArgumentException unless the username is not blank, the password is not empty,
     * and the country code is 1 to 5 digits with no leading zero. For example, "44" passes, but
     * "044" and "+44" fail, even though selectRegion accepts a leading "+".
     */
    public static String encryptCredentials(TuyaCredentials credentials) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        String username = credentials.username;
        String countryCode = credentials.countryCode;
        String password = credentials.password;
        boolean blank = StringsKt.isBlank(username);
        if (!blank && password.length() > 0) {
            Pattern pattern = Pattern.compile("[1-9][0-9]{0,4}");
            pattern.getClass();
            countryCode.getClass();
            if (pattern.matcher(countryCode).matches()) {
                Pair[] pairs = {new Pair("username", credentials.username), new Pair("password", password), new Pair("countryCode", countryCode)};
                String json = ByteIo.jsonOf(pairs).toString();
                json.getClass();
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // Cipher mode 1 is ENCRYPT_MODE. No IV is passed, so the provider picks one, and
                // it is read back with getIV before being stored.
                SecretKey key = AppHelper.settingsHandler.getTuyaSecretKey(true);
                cipher.init(1, key);
                Base64.Encoder encoder = Base64.getEncoder();
                byte[] iv = cipher.getIV();
                iv.getClass();
                byte[] plain = json.getBytes(Charsets.UTF_8);
                plain.getClass();
                byte[] sealed = cipher.doFinal(plain);
                sealed.getClass();
                // The IV comes first, followed by the ciphertext with its tag. This is the layout
                // that parseCredentials splits at byte 12.
                byte[] packed = ArrayUtils.concat(iv, sealed);
                String encoded = encoder.encodeToString(packed);
                encoded.getClass();
                return encoded;
            }
            throw new IllegalArgumentException("Failed requirement.");
        }
        throw new IllegalArgumentException("Failed requirement.");
    }

    /**
     * Returns the type found by readFrameHeader, or 0 when fewer than 6 bytes are given or the
     * first byte is not the 0xC0 marker that newHeader writes. Each sub-frame has a 24-byte header
     * whose int at offset 0 selects the session and whose int at offset 20 gives the body length.
     */
    public static int parseFrames(byte[] events, int count, ReliableSendSession stateToChecker, ReliableSendSession valueToChecker, int state, int value) {
        // Walks the sub-frames after the header and hands those of the two wanted types to their sessions.
        events.getClass();
        stateToChecker.getClass();
        valueToChecker.getClass();
        if (count < 6 || events[0] != -64) {
            return 0;
        }
        // The first value of the pair is where the sub-frames begin. The second is returned as the
        // result whatever the walk finds.
        Pair start = readFrameHeader(count, events);
        int searchOffset = ((Number) start.getFirst()).intValue();
        int rightValue = ((Number) start.getSecond()).intValue();
        while (searchOffset + 24 <= count) {
            int outerLen = ByteIo.readInt(searchOffset, events);
            int innerLen = ByteIo.readInt(searchOffset + 20, events);
            int nextOffset = searchOffset + 24 + innerLen;
            // A negative body length, or one that runs past count, stops the walk. Sub-frames
            // already handed over stay processed.
            if (innerLen < 0 || innerLen > count - searchOffset - 24) {
                return rightValue;
            }
            // value is tested before state, so if the two are equal, only valueToChecker receives
            // the sub-frame. Each session gets the whole sub-frame, header included: 24 + innerLen
            // bytes from searchOffset.
            if (outerLen == value) {
                valueToChecker.processInput(searchOffset, nextOffset - searchOffset, events);
            } else if (outerLen == state) {
                stateToChecker.processInput(searchOffset, nextOffset - searchOffset, events);
            }
            searchOffset = nextOffset;
        }
        return rightValue;
    }

    /**
     * XORs up to 12 sixteen-bit words from offset 6, which covers at most bytes 6 to 29, with word
     * i rotated left by i bits. For example, 0x8001 at i = 1 becomes 0x0003. A frame of length 10
     * stops after the words at 6 and 8.
     */
    public static void updateChecksum(byte[] frame) {
        int checksum = 0;
        for (int i = 0; i < 12; i++) {
            int offset = 6 + (i << 1);
            if (offset + 2 > frame.length) {
                break;
            }
            int value = ByteIo.readShort(offset, frame);
            checksum ^= ((value << i) | (value >>> (16 - i))) & 65535;
        }
        // The length bytes at offset 2 are folded in, so they must already be set. The result goes
        // into bytes 4 and 5, which lie outside the words being summed.
        ByteIo.writeShort(4, checksum ^ ByteIo.readShort(2, frame), frame);
    }


    /**
     * The length is split as its low 3 bits in byte 2 and the rest in byte 3. For example, 22
     * gives 6 and 2.
     */
    public static byte[] newHeader(int length, int version) {
        byte[] header = new byte[length];
        header[0] = -64;
        header[1] = (byte) version;
        header[2] = (byte) (length & 7);
        header[3] = (byte) (length >>> 3);
        return header;
    }

    /**
     * A null argument hands a TuyaLoginEvent (kind 2) to BackgroundLauncher.post and stores
     * nothing. Otherwise it blocks until ContextCacheLoader (kind 1) has run with a record whose
     * sid, ecode and uid are empty. An empty sid is the case that withSession sends through
     * CoroutineLambda.convert before running an action.
     */
    public static void syncCredentials(Context context, TuyaCredentials credentials) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, InterruptedException {
        if (credentials == null) {
            BackgroundLauncher.post((kotlin.jvm.functions.Function2) new TuyaLoginEvent(context, null, (byte) 2));
            return;
        }
        TuyaClient selected = selectRegion(credentials.countryCode);
        try {
            // encryptCredentials runs here, so invalid credentials throw before anything is
            // written.
            Pair[] pairs = {new Pair("sid", ""), new Pair("ecode", ""), new Pair("uid", ""), new Pair("region", selected.region), new Pair("fingerprint", selected.deviceId), new Pair("credentials", encryptCredentials(credentials))};
            String json = ByteIo.jsonOf(pairs).toString();
            json.getClass();
            kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new ContextCacheLoader(context, json, null, (byte) 1));
        } finally {
            // The client from selectRegion is cancelled whether the write succeeds or throws. Only
            // its region and deviceId are kept in the record.
            selected.cancel();
        }
    }

    /** Maps a calling code to a Tuya region and generates a fresh fingerprint. */
    public static TuyaClient selectRegion(String calling_code) {
        calling_code.getClass();
        // The code is trimmed and one leading "+" is removed before matching. " +1 " becomes "1"
        // and maps to "us", "+44" falls to the default "eu", "86" gives "cn" and "91" gives "in".
        // "1787" is matched as its own string, not by prefix.
        String h = StringsKt.removePrefix(StringsKt.trim((CharSequence) calling_code).toString(), "+");
        String key;
        switch (h) {
            case "1":
                key = "us";
                break;
            case "51":
                key = "us";
                break;
            case "52":
                key = "us";
                break;
            case "54":
                key = "us";
                break;
            case "55":
                key = "us";
                break;
            case "56":
                key = "us";
                break;
            case "57":
                key = "us";
                break;
            case "58":
                key = "us";
                break;
            case "60":
                key = "us";
                break;
            case "62":
                key = "us";
                break;
            case "63":
                key = "us";
                break;
            case "64":
                key = "us";
                break;
            case "66":
                key = "us";
                break;
            case "81":
                key = "us";
                break;
            case "82":
                key = "us";
                break;
            case "84":
                key = "us";
                break;
            case "86":
                key = "cn";
                break;
            case "91":
                key = "in";
                break;
            case "95":
                key = "us";
                break;
            case "502":
                key = "us";
                break;
            case "591":
                key = "us";
                break;
            case "593":
                key = "us";
                break;
            case "594":
                key = "us";
                break;
            case "595":
                key = "us";
                break;
            case "597":
                key = "us";
                break;
            case "598":
                key = "us";
                break;
            case "852":
                key = "us";
                break;
            case "853":
                key = "us";
                break;
            case "886":
                key = "us";
                break;
            case "1787":
                key = "us";
                break;
            default:
                key = "eu";
                break;
        }
        String deviceId = UUID.randomUUID().toString();
        deviceId.getClass();
        // A random UUID without its four hyphens is 32 hex characters, padded with '0' to 44.
        // Every call therefore makes a new fingerprint, which withSession compares against the
        // stored one.
        String fingerprint = StringsKt.padEnd(StringsKt.replace(deviceId, "-", "", false), 44, '0');
        TuyaConfig tuyaConfig = TuyaConfig.DEFAULT;
        return new TuyaClient(key, fingerprint, tuyaConfig);
    }

    /**
     * Bits 5 and 6 of byte 1 choose a 14-byte header (as set by buildTimestampPacket's 0x20) or a
     * 6-byte one (as set by buildFramedPacket's 0x10). An optional typed block follows: a zero
     * byte, a type from validFrameTypes and a 16-bit length. For a 6-byte header with type 33 and
     * length 16, the result is (22, 33); otherwise it is (headerLen, 0).
     */
    public static Pair readFrameHeader(int frameLen, byte[] frame) {
        frame.getClass();
        int headerLen = ((frame[1] >>> 5) & 3) != 0 ? 14 : 6;
        // At least 8 bytes must follow the header before the typed block is read, which keeps the
        // reads at headerLen + 1 and + 2 inside frameLen.
        if (frameLen >= headerLen + 8 && frame[headerLen] == 0) {
            int type = frame[headerLen + 1] & 255;
            if (ArrayUtils.contains(type, validFrameTypes)) {
                int len = ByteIo.readShort(headerLen + 2, frame);
                return new Pair(headerLen + len, type);
            }
        }
        return new Pair(headerLen, 0);
    }


    /**
     * Converts a missing session into a RetryableIOException carrying a message for the user.
     * Other failures from loadSession propagate unchanged.
     */
    public static TuyaAccount requireSession(Context context) throws RetryableIOException {
        TuyaAccount session = loadSession(context);
        if (session == null) {
            throw new RetryableIOException(false, "Link your Tuya account in Camera Settings");
        }
        return session;
    }

    /**
     * Rejects a session whose sid, ecode or uid is blank. The record is then handed to
     * BackgroundLauncher.post with ContextCacheLoader kind 2, instead of blocking as
     * syncCredentials does, so this method can return before the record is written.
     */
    public static void storeSession(TuyaClient region, Context context, LoginSession session, String username, String password, String countryCode) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        username.getClass();
        password.getClass();
        String sid = session.sid;
        String uid = session.uid;
        String ecode = session.ecode;
        if (StringsKt.isBlank(sid) || StringsKt.isBlank(ecode) || StringsKt.isBlank(uid)) {
            throw new IllegalArgumentException("Tuya returned an incomplete session");
        }
        Pair[] pairs = {new Pair("sid", sid), new Pair("ecode", ecode), new Pair("uid", uid), new Pair("region", region.region), new Pair("fingerprint", region.deviceId), new Pair("credentials", encryptCredentials(new TuyaCredentials(username, password, countryCode)))};
        String json = ByteIo.jsonOf(pairs).toString();
        json.getClass();
        BackgroundLauncher.post((kotlin.jvm.functions.Function2) new ContextCacheLoader(context, json, null, (byte) 2));
    }

    /**
     * Blocks on TuyaLoginEvent kind 0 to get the stored JSON. A missing key throws JSONException,
     * which sneakyThrow passes on unchanged even though the method declares no checked exceptions.
     */
    public static TuyaAccount loadSession(Context context) {
        // Cached local session; empty storage means no saved Tuya account exists.
        try {
            String str = (String) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new TuyaLoginEvent(context, null, (byte) 0));
            if (str.length() == 0) {
                return null;
            }
            JSONObject loadSessionJson = new JSONObject(str);
            return new TuyaAccount(
                new LoginSession(
                    Objects.requireNonNull(
                        loadSessionJson.getString("sid")
                    ),
                    Objects.requireNonNull(
                        loadSessionJson.getString("ecode")
                    ),
                    Objects.requireNonNull(
                        loadSessionJson.getString("uid")
                    )
                ),
                Objects.requireNonNull(
                    loadSessionJson.getString("region")
                ),
                Objects.requireNonNull(
                    loadSessionJson.getString("fingerprint")
                )
            );
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The stored account must match the client's fingerprint and region, so a client built by a
     * newer selectRegion call is refused. An empty sid is converted by CoroutineLambda (kind 26)
     * before the action runs.
     */
    public static Object withSession(Context context, TuyaClient region, TuyaSessionAction action) throws GatewayException, RetryableIOException {
        TuyaAccount account = requireSession(context);
        if (!(account.fingerprint.equals(region.deviceId) && account.region.equals(region.region))) {
            throw new IllegalStateException("Tuya account changed; reconnect");
        }

        LoginSession session = account.session;
        CoroutineLambda lambda = new CoroutineLambda(context, region, (byte) 26);
        Set set = TuyaErrorCodes.reloginCodes;
        if (session.sid.length() == 0) {
            return action.run((LoginSession) lambda.convert(session));
        }
        try {
            if (false) {
                throw (GatewayException) null;
            }
            return action.run(session);
        } catch (GatewayException e) {
            // Only GatewayException codes in TuyaErrorCodes.reloginCodes lead to a second attempt,
            // made with a converted session. That attempt is not caught, so the action runs at
            // most twice.
            if (!TuyaErrorCodes.reloginCodes.contains(e.code)) {
                throw e;
            }
            // Codes in the relogin set retry once with a fresh session.
            return action.run((LoginSession) lambda.convert(session));
        }
    }

    /**
     * Each chunk gets a 4-byte header of type 4 and a total length, which is the form that
     * decodeFrame returns a range for. Only whole 8-byte blocks are encrypted. For 3000 bytes, the
     * chunks are 1372, 1372 and 256 bytes, with 171, 171 and 32 blocks. An empty input gives an
     * empty list.
     */
    public static ArrayList splitIntoChunks(byte[] cmd, MtpKey crcKey) {
        // Splits data into chunks of at most 1372 bytes, each encrypted block by block.
        crcKey.getClass();
        // The initial capacity is the chunk count rounded up: (3000 + 1371) / 1372 = 3.
        ArrayList chunks = new ArrayList((cmd.length + 1372 - 1) / 1372);
        for (int off = 0; off < cmd.length; off += 1372) {
            int chunkLen = Math.min(1372, cmd.length - off);
            byte[] msg = new byte[chunkLen + 4];
            msg[0] = 4;
            msg[1] = 2;
            ByteIo.writeShort(2, msg.length, msg);
            ArrayUtils.copyInto(4, cmd, off, msg, off + chunkLen);
            int blockCount = chunkLen / 8;
            for (int block = 0; block < blockCount; block++) {
                crcKey.encrypt((block << 3) + 4, msg);
            }
            chunks.add(msg);
        }
        return chunks;
    }

    /**
     * Frame length is clearLen plus a 14-byte header. Byte 1 gets bit 0x20, so readFrameHeader
     * uses the long header, and the 8-byte timestamp at offsets 6 to 13 falls inside the words
     * summed by updateChecksum.
     */
    public static byte[] buildTimestampPacket(byte[] clear, int clearOff, int clearLen, long timestamp, boolean encrypted) {
        int frameLen = clearLen + 14;
        byte[] frame = newHeader(frameLen, 0x20 | (encrypted ? 0x80 : 0));
        ByteIo.writeLong(6, timestamp, frame);
        ArrayUtils.copyInto(14, clear, clearOff, frame, clearOff + clearLen);
        updateChecksum(frame);
        return frame;
    }

    /**
     * Uses double-checked locking on the volatile field, so at most one store is created per
     * process. The context given by whichever caller creates it is the one passed to FileProducer.
     */
    public static DataStore<String> getDataStore(Context context) {
        DataStore<String> store = dataStore;
        if (store == null) {
            DataStore<String> created;
            synchronized (TuyaSessionHelper.class) {
                created = dataStore;
                if (created == null) {
                    created = DataStoreFactory.INSTANCE.create(PlainStringSerializer.SHARED, new FileProducer(context, (byte) 7));
                    dataStore = created;
                }
            }
            return created;
        }
        return store;
    }



    @Override
    public final String toString() {
        switch (this.kind) {
            case 4:
                return "{}";
            default:
                return super.toString();
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original throwable is thrown as is. The
        // declared return type only lets callers write "throw sneakyThrow(e)"; the method never
        // returns.
        throw (T) thrown;
    }
}
