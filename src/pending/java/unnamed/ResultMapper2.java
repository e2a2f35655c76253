package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One converter class with many behaviours; kind selects the branch, and input must have the type
 * that branch casts to.
 */
public final class ResultMapper2 implements Converter {
    public final byte kind;

    public ResultMapper2(byte kind) {
        this.kind = kind;
    }

    /**
     * This constructor always gives kind 9, whose convert throws ConversionException on any input.
     */
    public ResultMapper2(Channel2 owner) {
        this((byte)9);
    }

    @Override
    public final Object convert(Object input) {
        switch (kind) {
            case 0: {
                return new Object();
            }
            case 1: {
                // Formats the byte as two lowercase hex digits; 10 gives "0a", -1 gives "ff".
                String hex = String.format("%02x", Arrays.copyOf(new Object[]{((Byte)input).byteValue()}, 1));
                return hex;
            }
            case 2: {
                ((ConfigBuilder)input).enabled = true;
                return Unit.INSTANCE;
            }
            case 3: {
                Map.Entry entry = (Map.Entry)input;
                String pair = StringConcat.concat((String)entry.getKey(), "=", (String)entry.getValue());
                return pair;
            }
            case 4: {
                Map.Entry<String, String> entry = (Map.Entry<String, String>)input;
                String key = entry.getKey();
                String value = entry.getValue();
                return StringConcat.concat(IntParser2.escape(key), "=", IntParser2.escape(value));
            }
            case 5: {
                return Unit.INSTANCE;
            }
            case 6: {
                FileEntry fileEntry = (FileEntry)input;
                NameFilter filter = NameFilters.DEFAULT;
                return CameraCodecBase.isNotClassFile(fileEntry.name);
            }
            case 7: {
                ((Unit)input).getClass();
                return Boolean.TRUE;
            }
            case 8: {
                return new Object();
            }
            case 9: {
                throw new ConversionException(0);
            }
            case 10: {
                return ((PathSegment)input).value;
            }
            case 11: {
                return ((String)input).length() > 0;
            }
            case 12: {
                String text = (String)input;
                ValueKind valueKind;
                // Text holding both '{' and '}' is a Parameter segment and stays unchanged;
                // anything else is a normalized Constant, so "{id}" is a Parameter and "cams" a
                // Constant.
                if (StringUtils.hasChar(text, '{') && StringUtils.hasChar(text, '}')) {
                    valueKind = ValueKind.Parameter;
                    return new PathSegment(text, valueKind);
                }

                valueKind = ValueKind.Constant;
                return new PathSegment(TextNormalizer.normalize(0, 0, 7, text), valueKind);
            }
            case 13: {
                // Each element is rendered by kind 14 as a quoted path and the results are joined
                // with " -> ".
                return CollectionUtils.joinToString((List)input, (CharSequence)" -> ", (CharSequence)"  ", null, new ResultMapper2((byte)14), 28);
            }
            case 14: {
                BaseWrapper wrapper = (RouteMatch)input;
                return "\"" + wrapper.route.path + "\"";
            }
            case 15: {
                TraceTree tree = (TraceTree)input;
                LoggerInterface logger = RoutingLog.logger;
                // The trace text is built only when the logger is enabled, so the string work
                // costs nothing otherwise.
                if (logger.isEnabled()) {
                    ArrayList children = tree.children;
                    StringBuilder builder = new StringBuilder();
                    builder.append(tree.toString()).append('\n');
                    TraceNode current = tree.current;
                    if (current != null) {
                        current.appendTo(0, builder);
                    }

                    // The match list and resolve result are written only once a root result
                    // exists; an empty match list prints "No results".
                    if (tree.root != null) {
                        builder.append("Matched routes:").append('\n');
                        if (children.isEmpty()) {
                            builder.append("  No results");
                            builder.append('\n');
                        } else {
                            String joined = CollectionUtils.joinToString(
                                children, (CharSequence)"\n", null, null, new ResultMapper2((byte)13), 30
                            );
                            builder.append(joined).append('\n');
                        }

                        builder.append("Routing resolve result:").append('\n');
                        StringBuilder resultLine = new StringBuilder("  ");
                        BaseWrapper finalResult = tree.root;
                        if (finalResult == null) {
                            Intrinsics.throwUninitialized("finalResult");
                            throw null;
                        }

                        builder.append(resultLine.append(finalResult).toString());
                    }

                    logger.trace(builder.toString());
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            }
            case 16: {
                Integer parsed = IntParser.toIntOrNull(10, ((ScryptedCameraEntry)input).id);
                // Ids that are not base-10 integers map to Integer.MAX_VALUE, so as a sort key
                // they come after numeric ids; "12" gives 12, "abc" gives 2147483647.
                return parsed != null ? parsed : Integer.MAX_VALUE;
            }
            case 17: {
                return ((ScryptedCameraEntry)input).id;
            }
            case 18: {
                Object first = ((Pair)input).first;
                return (CharSequence)first;
            }
            case 19: {
                Iterator iterator = ((ItemIterable)input).iterator();
                return iterator;
            }
            case 20: {
                return input;
            }
            case 21: {
                // True only for null input.
                return input == null;
            }
            case 22: {
                ((CoroutineScope)input).resumeWithError(new IOException("Response was not delivered"));
                return Unit.INSTANCE;
            }
            case 23: {
                JsonObject json = (JsonObject)input;
                Object result = null;
                // The key set must match exactly: a missing or extra key fails, and key order does
                // not matter. Token is capped at 32768 characters, userId at 1024.
                if (Intrinsics.areEqual(json.content.keySet(), ByteArrays.setOf(new String[]{"token", "userId"}))) {
                    SettingsPayloadParser parser = SettingsPayloadParser.INSTANCE;
                    String token = SettingsPayloadParser.getBoundedString(json, "token", 32768);
                    String userId = SettingsPayloadParser.getBoundedString(json, "userId", 1024);
                    result = new TokenCredentials(token, userId);
                } else {
                    Checks.failRequirement("Failed requirement.");
                }
                return result;
            }
            case 24: {
                JsonObject json = (JsonObject)input;
                Object result = null;
                // Needs exactly these three keys; both tokens are capped at 32768 characters, and
                // expiresAtMs is read as a long.
                if (Intrinsics.areEqual(json.content.keySet(), ByteArrays.setOf(new String[]{"accessToken", "refreshToken", "expiresAtMs"}))) {
                    SettingsPayloadParser parser = SettingsPayloadParser.INSTANCE;
                    String accessToken = SettingsPayloadParser.getBoundedString(json, "accessToken", 32768);
                    String refreshToken = SettingsPayloadParser.getBoundedString(json, "refreshToken", 32768);
                    long expiresAtMs = SettingsPayloadParser.getLong(json, "expiresAtMs");
                    result = new OAuthTokens(expiresAtMs, accessToken, refreshToken);
                } else {
                    Checks.failRequirement("Failed requirement.");
                }
                return result;
            }
            case 25: {
                JsonObject json = (JsonObject)input;
                Object result = null;
                // Needs exactly these six keys. Tokens are capped at 32768 characters, region and
                // hardwareId at 256, and accountId and expiresAtMs are read as longs.
                if (Intrinsics.areEqual(json.content.keySet(),
                        ByteArrays.setOf(new String[]{"authToken", "refreshToken", "accountId", "region", "expiresAtMs", "hardwareId"}))) {
                    SettingsPayloadParser parser = SettingsPayloadParser.INSTANCE;
                    String authToken = SettingsPayloadParser.getBoundedString(json, "authToken", 32768);
                    String refreshToken = SettingsPayloadParser.getBoundedString(json, "refreshToken", 32768);
                    long accountId = SettingsPayloadParser.getLong(json, "accountId");
                    String region = SettingsPayloadParser.getBoundedString(json, "region", 256);
                    long expiresAtMs = SettingsPayloadParser.getLong(json, "expiresAtMs");
                    String hardwareId = SettingsPayloadParser.getBoundedString(json, "hardwareId", 256);
                    result = new RegionalAccountTokens(
                        authToken,
                        refreshToken,
                        accountId,
                        region,
                        expiresAtMs,
                        hardwareId
                    );
                } else {
                    Checks.failRequirement("Failed requirement.");
                }
                return result;
            }
            case 26: {
                JsonObject json = (JsonObject)input;
                Object result = null;
                // Needs exactly these six keys. authToken is capped at 32768 characters, userId at
                // 1024, each key string at 4096, and domain at 256.
                if (Intrinsics.areEqual(json.content.keySet(),
                        ByteArrays.setOf(new String[]{"authToken", "domain", "userId", "serverPublicKey", "clientPrivateKey", "clientPublicKey"}))) {
                    SettingsPayloadParser parser = SettingsPayloadParser.INSTANCE;
                    String authToken = SettingsPayloadParser.getBoundedString(json, "authToken", 32768);
                    String domain = SettingsPayloadParser.getBoundedString(json, "domain", 256);
                    String userId = SettingsPayloadParser.getBoundedString(json, "userId", 1024);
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
                    Checks.failRequirement("Failed requirement.");
                }
                return result;
            }
            case 27: {
                JsonObject json = (JsonObject)input;
                Object result = null;
                if (Intrinsics.areEqual(json.content.keySet(), ByteArrays.setOf(new String[]{"userId", "passToken"}))) {
                    SettingsPayloadParser parser = SettingsPayloadParser.INSTANCE;
                    String userId = SettingsPayloadParser.getBoundedString(json, "userId", 1024);
                    String passToken = SettingsPayloadParser.getBoundedString(json, "passToken", 32768);
                    PassTokenCredentials credentials = new PassTokenCredentials(userId, passToken);
                    // Beyond the exact key set, both values must be non-empty; the object is built
                    // first but returned only when this holds.
                    if (userId.length() > 0 && passToken.length() > 0) {
                        result = credentials;
                    } else {
                        Checks.failRequirement("Failed requirement.");
                    }
                } else {
                    Checks.failRequirement("Failed requirement.");
                }
                return result;
            }
            case 28: {
                JsonObject json = (JsonObject)input;
                Object result = null;
                if (Intrinsics.areEqual(json.content.keySet(),
                        ByteArrays.setOf(new String[]{"projectId", "accessToken", "refreshToken", "expiresAtMs"}))) {
                    SettingsPayloadParser parser = SettingsPayloadParser.INSTANCE;
                    String projectId = SettingsPayloadParser.getBoundedString(json, "projectId", 1024);
                    String accessToken = SettingsPayloadParser.getBoundedString(json, "accessToken", 32768);
                    String refreshToken = SettingsPayloadParser.getBoundedString(json, "refreshToken", 32768);
                    long expiresAtMs = SettingsPayloadParser.getLong(json, "expiresAtMs");
                    NestTokens tokens = new NestTokens(expiresAtMs, projectId, accessToken, refreshToken);
                    // A blank projectId, such as "" or "  ", is rejected even when every key is
                    // present.
                    if (!StringUtils.isBlank(projectId)) {
                        result = tokens;
                    } else {
                        Checks.failRequirement("Failed requirement.");
                    }
                } else {
                    Checks.failRequirement("Failed requirement.");
                }
                return result;
            }
            default: {
                // Unlisted kinds return the Integer 0 whatever the input.
                return 0;
            }
        }
    }
}
