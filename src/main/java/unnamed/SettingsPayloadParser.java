package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Pattern;

import com.google.common.base.Preconditions;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.text.Charsets;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class SettingsPayloadParser {

    public static final SettingsPayloadParser INSTANCE = new SettingsPayloadParser();
    public static final PatternHolder cameraKeyPattern = new PatternHolder("(?:preference_cam|cam)[0-9]+_.+");
    public static final PatternHolder usernameKeyPattern = new PatternHolder("(?:preference_cam|cam)[0-9]+_username");

    public static LinkedHashMap convertEntries(JsonObject obj, Function1 converter) {
        Map<String, JsonElement> raw = obj;
        if (raw.size() <= 1000) {
            LinkedHashMap result = new LinkedHashMap(MapsKt.mapCapacity(raw.size()));
            for (Entry entry : raw.entrySet()) {
                String key = (String) entry.getKey();
                JsonElement jsonElement = (JsonElement) entry.getValue();
                int len = key.length();
                if (!(len >= 1 && len < 1025)) {
                    Preconditions.checkArgument(false, "Failed requirement.");
                    return null;
                }
                result.put(key, converter.invoke(JsonElementKt.getJsonObject(jsonElement)));
            }
            return result;
        } else {
            Preconditions.checkArgument(false, "Failed requirement.");
            return null;
        }
    }

    public static CloudAccountsPayload parsePayload(byte[] payload) {
        Integer v1 = 1, v2 = 2, v3 = 3, v5 = 5, v6 = 6;
        if (!(payload.length <= 2097152)) {
            Preconditions.checkArgument(false, "Failed requirement.");
            return null;
        }

        JsonObject root = JsonElementKt.getJsonObject((JsonElement) Json.Default.parseToJsonElement(new String(payload, Charsets.UTF_8)));
        JsonElement version = (JsonElement) root.get("");

        Object knownFields;
        if (Intrinsics.areEqual(version, JsonElementKt.JsonPrimitive(v1))) {
            knownFields = ArraysKt.toSet(new String[]{"", "cameras", "wyze"});
        } else if (Intrinsics.areEqual(version, JsonElementKt.JsonPrimitive(v2))) {
            knownFields = ArraysKt.toSet(new String[]{"", "cameras", "wyze", "arlo", "ring", "blink", ""});
        } else if (Intrinsics.areEqual(version, JsonElementKt.JsonPrimitive(v3))) {
            knownFields = ArraysKt.toSet(new String[]{"", "cameras", "wyze", "arlo", "ring", "blink", "", "", "nest"});
        } else if (Intrinsics.areEqual(version, JsonElementKt.JsonPrimitive(4))) {
            knownFields = ArraysKt.toSet(new String[]{"", "cameras", "wyze", "arlo", "ring", "blink", "", "", "nest", "eufyCountry"});
        } else if (Intrinsics.areEqual(version, JsonElementKt.JsonPrimitive(v5))) {
            knownFields = ArraysKt.toSet(new String[]{"", "cameras", "wyze", "arlo", "ring", "blink", "", "", "nest", "eufyCountry", ""});
        } else if (Intrinsics.areEqual(version, JsonElementKt.JsonPrimitive(v6))) {
            knownFields = ArraysKt.toSet(new String[]{"", "cameras", "wyze", "arlo", "ring", "blink", "", "", "nest", "eufyCountry", "", "cloudAccounts"});
        } else {
            Preconditions.checkArgument(false, "Unsupported payload version");
            return null;
        }

        if (!Intrinsics.areEqual(root.keySet(), knownFields)) {
            Preconditions.checkArgument(false, "Failed requirement.");
            return null;
        }

        JsonObject camerasObj = JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(root, "cameras"));
        Map<String, JsonElement> camerasRaw = camerasObj;
        if (!(camerasRaw.size() <= 20000)) {
            Preconditions.checkArgument(false, "Failed requirement.");
            return null;
        }
        LinkedHashMap cameraPrefs = new LinkedHashMap(MapsKt.mapCapacity(camerasRaw.size()));

        for (Entry entry : camerasRaw.entrySet()) {
            String key = (String) entry.getKey();
            JsonElement entryValue = (JsonElement) entry.getValue();
            if (!(key.length() >= 1 && key.length() < 513)) {
                Preconditions.checkArgument(false, "Failed requirement.");
                return null;
            }
            JsonObject typeObj = JsonElementKt.getJsonObject(entryValue);
            JsonElement rawValue = (JsonElement) MapsKt.getValue(typeObj, "value");
            String typeStr = JsonElementKt.getJsonPrimitive((JsonElement) MapsKt.getValue(typeObj, "type")).getContent();

            switch (typeStr) {
                case "int":
                    JsonPrimitive intVal = JsonElementKt.getJsonPrimitive(rawValue);
                    if (intVal.isString()) {
                        Preconditions.checkArgument(false, "Failed requirement.");
                        return null;
                    }
                    cameraPrefs.put(key, JsonElementKt.getInt(intVal));
                    break;
                case "float":
                    JsonPrimitive floatVal = JsonElementKt.getJsonPrimitive(rawValue);
                    if (floatVal.isString()) {
                        Preconditions.checkArgument(false, "Failed requirement.");
                        return null;
                    }
                    float f = Float.parseFloat(floatVal.getContent());
                    if (!(Math.abs(f) <= Float.MAX_VALUE)) {
                        Preconditions.checkArgument(false, "Failed requirement.");
                        return null;
                    }
                    cameraPrefs.put(key, f);
                    break;
                case "boolean":
                    JsonPrimitive boolVal = JsonElementKt.getJsonPrimitive(rawValue);
                    if (boolVal.isString()) {
                        Preconditions.checkArgument(false, "Failed requirement.");
                        return null;
                    }
                    String boolStr = boolVal.getContent();
                    boolStr.getClass();
                    Boolean b = boolStr.equalsIgnoreCase("true") ? Boolean.TRUE :
                                (boolStr.equalsIgnoreCase("false") ? Boolean.FALSE : null);
                    if (b == null) {
                        throw new IllegalStateException(boolVal + " does not represent a Boolean");
                    }
                    cameraPrefs.put(key, b);
                    break;
                case "string":
                    JsonPrimitive strVal = JsonElementKt.getJsonPrimitive(rawValue);
                    if (!strVal.isString()) {
                        Preconditions.checkArgument(false, "Failed requirement.");
                        return null;
                    }
                    cameraPrefs.put(key, strVal.getContent());
                    break;
                case "set":
                    JsonArray setArray = JsonElementKt.getJsonArray(rawValue);
                    List setElements = setArray;
                    if (!(setElements.size() <= 20000)) {
                        Preconditions.checkArgument(false, "Failed requirement.");
                        return null;
                    }
                    ArrayList setResult = new ArrayList(CollectionsKt.collectionSizeOrDefault(setArray, 10));
                    for (JsonElement elem : (List<JsonElement>) setElements) {
                        JsonPrimitive setStr = JsonElementKt.getJsonPrimitive(elem);
                        if (!setStr.isString()) {
                            Preconditions.checkArgument(false, "Failed requirement.");
                            return null;
                        }
                        setResult.add(setStr.getContent());
                    }
                    cameraPrefs.put(key, CollectionsKt.toSet(setResult));
                    break;
                case "long":
                    JsonPrimitive longVal = JsonElementKt.getJsonPrimitive(rawValue);
                    if (longVal.isString()) {
                        Preconditions.checkArgument(false, "Failed requirement.");
                        return null;
                    }
                    long longResult;
                    try {
                        longResult = JsonElementKt.getLong(longVal);
                    } catch (SerializationException ex) {
                        throw new NumberFormatException(ex.getMessage());
                    }
                    cameraPrefs.put(key, longResult);
                    break;
                default:
                    Preconditions.checkState(false, "Unsupported preference type");
                    return null;
            }
        }

        if (!cameraPrefs.keySet().isEmpty()) {
            for (String k : (Set<String>) cameraPrefs.keySet()) {
                if (!cameraKeyPattern.matches(k)) {
                    Preconditions.checkArgument(false, "Failed requirement.");
                    return null;
                }
            }
        }

        JsonObject wyzeObj = JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(root, "wyze"));
        if (!Intrinsics.areEqual(wyzeObj.keySet(),
                ArraysKt.toSet(new String[]{"accessToken", "refreshToken", "userId"}))) {
            Preconditions.checkArgument(false, "Failed requirement.");
            return null;
        }

        WyzeTokens wyzeTokens = new WyzeTokens(
                getBoundedString(wyzeObj, "accessToken", 32768),
                getBoundedString(wyzeObj, "refreshToken", 32768),
                getBoundedString(wyzeObj, "userId", 1024)
        );

        if (Intrinsics.areEqual(version, JsonElementKt.JsonPrimitive(v1))) {
            return new CloudAccountsPayload(cameraPrefs, wyzeTokens, null, null, null, null, null, null, 8188);
        }

        LinkedHashMap arloTokens = convertEntries(JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(root, "arlo")), new ResultMapper2((byte) 23));
        LinkedHashMap ringTokens = convertEntries(JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(root, "ring")), new ResultMapper2((byte) 24));
        LinkedHashMap blinkTokens = convertEntries(JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(root, "blink")), new ResultMapper2((byte) 25));
        LinkedHashMap vendorTokens = convertEntries(JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(root, "")), new ResultMapper2((byte) 26));

        if (Intrinsics.areEqual(version, JsonElementKt.JsonPrimitive(v2))) {
            return new CloudAccountsPayload(cameraPrefs, wyzeTokens, arloTokens, ringTokens, blinkTokens, vendorTokens, null, null, 8128);
        }

        LinkedHashMap extraVendorTokens = convertEntries(JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(root, "")), new ResultMapper2((byte) 27));
        LinkedHashMap nestTokens = convertEntries(JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(root, "nest")), new ResultMapper2((byte) 28));

        if (Intrinsics.areEqual(version, JsonElementKt.JsonPrimitive(v3))) {
            return new CloudAccountsPayload(cameraPrefs, wyzeTokens, arloTokens, ringTokens, blinkTokens, vendorTokens, extraVendorTokens, nestTokens, 7936);
        }

        JsonObject eufyCountryObj = JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(root, "eufyCountry"));
        Map<String, JsonElement> euReaderRaw = eufyCountryObj;
        if (!(euReaderRaw.size() <= 1000)) {
            Preconditions.checkArgument(false, "Failed requirement.");
            return null;
        }
        Map euReaderCountries = new LinkedHashMap(MapsKt.mapCapacity(euReaderRaw.size()));

        for (Entry entry : euReaderRaw.entrySet()) {
            String key = (String) entry.getKey();
            JsonElement countryElem = (JsonElement) entry.getValue();
            if (!(key.length() >= 1 && key.length() < 1025)) {
                Preconditions.checkArgument(false, "Failed requirement.");
                return null;
            }
            JsonPrimitive countryStr = JsonElementKt.getJsonPrimitive(countryElem);
            if (!countryStr.isString()) {
                Preconditions.checkArgument(false, "Failed requirement.");
                return null;
            }
            String code = countryStr.getContent();
            int codeLen = code.length();
            if (!(codeLen == 2)) {
                Preconditions.checkArgument(false, "Failed requirement.");
                return null;
            }

            // Only upper-case ASCII letters are accepted
            for (int i = 0; i < code.length(); i++) {
                char c = code.charAt(i);
                if (!(c >= 65 && c < 91)) {
                    Preconditions.checkArgument(false, "Failed requirement.");
                    return null;
                }
            }

            euReaderCountries.put(key, code);
        }

        boolean isV6 = Intrinsics.areEqual(version, JsonElementKt.JsonPrimitive(v6));
        boolean isV5OrV6 = Intrinsics.areEqual(version, JsonElementKt.JsonPrimitive(v5)) || isV6;
        TuyaCredentials reader;

        if (isV5OrV6 && !Intrinsics.areEqual(MapsKt.getValue(root, ""), JsonNull.INSTANCE)) {
            JsonObject credentialsObj = JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(root, ""));
            if (!Intrinsics.areEqual(credentialsObj.keySet(),
                    ArraysKt.toSet(new String[]{"username", "password", "countryCode"}))) {
                Preconditions.checkArgument(false, "Failed requirement.");
                return null;
            }

            String username = getBoundedString(credentialsObj, "username", 1024);
            String password = getBoundedString(credentialsObj, "password", 32768);
            String countryCode = getBoundedString(credentialsObj, "countryCode", 5);
            reader = new TuyaCredentials(username, password, countryCode);

            if (StringsKt.isBlank(username) || password.length() <= 0) {
                Preconditions.checkArgument(false, "Failed requirement.");
                return null;
            }
            if (!Pattern.compile("").matcher(countryCode).matches()) {
                Preconditions.checkArgument(false, "Failed requirement.");
                return null;
            }
        } else {
            reader = null;
        }

        Map cloudAccountsMap;
        if (isV6) {
            JsonObject cloudAccountsObj = JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(root, "cloudAccounts"));
            Map<String, JsonElement> accountsRaw = cloudAccountsObj;
            cloudAccountsMap = new LinkedHashMap(MapsKt.mapCapacity(accountsRaw.size()));

            for (Entry entry : accountsRaw.entrySet()) {
                String vendorKey = (String) entry.getKey();
                JsonElement accountElem = (JsonElement) entry.getValue();
                if (!CollectionsKt.contains(CameraAccountStore.CLOUD_VENDORS, vendorKey)) {
                    Preconditions.checkArgument(false, "Failed requirement.");
                    return null;
                }

                JsonObject accountObj = JsonElementKt.getJsonObject(accountElem);
                if (!Intrinsics.areEqual(accountObj.keySet(),
                        ArraysKt.toSet(new String[]{"username", "password"}))) {
                    Preconditions.checkArgument(false, "Failed requirement.");
                    return null;
                }

                String username = getBoundedString(accountObj, "username", 1024);
                String password = getBoundedString(accountObj, "password", 32768);
                AccountCredentials account = new AccountCredentials(username, password);
                if (StringsKt.isBlank(username) || password.length() <= 0) {
                    Preconditions.checkArgument(false, "Failed requirement.");
                    return null;
                }

                cloudAccountsMap.put(vendorKey, account);
            }
        } else {
            cloudAccountsMap = MapsKt.emptyMap();
        }

        return new CloudAccountsPayload(cameraPrefs, wyzeTokens, arloTokens, ringTokens, blinkTokens,
                vendorTokens, extraVendorTokens, nestTokens, euReaderCountries,
                reader, isV5OrV6, cloudAccountsMap, isV6);
    }

    public static long getLong(JsonObject obj, String key) {
        JsonPrimitive prim = JsonElementKt.getJsonPrimitive((JsonElement) MapsKt.getValue(obj, key));
        long result = 0L;
        if (prim.isString()) {
            Preconditions.checkArgument(false, "Failed requirement.");
            return result;
        }
        try {
            result = JsonElementKt.getLong(prim);
        } catch (SerializationException ex) {
            throw new NumberFormatException(ex.getMessage());
        }
        return result;
    }

    public static String getBoundedString(JsonObject obj, String key, int maxLen) {
        JsonPrimitive prim = JsonElementKt.getJsonPrimitive((JsonElement) MapsKt.getValue(obj, key));
        boolean valid = prim.isString() && prim.getContent().length() <= maxLen;
        if (valid) {
            return prim.getContent();
        } else {
            Preconditions.checkArgument(false, "Failed requirement.");
            return null;
        }
    }

    public static void saveCameraEntries(Context ctx, Map cameras) {
        LoginInfoDatabase db = LoginInfoDatabase.getArlo(ctx);
        for (Entry entry : (Set<Entry>) cameras.entrySet()) {
            String vendor = (String) entry.getKey();
            ArloTokens tokens = (ArloTokens) entry.getValue();
            ArloLoginResult info = new ArloLoginResult();
            info.token = tokens.token;
            info.userId = tokens.userId;
            db.insertArloLoginInfo(info, vendor);
        }
    }

    public static void saveDeviceEntries(Context ctx, Map devices) {
        LoginInfoDatabase db = LoginInfoDatabase.getBlink(ctx);
        for (Entry entry : (Set<Entry>) devices.entrySet()) {
            String deviceId = (String) entry.getKey();
            BlinkTokens tokens = (BlinkTokens) entry.getValue();
            AuthSession info = new AuthSession();
            // AuthSession keeps the access token in sessionId, the refresh token in region and the
            // region in authToken (the login database's column pairing).
            info.sessionId = tokens.authToken;
            info.region = tokens.refreshToken;
            info.userId = tokens.accountId;
            info.authToken = tokens.region;
            info.expiresAtMillis = tokens.expiresAtMs;
            db.insertBlinkLoginInfo(info, deviceId);
            db.importHardwareId(deviceId, tokens.hardwareId);
        }
    }

    public static boolean writePreferences(SharedPreferences prefs, LinkedHashMap map) {
        Set mapKeys = map.keySet();
        PatternHolder pattern = cameraKeyPattern;
        if (mapKeys == null || !mapKeys.isEmpty()) {
            for (Object key : mapKeys) {
                String strKey = (String) key;
                strKey.getClass();
                if (!pattern.matches(strKey)) {
                    Preconditions.checkArgument(false, "Failed requirement.");
                    return false;
                }
            }
        }

        Editor editor = prefs.edit();
        Set allKeys = prefs.getAll().keySet();
        ArrayList keysToRemove = new ArrayList();

        for (Object key : allKeys) {
            String strKey = (String) key;
            strKey.getClass();
            if (pattern.matches(strKey)) {
                keysToRemove.add(key);
            }
        }

        editor.getClass();
        Iterator it = keysToRemove.iterator();
        while (it.hasNext()) {
            String k = (String) it.next();
            editor.remove(k);
        }

        for (Entry entry : (Set<Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    editor.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Float) {
                    editor.putFloat(key, ((Number) value).floatValue());
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Set) {
                    editor.putStringSet(key, (Set) value);
                }
            }
        }

        return editor.commit();
    }

    public static void saveStringEntries(Context ctx, Map entries) {
        for (Entry entry : (Set<Entry>) entries.entrySet()) {
            String deviceId = (String) entry.getKey();
            String password = (String) entry.getValue();
            HashMap deviceCache = EufyCameraSource.deviceCache;
            ByteIo.saveEufyCountry(ctx, deviceId, password);
        }
    }

    public static void saveCloudEntries(Context ctx, Map cloudAccounts) {
        for (Entry entry : (Set<Entry>) cloudAccounts.entrySet()) {
            String deviceId = (String) entry.getKey();
            EufyTokens tokens = (EufyTokens) entry.getValue();
            HashMap eufyCacheMap = EufyCameraSource.deviceCache;
            String username = tokens.authToken;
            String password = tokens.domain;
            String userId = tokens.userId;
            String serverPublicKey = tokens.serverPublicKey;
            String clientPrivateKey = tokens.clientPrivateKey;
            String clientPublicKey = tokens.clientPublicKey;

            username.getClass();
            password.getClass();
            userId.getClass();
            serverPublicKey.getClass();
            clientPrivateKey.getClass();
            clientPublicKey.getClass();
            deviceId.getClass();

            TrackInfo info = new TrackInfo();
            info.title = username;
            info.artist = password;
            info.album = userId;
            info.coverUrl = serverPublicKey;
            info.streamUrl = clientPrivateKey;
            info.lyrics = clientPublicKey;
            LoginInfoDatabase.getEufy(ctx).insertEufyLoginInfo(info, deviceId);
        }
    }

    public static void saveNestProjects(Context ctx, Map projects) {
        for (Entry entry : (Set<Entry>) projects.entrySet()) {
            String agent = (String) entry.getKey();
            NestTokens tokens = (NestTokens) entry.getValue();
            HashMap projectMap = NestSessions.tokenCache;
            String projectId = tokens.projectId;
            String refreshToken = tokens.refreshToken;
            TokenSession session;

            if (refreshToken.length() == 0) {
                session = null;
            } else {
                session = new TokenSession(tokens.expiresAtMs, tokens.accessToken, refreshToken);
            }

            projectId.getClass();
            agent.getClass();

            String trimmedAgent = StringsKt.trim((CharSequence) agent).toString();
            String trimmedProjectId = StringsKt.trim((CharSequence) projectId).toString();

            SharedPreferences prefs = ctx.getApplicationContext()
                    .getSharedPreferences("nest_projects", Context.MODE_PRIVATE);
            prefs.getClass();

            Editor editor = prefs.edit();
            editor.getClass();
            editor.putString(trimmedAgent, trimmedProjectId);
            editor.apply();

            if (session != null) {
                String composedKey = NestSessions.makeKey(trimmedProjectId, trimmedAgent);
                NestSessions.saveTokens(ctx, composedKey, TokenSession.copyOf(session));
            }
        }
    }

    public static void saveTimedEntries(Context ctx, Map entries) {
        for (Entry entry : (Set<Entry>) entries.entrySet()) {
            String deviceId = (String) entry.getKey();
            RingTokens timed = (RingTokens) entry.getValue();
            HashMap ringCache = RingApi.cache;
            String first = timed.accessToken;
            String second = timed.refreshToken;
            long expiry = timed.expiresAtMs;
            RingApi.saveSession(ctx, deviceId, new RingSession(expiry, first, second));
        }
    }

    public static void saveEufyEntries(Context ctx, Map entries) {
        for (Entry entry : (Set<Entry>) entries.entrySet()) {
            String deviceId = (String) entry.getKey();
            PassTokenCredentials eufyTokens = (PassTokenCredentials) entry.getValue();
            List supportedRegions = CloudLoginRequest.SUPPORTED_REGIONS;
            String username = eufyTokens.userId;
            String password = eufyTokens.passToken;
            CommonUtils.resetAccount(ctx, deviceId, username, password);
        }
    }
}
