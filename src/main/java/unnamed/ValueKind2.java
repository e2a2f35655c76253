/*
 * Wraps one byte code in an immutable value with a set of predefined instances, and gathers static
 * helpers for Gson JSON and elliptic-curve key exchange. The JSON readers chain: getTokenExpiresAt
 * goes through getLongOrDefault, which parses the text that getStringOrEmpty returns, so a missing
 * or non-primitive field gives a fallback instead of throwing. buildJsonObject goes the other way,
 * turning key-value pairs into a JsonObject. For key exchange, encodePublicKeyHex writes the local
 * public key as an uncompressed hex point, and deriveEcdhSecret reads a peer point in the same
 * layout and runs ECDH with the local private key on the local key's curve.
 */
package unnamed;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.text.StringsKt;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

import javax.crypto.KeyAgreement;

import org.json.JSONObject;

public final class ValueKind2 {
    /**
     * Set once in the constructor; equals is not overridden, so two instances with the same code
     * are still different objects.
     */
    public final byte code;

    public static final ValueKind2 KIND_ONE = new ValueKind2((byte) 1);
    public static final ValueKind2 KIND_TWO = new ValueKind2((byte) 2);
    public static final ValueKind2 KIND_THREE = new ValueKind2((byte) 3);
    public static final ValueKind2 KIND_FOUR = new ValueKind2((byte) 4);
    public static final ValueKind2 KIND_FIVE = new ValueKind2((byte) 5);
    public static final ValueKind2 KIND_SIX = new ValueKind2((byte) 6);
    public static final ValueKind2 KIND_SEVEN = new ValueKind2((byte) 7);
    public static final ValueKind2 KIND_EIGHT = new ValueKind2((byte) 8);
    public static final ValueKind2 KIND_NINE = new ValueKind2((byte) 9);
    /**
     * KIND_NINE and KIND_NINE_A to KIND_NINE_E are six separate objects that all carry code 9.
     */
    public static final ValueKind2 KIND_NINE_A = new ValueKind2((byte) 9);
    public static final ValueKind2 KIND_NINE_B = new ValueKind2((byte) 9);
    public static final ValueKind2 KIND_NINE_C = new ValueKind2((byte) 9);
    public static final ValueKind2 KIND_NINE_D = new ValueKind2((byte) 9);
    public static final ValueKind2 KIND_NINE_E = new ValueKind2((byte) 9);
    public static final ValueKind2 KIND_ELEVEN = new ValueKind2((byte) 11);
    public static final ValueKind2 KIND_THIRTEEN = new ValueKind2((byte) 13);
    public static final ValueKind2 KIND_FOURTEEN = new ValueKind2((byte) 14);
    public static final ValueKind2 KIND_FIFTEEN = new ValueKind2((byte) 15);
    public static final ValueKind2 KIND_SIXTEEN = new ValueKind2((byte) 16);
    public static final ValueKind2 KIND_SEVENTEEN = new ValueKind2((byte) 17);
    public static final ValueKind2 KIND_EIGHTEEN = new ValueKind2((byte) 18);
    public static final ValueKind2 KIND_NINETEEN = new ValueKind2((byte) 19);
    public static final ValueKind2 KIND_TWENTY = new ValueKind2((byte) 20);

    public ValueKind2(byte b) {
        this.code = b;
    }

    /**
     * Only a JsonPrimitive yields text, and a number such as 5 comes back as "5"; a missing key,
     * JSON null, an array or an object all give "".
     */
    public static String getStringOrEmpty(String key, JsonObject root) {
        JsonElement nestedElement = root.get(key);
        String value = null;
        if (nestedElement instanceof JsonPrimitive) {
            value = nestedElement.getAsString();
        }
        return value != null ? value : "";
    }

    /**
     * Takes a random UUID string and passes it through Strings.replace to drop its '-' separators.
     */
    public static String newRandomId() {
        String uuid = UUID.randomUUID().toString();
        return Strings.replace(uuid, "-", "");
    }

    /**
     * Parses the field's text in base 10 through ArgChecks2.toLongOrNull and returns fallback when
     * that gives null; a stored number 1700 or string "1700" both give 1700.
     */
    public static long getLongOrDefault(JsonObject json, String key, long fallback) {
        Long parsed = ArgChecks2.toLongOrNull(10, getStringOrEmpty(key, json));
        if (parsed != null) {
            return parsed.longValue();
        }
        return fallback;
    }

    /**
     * Gives 0 when "token_expires_at" is absent or does not parse.
     */
    public static long getTokenExpiresAt(JsonObject json) {
        return getLongOrDefault(json, "token_expires_at", 0L);
    }

    /**
     * Each pair's first value is cast to String, so any other key type throws ClassCastException;
     * a repeated key keeps the value of its last pair.
     */
    public static JsonObject buildJsonObject(Pair... args) {
        JsonObject json = new JsonObject();
        for (Pair pair : args) {
            String key = (String) pair.getFirst();
            Object value = pair.getSecond();
            // A null value is stored as an explicit JSON null, so the key still appears in the
            // output.
            if (value == null) {
                json.add(key, JsonNull.INSTANCE);
            } else if (value instanceof JsonElement) {
                json.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                json.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                // Booleans stay JSON booleans rather than falling through to the toString branch
                // below.
                json.add(key, new JsonPrimitive(Boolean.valueOf(((Boolean) value).booleanValue())));
            } else {
                // Any other value, such as an enum, is stored as its toString text.
                json.addProperty(key, value.toString());
            }
        }
        return json;
    }

    /**
     * Returns null when the key is missing or holds anything other than an object.
     */
    public static JsonObject getNestedObject(String key, JsonObject root) {
        JsonElement nestedElement = root.get(key);
        if (nestedElement instanceof JsonObject) {
            return nestedElement.getAsJsonObject();
        }
        return null;
    }

    /**
     * Each coordinate's hex is left-padded to 64 digits, so a 256-bit X whose top byte is zero (62
     * digits) still fills 32 bytes; the result is "04" plus X plus Y, 130 characters on such a
     * curve.
     */
    public static String encodePublicKeyHex(KeyPair keyPair) {
        ECPublicKey ecPublicKey = (ECPublicKey) keyPair.getPublic();
        String xHex = StringsKt.padStart(ecPublicKey.getW().getAffineX().toString(16), 64, '0');
        String yHex = StringsKt.padStart(ecPublicKey.getW().getAffineY().toString(16), 64, '0');
        return Strings.join("04", xHex, yHex);
    }

    /**
     * Accepts only a 65-byte peer point that starts with 0x04; any other length or prefix goes to
     * Preconditions.fail, and the method returns null if that call returns.
     */
    public static byte[] deriveEcdhSecret(KeyPair keyPair, String peerPublicHex) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] peerPublicBytes = CameraCodecBase.hexStringToBytes(peerPublicHex);
        // Expect an uncompressed EC point: 0x04 || X (32 bytes) || Y (32 bytes)
        if (peerPublicBytes.length == 65 && peerPublicBytes[0] == 4) {
            // copyOfRange(1, 33) gives bytes 1 to 32, which is 32 bytes. Y is bytes 33 to 64.
            byte[] xBytes = Arrays.copyOfRange(peerPublicBytes, 1, 33);
            // Signum 1 reads the bytes as unsigned, so a coordinate whose top bit is set does not
            // become negative.
            BigInteger x = new BigInteger(1, xBytes);
            byte[] yBytes = Arrays.copyOfRange(peerPublicBytes, 33, 65);
            BigInteger y = new BigInteger(1, yBytes);
            // The peer point is given the local key's curve parameters, so the peer must be on the
            // same curve or generatePublic or doPhase throws.
            ECPublicKeySpec peerSpec = new ECPublicKeySpec(new ECPoint(x, y), ((ECPublicKey) keyPair.getPublic()).getParams());
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            PublicKey peerPublicKey = keyFactory.generatePublic(peerSpec);
            KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
            keyAgreement.init(keyPair.getPrivate());
            // true marks this as the last phase, which is all a two-party agreement needs before
            // generateSecret.
            keyAgreement.doPhase(peerPublicKey, true);
            return keyAgreement.generateSecret();
        }
        Preconditions.fail("Invalid Eufy ECDH public key");
        return null;
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, checked ones included, is
     * thrown without being declared; the RuntimeException return type only lets a caller write
     * throw rethrowUnchecked(e).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
