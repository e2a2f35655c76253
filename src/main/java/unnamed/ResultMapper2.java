/*
 * Converts one input to one output, with the kind byte fixed at construction choosing the
 * conversion: placeholder objects, a byte to hex text, map entries to key=value text, reads from
 * camera entries and pairs, and strict parsing of JSON objects into credential holders. Each JSON
 * branch first requires the object's key set to equal one exact set, so a missing or extra key
 * throws IllegalArgumentException before any field is read. String fields are read with a
 * per-field length limit. Kinds without a case return the Integer 0.
 */
package unnamed;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.JsonObject;

import kotlin.Unit;

import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ResultMapper2 implements Converter {
    /**
     * Kinds without a case, namely 2, 6, 9 to 15, 19, 22, values above 28 and negative bytes, go
     * to the default branch.
     */
    public final byte kind;

    public ResultMapper2(byte kind) {
        this.kind = kind;
    }


    @Override
    public final Object convert(Object input) {
        switch (kind) {
            case 0: {
                // A new Object on every call, so two results are never the same instance.
                return new Object();
            }
            case 1: {
                // Formatter treats a negative Byte as unsigned for %x, so 10 gives "0a" and -1
                // gives "ff"; the output is always two lowercase hex digits.
                return String.format("%02x", Arrays.copyOf(new Object[]{((Byte)input).byteValue()}, 1));
            }
            case 3: {
                Map.Entry entry = (Map.Entry)input;
                // Joins key and value with no escaping, so key "a" and value "b c" give "a=b c"; a
                // null value prints as "null".
                return (String)entry.getKey() + "=" + (String)entry.getValue();
            }
            case 4: {
                Map.Entry<String, String> entry = (Map.Entry<String, String>)input;
                String key = entry.getKey();
                String value = entry.getValue();
                // Same key=value shape as kind 3, but both halves first pass through
                // IntParser2.escape.
                return IntParser2.escape(key) + "=" + IntParser2.escape(value);
            }
            case 5: {
                return Unit.INSTANCE;
            }
            case 7: {
                ((Unit)input).getClass();
                return Boolean.TRUE;
            }
            case 8: {
                return new Object();
            }
            case 16: {
                // Reads the id as a base-10 int; "12" gives 12, while "cam" or an out-of-range
                // number gives 2147483647.
                Integer parsed = StringsKt.toIntOrNull(((ScryptedCameraEntry)input).id, 10);
                return parsed != null ? parsed : Integer.MAX_VALUE;
            }
            case 17: {
                return ((ScryptedCameraEntry)input).id;
            }
            case 18: {
                Object first = ((Pair)input).first;
                // The cast throws if the pair's first element is not a CharSequence.
                return (CharSequence)first;
            }
            case 20: {
                return input;
            }
            case 21: {
                // Boolean true only for a null input.
                return input == null;
            }
            case 23: {
                JsonObject json = (JsonObject)input;
                Object result = null;
                // Set equality ignores order but not count: exactly "token" and "userId" pass,
                // while a third key or one missing throws. Limits passed are 32768 for token and
                // 1024 for userId.
                if (Intrinsics.areEqual(json.keySet(), SetsKt.setOf(new String[]{"token", "userId"}))) {
                    SettingsPayloadParser parser = SettingsPayloadParser.INSTANCE;
                    String token = SettingsPayloadParser.getBoundedString(json, "token", 32768);
                    String userId = SettingsPayloadParser.getBoundedString(json, "userId", 1024);
                    result = new ArloTokens(token, userId);
                } else {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                return result;
            }
            case 24: {
                JsonObject json = (JsonObject)input;
                Object result = null;
                if (Intrinsics.areEqual(json.keySet(), SetsKt.setOf(new String[]{"accessToken", "refreshToken", "expiresAtMs"}))) {
                    SettingsPayloadParser parser = SettingsPayloadParser.INSTANCE;
                    String accessToken = SettingsPayloadParser.getBoundedString(json, "accessToken", 32768);
                    String refreshToken = SettingsPayloadParser.getBoundedString(json, "refreshToken", 32768);
                    long expiresAtMs = SettingsPayloadParser.getLong(json, "expiresAtMs");
                    // The constructor takes expiresAtMs first, ahead of the two strings, unlike
                    // the order the keys are read in.
                    result = new RingTokens(expiresAtMs, accessToken, refreshToken);
                } else {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                return result;
            }
            case 25: {
                JsonObject json = (JsonObject)input;
                Object result = null;
                if (Intrinsics.areEqual(json.keySet(),
                        SetsKt.setOf(new String[]{"authToken", "refreshToken", "accountId", "region", "expiresAtMs", "hardwareId"}))) {
                    SettingsPayloadParser parser = SettingsPayloadParser.INSTANCE;
                    String authToken = SettingsPayloadParser.getBoundedString(json, "authToken", 32768);
                    String refreshToken = SettingsPayloadParser.getBoundedString(json, "refreshToken", 32768);
                    // accountId and expiresAtMs are read as longs; region and hardwareId get the
                    // smaller 256 limit.
                    long accountId = SettingsPayloadParser.getLong(json, "accountId");
                    String region = SettingsPayloadParser.getBoundedString(json, "region", 256);
                    long expiresAtMs = SettingsPayloadParser.getLong(json, "expiresAtMs");
                    String hardwareId = SettingsPayloadParser.getBoundedString(json, "hardwareId", 256);
                    result = new BlinkTokens(
                        authToken,
                        refreshToken,
                        accountId,
                        region,
                        expiresAtMs,
                        hardwareId
                    );
                } else {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                return result;
            }
            case 26: {
                JsonObject json = (JsonObject)input;
                Object result = null;
                if (Intrinsics.areEqual(json.keySet(),
                        SetsKt.setOf(new String[]{"authToken", "domain", "userId", "serverPublicKey", "clientPrivateKey", "clientPublicKey"}))) {
                    SettingsPayloadParser parser = SettingsPayloadParser.INSTANCE;
                    String authToken = SettingsPayloadParser.getBoundedString(json, "authToken", 32768);
                    String domain = SettingsPayloadParser.getBoundedString(json, "domain", 256);
                    String userId = SettingsPayloadParser.getBoundedString(json, "userId", 1024);
                    // Each of the three key fields is read with a limit of 4096, between the 256
                    // for domain and the 32768 for the token.
                    String serverPublicKey = SettingsPayloadParser.getBoundedString(json, "serverPublicKey", 4096);
                    String clientPrivateKey = SettingsPayloadParser.getBoundedString(json, "clientPrivateKey", 4096);
                    String clientPublicKey = SettingsPayloadParser.getBoundedString(json, "clientPublicKey", 4096);
                    result = new EufyTokens(
                        authToken,
                        domain,
                        userId,
                        serverPublicKey,
                        clientPrivateKey,
                        clientPublicKey
                    );
                } else {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                return result;
            }
            case 27: {
                JsonObject json = (JsonObject)input;
                Object result = null;
                if (Intrinsics.areEqual(json.keySet(), SetsKt.setOf(new String[]{"userId", "passToken"}))) {
                    SettingsPayloadParser parser = SettingsPayloadParser.INSTANCE;
                    String userId = SettingsPayloadParser.getBoundedString(json, "userId", 1024);
                    String passToken = SettingsPayloadParser.getBoundedString(json, "passToken", 32768);
                    PassTokenCredentials credentials = new PassTokenCredentials(userId, passToken);
                    // The holder is built before this check; an empty userId or passToken throws
                    // the same message as a key mismatch.
                    if (userId.length() > 0 && passToken.length() > 0) {
                        result = credentials;
                    } else {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                } else {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                return result;
            }
            case 28: {
                JsonObject json = (JsonObject)input;
                Object result = null;
                if (Intrinsics.areEqual(json.keySet(),
                        SetsKt.setOf(new String[]{"projectId", "accessToken", "refreshToken", "expiresAtMs"}))) {
                    SettingsPayloadParser parser = SettingsPayloadParser.INSTANCE;
                    String projectId = SettingsPayloadParser.getBoundedString(json, "projectId", 1024);
                    String accessToken = SettingsPayloadParser.getBoundedString(json, "accessToken", 32768);
                    String refreshToken = SettingsPayloadParser.getBoundedString(json, "refreshToken", 32768);
                    long expiresAtMs = SettingsPayloadParser.getLong(json, "expiresAtMs");
                    NestTokens tokens = new NestTokens(expiresAtMs, projectId, accessToken, refreshToken);
                    // projectId must contain a non-whitespace character, so "" or "   " throws
                    // even though the key is present.
                    if (!StringsKt.isBlank(projectId)) {
                        result = tokens;
                    } else {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                } else {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                return result;
            }
            default: {
                // Returns a boxed Integer 0, not null, so callers get a value for unhandled kinds.
                return 0;
            }
        }
    }
}
