/*
 * Converts an .e2e recording into an MPEG transport stream. decryptRecording scans for packet
 * headers with findFrameStart and reads their little-endian fields with readUint32LE and
 * readUint48LE. It decrypts video and audio payloads with an RSA private key, a cloud AES-GCM key
 * or a key built by derivePicCodeKey, then passes the results to a TsMuxer. Video chunks that
 * share a timestamp collect in shared holders until flushPendingFrame emits them, which happens on
 * each timestamp change and once more after the scan. toPtsTicks fixes its base from the first
 * timestamp it sees, so audio and video share one clock, and parseRsaPrivateKey supplies the
 * PrivateKey that decryptRecording takes.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Declared abstract and holds only static members, so it works as a namespace of helpers.
 */
public abstract class EufyCrypto {
    // Prepended to video frames that do not start with an access unit delimiter (NAL type 9)
    public static final byte[] EMPTY = {};
    /**
     * Marker at the start of each packet header; findFrameStart compares data against its first
     * four bytes.
     */
    public static final byte[] FRAME_MAGIC;
    /**
     * Additional authenticated data fed to each AES-GCM decryption in decryptAesGcm; if it differs
     * from what was used when encrypting, the tag check fails.
     */
    public static final byte[] AAD;

    static {
        // A fixed UTF-8 charset keeps the byte form independent of the platform default.
        Charset charset = kotlin.text.Charsets.UTF_8;
        FRAME_MAGIC = "".getBytes(charset);
        AAD = "eufy security".getBytes(charset);
    }

    /**
     * Normalises the key text and Base64-decodes it, trims the result to its outer DER SEQUENCE,
     * then tries it as a PKCS#8 key as-is and inside a built envelope. Every throwable is rethrown
     * unchanged through sneakyThrow.
     */
    public static PrivateKey parseRsaPrivateKey(String der) throws IOException {
        try {
            String clean = StringsKt.replace(der, "", "", false);
            Pattern compile = Pattern.compile("");
            String replaceAll = compile.matcher(clean).replaceAll("");
            Pattern compile2 = Pattern.compile("");
            String replaceAll2 = compile2.matcher(replaceAll).replaceAll("");
            byte[] derBytes;
            try {
                Base64.Decoder decoder = Base64.getDecoder();
                // Maps the URL-safe alphabet ('-' and '_') onto the standard one, so text in
                // either encoding decodes with the basic decoder.
                String replace = replaceAll2.replace('-', '+');
                String replace2 = replace.replace('_', '/');
                derBytes = decoder.decode(replace2);
            } catch (IllegalArgumentException e) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < replaceAll2.length(); i++) {
                    char charAt = replaceAll2.charAt(i);
                    if (!Character.isLetterOrDigit(charAt) && !StringsKt.contains("+/=-_", charAt, false)) {
                        sb.append(charAt);
                    }
                }
                String invalidChars = sb.toString();
                int length = invalidChars.length();
                Collection collection;
                // Distinct characters are kept in first-seen order: an empty set, a one-element
                // set, or a LinkedHashSet whose initial capacity is capped at 128.
                if (length != 0) {
                    if (length != 1) {
                        collection = new LinkedHashSet<>(kotlin.collections.MapsKt.mapCapacity(Math.min(invalidChars.length(), 128)));
                        for (int index = 0; index < invalidChars.length(); index++) {
                            collection.add(invalidChars.charAt(index));
                        }
                    } else {
                        collection = kotlin.collections.SetsKt.setOf(invalidChars.charAt(0));
                    }
                } else {
                    collection = kotlin.collections.SetsKt.emptySet();
                }
                throw new IOException("Invalid Eufy cipher RSA key (" + replaceAll2.length() + " chars, invalid chars "
                        + collection + ")", e);
            }
            // The first eight decoded bytes, rendered through ByteKeyCodec, appear only in error
            // messages.
            String prefixHex = CollectionUtils.joinToString(ArraysKt.take(derBytes, 8), "", null, null,
                    new ByteKeyCodec((byte) 14), 30);
            byte[] derNormalized;
            // Cut the buffer down to the outer DER SEQUENCE (tag 0x30) and its declared length
            sequence: {
                if (derBytes.length >= 2 && derBytes[0] == 48) {
                    byte lengthByte = derBytes[1];
                    // Short form: a length byte below 128 is the content length itself, behind a
                    // two-byte header.
                    int shortLength = lengthByte & 0xff;
                    ObjectPair lengthAndHeader;
                    // Long form: the low seven bits count the length bytes that follow, and only 1
                    // to 3 are accepted. For example, 30 82 04 A8 gives two length bytes, a header
                    // of 4, a length of 0x04A8 = 1192 and a total of 1196.
                    if (shortLength >= 128) {
                        int lengthBytes = lengthByte & 0x7f;
                        if (1 > lengthBytes || lengthBytes >= 4) {
                            derNormalized = null;
                            break sequence;
                        }
                        int headerSize = lengthBytes + 2;
                        if (derBytes.length < headerSize) {
                            derNormalized = null;
                            break sequence;
                        }
                        IntRange exclusiveRange = CoreUtils2.exclusiveRange(0, lengthBytes);
                        Number number = 0;
                        Iterator it = exclusiveRange.iterator();
                        while (true) {
                            IntRangeIterator spanIterator = (IntRangeIterator) it;
                            if (!spanIterator.hasMore) {
                                break;
                            }
                            int index = spanIterator.nextInt();
                            // Accumulates the length bytes big-endian, starting right after the
                            // tag and count byte at index 2.
                            number = number.intValue() << 8 | derBytes[index + 2] & 0xff;
                        }
                        lengthAndHeader = new ObjectPair(number, headerSize);
                    } else {
                        lengthAndHeader = new ObjectPair(shortLength, 2);
                    }
                    int intValue = ((Number) lengthAndHeader.first).intValue();
                    int totalLength = ((Number) lengthAndHeader.second).intValue() + intValue;
                    // Bytes past the declared SEQUENCE are dropped; a declared length that runs
                    // beyond the buffer rejects the key.
                    if (totalLength <= derBytes.length) {
                        derNormalized = Arrays.copyOf(derBytes, totalLength);
                    } else {
                        derNormalized = null;
                    }
                } else {
                    derNormalized = null;
                }
            }
            // A null here means the data was not a SEQUENCE or its length was malformed; that case
            // ends at the ErrorLog.fail below.
            if (derNormalized != null) {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                ArrayList arrayList = new ArrayList<>();
                ObjectPair[] candidates = new ObjectPair[2];
                candidates[0] = new ObjectPair("", derNormalized);
                // Second candidate wraps the key in an outer DER structure with encoded lengths
                byte[] versionBytes = {};
                byte[] keyOctets = ArraysKt.plus(ArraysKt.plus(new byte[]{}, encodeDerLength(derNormalized.length)),
                        derNormalized);
                // The lengths are computed from the actual sizes of the inner parts, innermost
                // first, because each outer length must cover the inner header bytes too.
                byte[] wrappedBody = ArraysKt.plus(ArraysKt.plus(versionBytes, new byte[]{}), keyOctets);
                byte[] wrapped = ArraysKt.plus(ArraysKt.plus(new byte[]{}, encodeDerLength(wrappedBody.length)),
                        wrappedBody);
                candidates[1] = new ObjectPair("", wrapped);
                // Candidates are tried in order and the first one KeyFactory accepts is returned;
                // each failure message is collected for the final exception.
                for (ObjectPair objectPair : (List<ObjectPair>) ArrayUtils.listOf(candidates)) {
                    String str = (String) objectPair.first;
                    byte[] keyBytes = (byte[]) objectPair.second;
                    try {
                        return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
                    } catch (Exception e2) {
                        arrayList.add(str + ": " + e2.getMessage());
                    }
                }
                throw new IOException(new StringBuilder("Unsupported Eufy cipher RSA key (").append(derBytes.length)
                        .append(" bytes, starts with ").append(prefixHex).append("): ").append(arrayList).toString());
            }
            ErrorLog.fail("Invalid Eufy cipher RSA key DER (" + derBytes.length
                    + " bytes, starts with " + prefixHex + ")");
            return null;
        } catch (Throwable thrown) {
            // Any throwable, including the IOExceptions raised above, leaves through sneakyThrow
            // as-is instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decrypts a GCM payload whose 16-byte tag sits apart from the ciphertext. The ciphertext runs
     * from payloadOffset to the end of data and is fed first, and the tag at tagOffset goes to
     * doFinal last, so verification happens on completion. The result is doFinal's return value.
     * In the stream-type-8 video layout, the tag is at 151..166, the nonce at 167..178 and the
     * ciphertext from 179.
     */
    public static byte[] decryptAesGcm(byte[] data, int tagOffset, int payloadOffset, byte[] key, GCMParameterSpec spec)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, new SecretKeySpec(key, "AES"), spec);
        // GCM requires the AAD to be supplied before any ciphertext.
        cipher.updateAAD(AAD);
        cipher.update(data, payloadOffset, data.length - payloadOffset);
        return cipher.doFinal(data, tagOffset, 16);
    }

    // The AES key is RSA-encrypted at offset 22; one AES block follows at 151, the rest is plain
    public static byte[] decryptRsaKeyframe(byte[] frame, int length, PrivateKey key) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // PKCS#1 v1.5 unwrap of the 128-byte block at offset 22, which matches a 1024-bit modulus.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(2, key);
        byte[] aesKey = rsa.doFinal(frame, 22, 128);
        // Only AES-128, AES-192 and AES-256 key lengths are accepted.
        if (aesKey.length != 16 && aesKey.length != 24 && aesKey.length != 32) {
            ErrorLog.fail("Invalid Eufy keyframe AES key size " + aesKey.length);
            return null;
        }
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(2, new SecretKeySpec(aesKey, "AES"));
        // The output is the 128 decrypted bytes followed by bytes 279..length, which is length-151
        // bytes in all; with length 1000 that is 128 + 721 = 849. The caller guarantees that
        // length is at least 279.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(length - 151);
        stream.write(aes.doFinal(frame, 151, 128));
        stream.write(frame, 279, length - 279);
        return stream.toByteArray();
    }

    /**
     * Decrypts one 128-byte AES-ECB block at offset 22 with the pic-code key and appends the plain
     * bytes from 150 onward, so the output is length-22 bytes long (500 gives 128 + 350 = 478).
     * checkStartCode is passed as true only for the first chunk of a frame.
     */
    public static byte[] decryptV1Keyframe(int length, boolean checkStartCode, byte[] frame, byte[] key)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        if (length >= 150) {
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(2, new SecretKeySpec(key, "AES"));
            byte[] decrypted = aes.doFinal(frame, 22, 128);
            if (checkStartCode) {
                // The decrypted block must begin with an Annex B start code
                if (4 > decrypted.length || decrypted[0] != 0 || decrypted[1] != 0) {
                    ErrorLog.fail("Eufy v1 keyframe does not decrypt");
                    return null;
                }
                byte third = decrypted[2];
                if (third != 1 && (third != 0 || decrypted[3] != 1)) {
                    ErrorLog.fail("Eufy v1 keyframe does not decrypt");
                    return null;
                }
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream(length - 22);
            stream.write(decrypted);
            stream.write(frame, 150, length - 150);
            return stream.toByteArray();
        }
        ErrorLog.fail("Eufy v1 keyframe is too short");
        return null;
    }

    public static byte[] encodeDerLength(int i) {
        // DER definite length: the short form below 128, otherwise 0x81 (-127) plus one byte, or
        // 0x82 (-126) plus two big-endian bytes. For example, 300 encodes as 82 01 2C.
        return i < 128 ? new byte[]{(byte) i} : i < 256 ? new byte[]{-127, (byte) i} : new byte[]{-126, (byte) (i >> 8), (byte) i};
    }

    public static final String encodeSlice(int start, int end, byte[] data) {
        // Both bounds are clamped into [0, data.length] before slicing, and each byte is rendered
        // through ByteKeyCodec with no separators.
        return ArraysKt.joinToString(ArraysKt.copyOfRange(data, CoreUtils2.coerceInInt(start, 0, data.length),
                CoreUtils2.coerceInInt(end, 0, data.length)), "", "", "", -1, "...", (kotlin.jvm.functions.Function1) new ByteKeyCodec((byte) 16));
    }

    public static final int digitAt(int index, String text) {
        // Returns the decimal value of the character, or 0 when it is not a digit; an index
        // outside the text throws.
        Integer digit = CharsKt.digitToIntOrNull(text.charAt(index));
        if (digit != null) {
            return digit;
        }
        return 0;
    }

    public static int findFrameStart(int start, byte[] data) {
        while (true) {
            byte[] magic = FRAME_MAGIC;
            // Stops with -1 once fewer than FRAME_MAGIC.length bytes remain from start; otherwise
            // it moves forward one byte at a time until the first four bytes match.
            if (magic.length + start > data.length) {
                return -1;
            }
            if (data[start] == magic[0] && data[start + 1] == magic[1] && data[start + 2] == magic[2]
                    && data[start + 3] == magic[3]) {
                return start;
            }
            start++;
        }
    }

    public static boolean isPlainRecording(byte[] data) {
        // True only when data is longer than 290 bytes, byte 290 is zero, and the first ten bytes
        // are ASCII digits (48..57). Those ten bytes are the header that derivePicCodeKey
        // receives.
        if (data.length > 290 && data[290] == 0) {
            IntRange range = CoreUtils2.exclusiveRange(0, 10);
            if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                Iterator it = range.iterator();
                byte value;
                do {
                    IntRangeIterator spanIterator = (IntRangeIterator) it;
                    if (!spanIterator.hasMore) {
                        return true;
                    }
                    value = data[spanIterator.nextInt()];
                } while (48 <= value && value < 58);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the pic-code key from three parts: a salt taken from digits of codeInfo's second
     * field, a suffix of secret chosen by its last digit, and a hash of the header's leading
     * number. These are mixed through SHA-256 and a byte-wise pass, and the key is the first 16
     * characters of the rendered upper half of that digest, as UTF-8.
     */
    public static byte[] derivePicCodeKey(String secret, String codeInfo, String header) {
        try {
            if (secret.length() > 0 && header.length() == 10) {
                List parts = StringsKt.split(codeInfo, new char[]{}, false, 0);
                String field;
                // The second field is used only when codeInfo splits into three or more parts;
                // otherwise the field is empty and the default salt of 100 applies.
                if (parts.size() >= 3) {
                    field = (String) parts.get(1);
                } else {
                    field = "";
                }
                int length = field.length();
                int salt;
                if (length == 6 || length == 9) {
                    List digits;
                    if (length == 9) {
                        digits = ArrayUtils.listOf(new Integer[]{digitAt(0, field), digitAt(5, field), digitAt(6, field), digitAt(8, field)});
                    } else {
                        digits = ArrayUtils.listOf(new Integer[]{digitAt(0, field), digitAt(1, field), digitAt(3, field), digitAt(5, field)});
                    }
                    int first = ((Number) digits.get(0)).intValue();
                    int second = ((Number) digits.get(1)).intValue();
                    int third = ((Number) digits.get(2)).intValue();
                    // A third digit below 5 is counted twice. Field "123456" picks 1, 2, 4 and 6,
                    // giving 1+2+4+4+6 = 17; field "123456789" picks 1, 6, 7 and 9, giving 1+6+7+9
                    // = 23.
                    salt = ((Number) digits.get(3)).intValue() + (first + second + third + (third >= 5 ? 0 : third));
                } else {
                    salt = 100;
                }
                Integer lastDigit = CharsKt.digitToIntOrNull(StringsKt.last(secret));
                // The last digit of secret, mod 10 and capped at the length, picks the suffix
                // start. "abcdef3" with salt 17 gives "def3" + "17" = "def317"; a last character
                // that is not a digit keeps the whole secret.
                String salted = secret.substring(Math.min((lastDigit != null ? lastDigit.intValue() : 0) % 10, secret.length()))
                        + salt;
                // Only the leading digits after the first two header characters count. Header
                // "0100012345" yields "00012345", which parses to 12345; no leading digits give 0.
                String serial = StringsKt.trim((CharSequence) header.substring(2)).toString();
                int serialLength = serial.length();
                for (int i = 0; i < serialLength; i++) {
                    if (!Character.isDigit(serial.charAt(i))) {
                        serial = serial.substring(0, i);
                        break;
                    }
                }
                Long parsed = StringsKt.toLongOrNull(serial, 10);
                long serialNumber = parsed != null ? parsed.longValue() : 0L;
                MessageDigest seedDigest = MessageDigest.getInstance("");
                // The number is concatenated as text, not added: salt 17 and serial 12345 give the
                // seed "98312345".
                String seed = "" + (1000 - salt) + serialNumber;
                Charset charset = kotlin.text.Charsets.UTF_8;
                byte[] seedHash = seedDigest.digest(seed.getBytes(charset));
                String seedHex = ArraysKt.joinToString(seedHash, "", "", "", -1, "...", (kotlin.jvm.functions.Function1) new ByteKeyCodec((byte) 15));
                MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                byte[] mixed = sha256.digest(("01" + salted + seedHex).getBytes(charset));
                // Each byte is mixed with its right neighbour, and byte 31 with byte 10, which was
                // already rewritten by then. Even positions take the sum mod 256 when either value
                // is below 125 (100 and 200 give 44). Odd positions and position 31 take the
                // absolute difference when either value is above 126 (200 and 50 give 150).
                for (int i = 0; i < 32; i++) {
                    int current = mixed[i] & 0xff;
                    int next = (i == 31 ? mixed[10] : mixed[i + 1]) & 0xff;
                    if (i != 31 && (i & 1) == 0) {
                        if (current < 125 || next < 125) {
                            mixed[i] = (byte) (current + next);
                        }
                    } else if (current > 126 || next > 126) {
                        mixed[i] = (byte) (current > next ? current - next : next - current);
                    }
                }
                // Uses the same rendering as the seed hash over digest bytes 16..31 and keeps the
                // first 16 characters as the key.
                return ArraysKt.joinToString(ArraysKt.copyOfRange(mixed, 16, 32), "", "", "", -1, "...", (kotlin.jvm.functions.Function1) new ByteKeyCodec((byte) 15))
                        .substring(0, 16).getBytes(kotlin.text.Charsets.UTF_8);
            }
            // Reached when secret is empty or the header is not exactly ten characters.
            Errors.illegalArgument("Invalid pic code input");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Demuxes and decrypts every packet into TS bytes, filling stats along the way. A decryption
     * failure does not stop the scan: the first exception is kept, later packets that need
     * decryption count as dropped, and at the end a stored error replaces the output with a
     * failure. The pic-code key is derived only for non-empty secret and codeInfo when
     * isPlainRecording accepts the data.
     */
    public static byte[] decryptRecording(byte[] data, PrivateKey privateKey, RecordingStats stats, byte[] cloudKey,
            String secret, String codeInfo) throws IOException {
        byte[] picCodeKey;
        if (secret != null && secret.length() != 0 && codeInfo != null && codeInfo.length() != 0 && isPlainRecording(data)) {
            picCodeKey = derivePicCodeKey(secret, codeInfo, new String(data, 0, 10, kotlin.text.Charsets.UTF_8));
        } else {
            picCodeKey = null;
        }
        stats.usedPicCode = picCodeKey != null;
        TsMuxer tsMuxer = new TsMuxer(0, 15, false);
        // Initial capacity of about 110% of the input, to allow for TS packet overhead.
        ByteArrayOutputStream output = new ByteArrayOutputStream(data.length / 10 + data.length);
        output.write(tsMuxer.header());
        // These holders are shared with flushPendingFrame and toPtsTicks so those methods can
        // update them in place; -1 means unset.
        Ref.LongRef ptsBase = new Ref.LongRef();
        ptsBase.element = -1L;
        ApiResponse pendingFrame = new ApiResponse();
        Ref.LongRef pendingTimestamp = new Ref.LongRef();
        pendingTimestamp.element = -1L;
        Ref.BooleanRef pendingKeyFrame = new Ref.BooleanRef();
        int offset = findFrameStart(0, data);
        if (offset >= 0) {
            long droppedTimestamp = -1L;
            Throwable error = null;
            ValueAnimator2 v5Key = null;
            while (offset >= 0) {
                // The 16-byte header holds the marker at 0..3, the packet type at 4..5, the
                // payload length at 6..9, the stream type at 10 and the encryption flag at 13, all
                // little-endian.
                int payloadStart = offset + 16;
                if (payloadStart > data.length) {
                    break;
                }
                // The next packet must begin exactly where the last payload ended; if it does not,
                // the scan resyncs by searching forward from the next byte.
                if (findFrameStart(offset, data) != offset) {
                    offset++;
                    offset = findFrameStart(offset, data);
                    continue;
                }
                int packetType = data[offset + 4] & 0xff | (data[offset + 5] & 0xff) << 8;
                long payloadLength = readUint32LE(offset + 6, data);
                int streamType = data[offset + 10] & 0xff;
                stats.streamTypes.add(streamType);
                int encryption = data[offset + 13] & 0xff;
                // A zero length or a payload running past the buffer ends the scan; the pending
                // frame is still flushed afterwards.
                if (payloadLength <= 0L || payloadStart + payloadLength > data.length) {
                    break;
                }
                // The offset moves past the payload before the payload is handled, so each
                // continue below goes straight on to the next packet.
                offset = (int) payloadLength + payloadStart;
                byte[] payload = ArraysKt.copyOfRange(data, payloadStart, offset);
                // Packet type 1300 carries video, 1301 carries ADTS audio
                if (packetType == 1300) {
                    // Routing: stream type 5 with encryption takes the GCM path with a cached key
                    // in the else branch, stream type 8 uses the cloud key, and everything else,
                    // including unencrypted type 5, uses the 22-byte legacy header.
                    if (streamType != 5 || encryption <= 0) {
                        if (streamType == 8) {
                            // The stream-type-8 header holds the declared length at 0, flags at 4
                            // and a six-byte timestamp at 14; the frame data starts at 179.
                            if (payload.length >= 179) {
                                long declaredLength = readUint32LE(0, payload);
                                long timestamp = readUint48LE(14, payload);
                                byte[] frameData;
                                if (encryption == 0) {
                                    frameData = ArraysKt.copyOfRange(payload, 179, payload.length);
                                } else {
                                    frameData = null;
                                    // Once an error is stored, the cloud key is not tried again.
                                    if (cloudKey != null && error == null) {
                                        try {
                                            frameData = decryptAesGcm(payload, 151, 179, cloudKey,
                                                    new GCMParameterSpec(128, payload, 167, 12));
                                        } catch (Exception e) {
                                            error = e;
                                        }
                                    }
                                    if (frameData != null) {
                                        // Plaintext is trimmed to a positive declared length
                                        // shorter than itself; declared 1000 with 1008 decrypted
                                        // bytes keeps 1000.
                                        if (1L <= declaredLength && declaredLength < frameData.length) {
                                            frameData = Arrays.copyOf(frameData, (int) declaredLength);
                                        }
                                    }
                                }
                                // Once a chunk of some timestamp fails, earlier chunks of that
                                // frame are flushed as they are, and later chunks with the same
                                // timestamp are skipped.
                                if (timestamp != droppedTimestamp) {
                                    if (timestamp != pendingTimestamp.element) {
                                        flushPendingFrame(pendingFrame, output, tsMuxer, pendingTimestamp, pendingKeyFrame, stats, ptsBase);
                                    }
                                    if (frameData == null) {
                                        flushPendingFrame(pendingFrame, output, tsMuxer, pendingTimestamp, pendingKeyFrame, stats, ptsBase);
                                        stats.droppedFrames++;
                                        droppedTimestamp = timestamp;
                                        continue;
                                    }
                                    // The first chunk of a frame sets its timestamp and key flag
                                    // from bit 0 of byte 4; later chunks only append.
                                    if (pendingFrame.value == null) {
                                        pendingFrame.value = new ByteArrayOutputStream();
                                        pendingTimestamp.element = timestamp;
                                        pendingKeyFrame.element = (payload[4] & 1) == 1;
                                    }
                                    ((ByteArrayOutputStream) pendingFrame.value).write(frameData);
                                }
                            }
                        } else if (payload.length >= 22) {
                            long declaredLength = readUint32LE(0, payload);
                            // The end is capped by the payload size: declared 5000 in a 3000-byte
                            // payload gives end 3000.
                            int end = (int) Math.min(payload.length, 22L + declaredLength);
                            long timestamp = readUint48LE(14, payload);
                            boolean keyFlag = (payload[4] & 1) == 1;
                            // The pic-code path needs 150 bytes (decryptV1Keyframe's minimum) and
                            // the RSA path needs 279 (RSA block plus AES block). Shorter packets
                            // marked encrypted are copied as plain data from offset 22.
                            boolean encrypted = picCodeKey != null ? encryption > 0 && end >= 150 : encryption > 0 && end >= 279;
                            byte[] frameData;
                            if (picCodeKey != null && encrypted) {
                                if (error != null) {
                                    frameData = null;
                                } else {
                                    try {
                                        frameData = decryptV1Keyframe(end, timestamp != pendingTimestamp.element, payload, picCodeKey);
                                    } catch (Exception e) {
                                        error = e;
                                        frameData = null;
                                    }
                                }
                            } else if (!encrypted) {
                                frameData = ArraysKt.copyOfRange(payload, 22, end);
                            } else if (privateKey == null || error != null) {
                                frameData = null;
                            } else {
                                try {
                                    frameData = decryptRsaKeyframe(payload, end, privateKey);
                                } catch (Exception e) {
                                    error = e;
                                    frameData = null;
                                }
                            }
                            if (timestamp != droppedTimestamp) {
                                if (timestamp != pendingTimestamp.element) {
                                    flushPendingFrame(pendingFrame, output, tsMuxer, pendingTimestamp, pendingKeyFrame, stats, ptsBase);
                                }
                                if (frameData == null) {
                                    flushPendingFrame(pendingFrame, output, tsMuxer, pendingTimestamp, pendingKeyFrame, stats, ptsBase);
                                    stats.droppedFrames++;
                                    droppedTimestamp = timestamp;
                                    continue;
                                }
                                if (pendingFrame.value == null) {
                                    pendingFrame.value = new ByteArrayOutputStream();
                                    pendingTimestamp.element = timestamp;
                                    // Decrypted chunks are marked as key frames whatever their
                                    // flag bit says.
                                    pendingKeyFrame.element = encrypted || keyFlag;
                                }
                                ((ByteArrayOutputStream) pendingFrame.value).write(frameData);
                            }
                        }
                    } else {
                        // Payloads of 167 bytes or fewer are skipped without counting as dropped.
                        if (payload.length <= 167) {
                            continue;
                        }
                        long declaredLength = readUint32LE(0, payload);
                        long timestamp = readUint48LE(14, payload);
                        byte[] frameData = null;
                        // The key and nonce come from the RSA block of the first such packet and
                        // are cached in v5Key for all later video and audio packets of this type.
                        if (error == null && (v5Key != null || privateKey != null)) {
                            try {
                                if (v5Key == null) {
                                    // The RSA-decrypted secret holds the AES key followed by the GCM nonce
                                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                                    rsa.init(2, privateKey);
                                    byte[] v5Secret = rsa.doFinal(payload, 22, 128);
                                    // At least 48 bytes are needed: the AES-256 key at 0..31 and a
                                    // 16-byte nonce at 32..47.
                                    if (v5Secret.length >= 48) {
                                        byte[] keyBytes = Arrays.copyOf(v5Secret, 32);
                                        GCMParameterSpec spec = new GCMParameterSpec(128, v5Secret, 32, 16);
                                        v5Key = new ValueAnimator2(keyBytes, spec, (byte) 18);
                                    } else {
                                        ErrorLog.fail("Invalid Eufy v5 secret size " + v5Secret.length);
                                        v5Key = null;
                                    }
                                }
                                // The tag is at 151..166 and the ciphertext starts at 167.
                                frameData = decryptAesGcm(payload, 151, 167, (byte[]) v5Key.primary, (GCMParameterSpec) v5Key.secondary);
                            } catch (Exception e) {
                                error = e;
                                frameData = null;
                            }
                        }
                        if (frameData != null) {
                            if (1L <= declaredLength && declaredLength < frameData.length) {
                                frameData = Arrays.copyOf(frameData, (int) declaredLength);
                            }
                        }
                        if (timestamp != droppedTimestamp) {
                            if (timestamp != pendingTimestamp.element) {
                                flushPendingFrame(pendingFrame, output, tsMuxer, pendingTimestamp, pendingKeyFrame, stats, ptsBase);
                            }
                            if (frameData == null) {
                                flushPendingFrame(pendingFrame, output, tsMuxer, pendingTimestamp, pendingKeyFrame, stats, ptsBase);
                                stats.droppedFrames++;
                                droppedTimestamp = timestamp;
                            } else {
                                if (pendingFrame.value == null) {
                                    pendingFrame.value = new ByteArrayOutputStream();
                                    pendingTimestamp.element = timestamp;
                                    pendingKeyFrame.element = (payload[4] & 1) == 1;
                                }
                                ((ByteArrayOutputStream) pendingFrame.value).write(frameData);
                            }
                        }
                    }
                } else if (packetType == 1301) {
                    if (streamType == 5 && encryption > 0) {
                        // This audio needs v5Key, which only a video packet sets, so audio that
                        // arrives before the first such video packet is skipped.
                        if (payload.length > 32 && v5Key != null) {
                            byte[] audio;
                            try {
                                // The layout is the tag at 16..31, the ciphertext from 32 and the
                                // timestamp at 8.
                                audio = decryptAesGcm(payload, 16, 32, (byte[]) v5Key.primary, (GCMParameterSpec) v5Key.secondary);
                            } catch (Exception e) {
                                error = e;
                                continue;
                            }
                            // Checks for the ADTS syncword 0xFFF: byte 0 is 0xFF and the high
                            // nibble of byte 1 is 0xF. Anything else is silently dropped.
                            if (audio.length >= 7 && audio[0] == -1 && (audio[1] & 0xf0) == 240) {
                                output.write(tsMuxer.audioPacket(toPtsTicks(ptsBase, readUint48LE(8, payload)), 0, audio.length, audio));
                                stats.audioFrames++;
                            }
                        }
                    } else if (streamType == 8) {
                        if (payload.length > 44) {
                            byte[] audio;
                            if (encryption == 0) {
                                audio = ArraysKt.copyOfRange(payload, 44, payload.length);
                            } else {
                                if (cloudKey == null || error != null) {
                                    continue;
                                }
                                try {
                                    // The tag is at 16..31, the 12-byte nonce at 32..43 and the
                                    // ciphertext from 44.
                                    audio = decryptAesGcm(payload, 16, 44, cloudKey, new GCMParameterSpec(128, payload, 32, 12));
                                } catch (Exception e) {
                                    error = e;
                                    continue;
                                }
                            }
                            if (audio.length >= 7 && audio[0] == -1 && (audio[1] & 0xf0) == 240) {
                                output.write(tsMuxer.audioPacket(toPtsTicks(ptsBase, readUint48LE(8, payload)), 0, audio.length, audio));
                                stats.audioFrames++;
                            }
                        }
                    } else if (payload.length >= 16) {
                        long declaredLength = readUint32LE(0, payload);
                        // Plain audio follows a 16-byte header. A 200-byte payload that declares
                        // 500 yields 184 bytes.
                        int audioLength = (int) Math.min(payload.length, 16L + declaredLength) - 16;
                        if (audioLength >= 7 && payload[16] == -1 && (payload[17] & 0xf0) == 240) {
                            // Passes the payload with offset 16 instead of copying the audio out.
                            output.write(tsMuxer.audioPacket(toPtsTicks(ptsBase, readUint48LE(8, payload)), 16, audioLength, payload));
                            stats.audioFrames++;
                        }
                    }
                }
            }
            // Emits the last frame still buffered when the scan ends.
            flushPendingFrame(pendingFrame, output, tsMuxer, pendingTimestamp, pendingKeyFrame, stats, ptsBase);
            // A stored error wins over the output, even when frames were produced.
            if (error == null) {
                if (stats.videoFrames == 0 && stats.audioFrames == 0) {
                    ErrorLog.fail("Eufy .e2e recording has no playable frames");
                    return null;
                }
                return output.toByteArray();
            }
            IoErrors.fail("Eufy cloud video key does not match recording: " + error.getMessage(), error);
            return null;
        }
        ErrorLog.fail("Not a Eufy .e2e recording (no frames found)");
        return null;
    }

    public static final void flushPendingFrame(ApiResponse pendingFrame, ByteArrayOutputStream output, TsMuxer tsMuxer,
            Ref.LongRef pendingTimestamp, Ref.BooleanRef pendingKeyFrame, RecordingStats stats, Ref.LongRef ptsBase)
            throws IOException {
        // Does nothing when no frame is buffered; otherwise it emits the frame as one TS video
        // packet and clears the holder.
        ByteArrayOutputStream frameStream = (ByteArrayOutputStream) pendingFrame.value;
        if (frameStream == null) {
            return;
        }
        pendingFrame.value = null;
        byte[] frame = frameStream.toByteArray();
        // (frame[4] & 31) is the NAL unit type after a four-byte start code; frames of four bytes
        // or fewer always get the prefix.
        if (frame.length <= 4 || (frame[4] & 31) != 9) {
            frame = ArraysKt.plus(EMPTY, frame);
        }
        // pendingTimestamp is left as is, so a later chunk with the same timestamp starts a fresh
        // frame rather than triggering another flush.
        output.write(tsMuxer.videoPacket(toPtsTicks(ptsBase, pendingTimestamp.element), pendingKeyFrame.element, frame));
        stats.videoFrames++;
        if (pendingKeyFrame.element) {
            stats.keyFrames++;
        }
    }

    // Converts a millisecond timestamp to 90 kHz ticks relative to the first timestamp seen
    public static final long toPtsTicks(Ref.LongRef ptsBase, long timestamp) {
        if (ptsBase.element < 0) {
            ptsBase.element = timestamp;
        }
        // Offset by 1000 ms, so the first timestamp maps to 90000 ticks. With base 5000, timestamp
        // 5040 gives 1040 × 90 = 93600, and anything more than 1000 ms before the base clamps to
        // 0.
        long elapsed = 1000 + (timestamp - ptsBase.element);
        if (elapsed < 0) {
            elapsed = 0;
        }
        return 90 * elapsed;
    }

    public static long readUint32LE(int offset, byte[] data) {
        Iterator it = new IntRange(0, 3, 1).iterator();
        long value = 0L;
        while (true) {
            IntRangeIterator spanIterator = (IntRangeIterator) it;
            if (!spanIterator.hasMore) {
                return value;
            }
            int index = spanIterator.nextInt();
            // Assembles the bytes little-endian, shifting byte index × 8 bits. Bytes 10 27 00 00
            // give 0x2710 = 10000, and the long return keeps values of 2^31 and above positive.
            value |= (data[offset + index] & 0xffL) << (index << 3);
        }
    }

    public static long readUint48LE(int offset, byte[] data) {
        Iterator it = new IntRange(0, 5, 1).iterator();
        long value = 0L;
        while (true) {
            IntRangeIterator spanIterator = (IntRangeIterator) it;
            if (!spanIterator.hasMore) {
                return value;
            }
            int index = spanIterator.nextInt();
            // The same little-endian assembly as readUint32LE, applied to the six-byte timestamps;
            // bytes E8 03 00 00 00 00 give 1000.
            value |= (data[offset + index] & 0xffL) << (index << 3);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime. Callers write "throw
        // sneakyThrow(t)" so the compiler treats the call site as ending the path, although the
        // method itself never returns.
        throw (T) thrown;
    }
}
