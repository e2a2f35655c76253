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

public final class SettingsPayloadParser {

    public static final SettingsPayloadParser INSTANCE = new SettingsPayloadParser();
    public static final PatternHolder cameraKeyPattern = new PatternHolder("(?:preference_cam|cam)[0-9]+_.+");
    public static final PatternHolder usernameKeyPattern = new PatternHolder("(?:preference_cam|cam)[0-9]+_username");

    public static LinkedHashMap convertEntries(a14 obj, g63 converter) {
        Map<String, JsonElement2> raw = obj.X;
        if (raw.size() <= 1000) {
            LinkedHashMap result = new LinkedHashMap(CollectionUtilsKt.capacityFor(raw.size()));
            for (Entry entry : raw.entrySet()) {
                String key = (String) entry.getKey();
                JsonElement2 jsonElement = (JsonElement2) entry.getValue();
                int len = key.length();
                if (!(len >= 1 && len < 1025)) {
                    kk.q("Failed requirement.");
                    return null;
                }
                result.put(key, converter.a(JsonUtil.asObject(jsonElement)));
            }
            return result;
        } else {
            kk.q("Failed requirement.");
            return null;
        }
    }

    public static CloudAccountsPayload parsePayload(byte[] payload) {
        Integer v1 = 1, v2 = 2, v3 = 3, v5 = 5, v6 = 6;
        if (!(payload.length <= 2097152)) {
            kk.q("Failed requirement.");
            return null;
        }

        a14 root = JsonUtil.asObject((JsonElement2) fz3.d.a(e04.a, new String(payload, a31.a)));
        JsonElement2 version = (JsonElement2) root.get("");

        Object knownFields;
        if (ou3.b(version, JsonUtil.primitiveOf(v1))) {
            knownFields = um.I0(new String[]{"", "cameras", "wyze"});
        } else if (ou3.b(version, JsonUtil.primitiveOf(v2))) {
            knownFields = um.I0(new String[]{"", "cameras", "wyze", "arlo", "ring", "blink", ""});
        } else if (ou3.b(version, JsonUtil.primitiveOf(v3))) {
            knownFields = um.I0(new String[]{"", "cameras", "wyze", "arlo", "ring", "blink", "", "", "nest"});
        } else if (ou3.b(version, JsonUtil.primitiveOf(4))) {
            knownFields = um.I0(new String[]{"", "cameras", "wyze", "arlo", "ring", "blink", "", "", "nest", "eufyCountry"});
        } else if (ou3.b(version, JsonUtil.primitiveOf(v5))) {
            knownFields = um.I0(new String[]{"", "cameras", "wyze", "arlo", "ring", "blink", "", "", "nest", "eufyCountry", ""});
        } else if (ou3.b(version, JsonUtil.primitiveOf(v6))) {
            knownFields = um.I0(new String[]{"", "cameras", "wyze", "arlo", "ring", "blink", "", "", "nest", "eufyCountry", "", "cloudAccounts"});
        } else {
            kk.q("Unsupported payload version");
            return null;
        }

        if (!ou3.b(root.X.keySet(), knownFields)) {
            kk.q("Failed requirement.");
            return null;
        }

        a14 camerasObj = JsonUtil.asObject((JsonElement2) CollectionUtilsKt.requireValue("cameras", root));
        Map<String, JsonElement2> camerasRaw = camerasObj.X;
        if (!(camerasRaw.size() <= 20000)) {
            kk.q("Failed requirement.");
            return null;
        }
        LinkedHashMap cameraPrefs = new LinkedHashMap(CollectionUtilsKt.capacityFor(camerasRaw.size()));

        for (Entry entry : camerasRaw.entrySet()) {
            String key = (String) entry.getKey();
            JsonElement2 entryValue = (JsonElement2) entry.getValue();
            if (!(key.length() >= 1 && key.length() < 513)) {
                kk.q("Failed requirement.");
                return null;
            }
            a14 typeObj = JsonUtil.asObject(entryValue);
            JsonElement2 rawValue = (JsonElement2) CollectionUtilsKt.requireValue("value", typeObj);
            String typeStr = JsonUtil.asPrimitive((JsonElement2) CollectionUtilsKt.requireValue("type", typeObj)).f();

            switch (typeStr) {
                case "int":
                    j14 intVal = JsonUtil.asPrimitive(rawValue);
                    if (intVal.i()) {
                        kk.q("Failed requirement.");
                        return null;
                    }
                    cameraPrefs.put(key, JsonUtil.asInt(intVal));
                    break;
                case "float":
                    j14 floatVal = JsonUtil.asPrimitive(rawValue);
                    if (floatVal.i()) {
                        kk.q("Failed requirement.");
                        return null;
                    }
                    float f = Float.parseFloat(floatVal.f());
                    if (!(Math.abs(f) <= Float.MAX_VALUE)) {
                        kk.q("Failed requirement.");
                        return null;
                    }
                    cameraPrefs.put(key, f);
                    break;
                case "boolean":
                    j14 boolVal = JsonUtil.asPrimitive(rawValue);
                    if (boolVal.i()) {
                        kk.q("Failed requirement.");
                        return null;
                    }
                    String boolStr = boolVal.f();
                    String[] trueFalse = TextConstants.ENTRIES;
                    boolStr.getClass();
                    Boolean b = boolStr.equalsIgnoreCase("true") ? Boolean.TRUE :
                                (boolStr.equalsIgnoreCase("false") ? Boolean.FALSE : null);
                    if (b == null) {
                        throw new IllegalStateException(boolVal + " does not represent a Boolean");
                    }
                    cameraPrefs.put(key, b);
                    break;
                case "string":
                    j14 strVal = JsonUtil.asPrimitive(rawValue);
                    if (!strVal.i()) {
                        kk.q("Failed requirement.");
                        return null;
                    }
                    cameraPrefs.put(key, strVal.f());
                    break;
                case "set":
                    JsonElementList setArray = JsonUtil.asArray(rawValue);
                    List setElements = setArray.items;
                    if (!(setElements.size() <= 20000)) {
                        kk.q("Failed requirement.");
                        return null;
                    }
                    ArrayList setResult = new ArrayList(CollectionSize.sizeOrDefault(setArray, 10));
                    for (JsonElement2 elem : (List<JsonElement2>) setElements) {
                        j14 setStr = JsonUtil.asPrimitive(elem);
                        if (!setStr.i()) {
                            kk.q("Failed requirement.");
                            return null;
                        }
                        setResult.add(setStr.f());
                    }
                    cameraPrefs.put(key, g91.d1(setResult));
                    break;
                case "long":
                    j14 longVal = JsonUtil.asPrimitive(rawValue);
                    if (longVal.i()) {
                        kk.q("Failed requirement.");
                        return null;
                    }
                    long longResult;
                    try {
                        longResult = JsonUtil.asLong(longVal);
                    } catch (wz3 ex) {
                        throw new NumberFormatException(ex.X);
                    }
                    cameraPrefs.put(key, longResult);
                    break;
                default:
                    kk.s("Unsupported preference type");
                    return null;
            }
        }

        if (!cameraPrefs.keySet().isEmpty()) {
            for (String k : (Set<String>) cameraPrefs.keySet()) {
                if (!cameraKeyPattern.matches(k)) {
                    kk.q("Failed requirement.");
                    return null;
                }
            }
        }

        a14 wyzeObj = JsonUtil.asObject((JsonElement2) CollectionUtilsKt.requireValue("wyze", root));
        if (!ou3.b(wyzeObj.X.keySet(),
                um.I0(new String[]{"accessToken", "refreshToken", "userId"}))) {
            kk.q("Failed requirement.");
            return null;
        }

        WyzeTokens wyzeTokens = new WyzeTokens(
                getBoundedString(wyzeObj, "accessToken", 32768),
                getBoundedString(wyzeObj, "refreshToken", 32768),
                getBoundedString(wyzeObj, "userId", 1024)
        );

        if (ou3.b(version, JsonUtil.primitiveOf(v1))) {
            return new CloudAccountsPayload(cameraPrefs, wyzeTokens, null, null, null, null, null, null, 8188);
        }

        LinkedHashMap arloTokens = convertEntries(JsonUtil.asObject((JsonElement2) CollectionUtilsKt.requireValue("arlo", root)), new ValueFormatter((byte) 23));
        LinkedHashMap ringTokens = convertEntries(JsonUtil.asObject((JsonElement2) CollectionUtilsKt.requireValue("ring", root)), new ValueFormatter((byte) 24));
        LinkedHashMap blinkTokens = convertEntries(JsonUtil.asObject((JsonElement2) CollectionUtilsKt.requireValue("blink", root)), new ValueFormatter((byte) 25));
        LinkedHashMap vendorTokens = convertEntries(JsonUtil.asObject((JsonElement2) CollectionUtilsKt.requireValue("", root)), new ValueFormatter((byte) 26));

        if (ou3.b(version, JsonUtil.primitiveOf(v2))) {
            return new CloudAccountsPayload(cameraPrefs, wyzeTokens, arloTokens, ringTokens, blinkTokens, vendorTokens, null, null, 8128);
        }

        LinkedHashMap extraVendorTokens = convertEntries(JsonUtil.asObject((JsonElement2) CollectionUtilsKt.requireValue("", root)), new ValueFormatter((byte) 27));
        LinkedHashMap nestTokens = convertEntries(JsonUtil.asObject((JsonElement2) CollectionUtilsKt.requireValue("nest", root)), new ValueFormatter((byte) 28));

        if (ou3.b(version, JsonUtil.primitiveOf(v3))) {
            return new CloudAccountsPayload(cameraPrefs, wyzeTokens, arloTokens, ringTokens, blinkTokens, vendorTokens, extraVendorTokens, nestTokens, 7936);
        }

        a14 eufyCountryObj = JsonUtil.asObject((JsonElement2) CollectionUtilsKt.requireValue("eufyCountry", root));
        Map<String, JsonElement2> euReaderRaw = eufyCountryObj.X;
        if (!(euReaderRaw.size() <= 1000)) {
            kk.q("Failed requirement.");
            return null;
        }
        Map euReaderCountries = new LinkedHashMap(CollectionUtilsKt.capacityFor(euReaderRaw.size()));

        for (Entry entry : euReaderRaw.entrySet()) {
            String key = (String) entry.getKey();
            JsonElement2 countryElem = (JsonElement2) entry.getValue();
            if (!(key.length() >= 1 && key.length() < 1025)) {
                kk.q("Failed requirement.");
                return null;
            }
            j14 countryStr = JsonUtil.asPrimitive(countryElem);
            if (!countryStr.i()) {
                kk.q("Failed requirement.");
                return null;
            }
            String code = countryStr.f();
            int codeLen = code.length();
            if (!(codeLen == 2)) {
                kk.q("Failed requirement.");
                return null;
            }

            // Only upper-case ASCII letters are accepted
            for (int i = 0; i < code.length(); i++) {
                char c = code.charAt(i);
                if (!(c >= 65 && c < 91)) {
                    kk.q("Failed requirement.");
                    return null;
                }
            }

            euReaderCountries.put(key, code);
        }

        boolean isV6 = ou3.b(version, JsonUtil.primitiveOf(v6));
        boolean isV5OrV6 = ou3.b(version, JsonUtil.primitiveOf(v5)) || isV6;
        CredentialsObj reader;

        if (isV5OrV6 && !ou3.b(CollectionUtilsKt.requireValue("", root), JsonNullElement.INSTANCE)) {
            a14 credentialsObj = JsonUtil.asObject((JsonElement2) CollectionUtilsKt.requireValue("", root));
            if (!ou3.b(credentialsObj.X.keySet(),
                    um.I0(new String[]{"username", "password", "countryCode"}))) {
                kk.q("Failed requirement.");
                return null;
            }

            String username = getBoundedString(credentialsObj, "username", 1024);
            String password = getBoundedString(credentialsObj, "password", 32768);
            String countryCode = getBoundedString(credentialsObj, "countryCode", 5);
            reader = new CredentialsObj(username, password, countryCode);

            if (TextUtils2.isBlank(username) || password.length() <= 0) {
                kk.q("Failed requirement.");
                return null;
            }
            if (!Pattern.compile("").matcher(countryCode).matches()) {
                kk.q("Failed requirement.");
                return null;
            }
        } else {
            reader = null;
        }

        Map cloudAccountsMap;
        if (isV6) {
            a14 cloudAccountsObj = JsonUtil.asObject((JsonElement2) CollectionUtilsKt.requireValue("cloudAccounts", root));
            Map<String, JsonElement2> accountsRaw = cloudAccountsObj.X;
            cloudAccountsMap = new LinkedHashMap(CollectionUtilsKt.capacityFor(accountsRaw.size()));

            for (Entry entry : accountsRaw.entrySet()) {
                String vendorKey = (String) entry.getKey();
                JsonElement2 accountElem = (JsonElement2) entry.getValue();
                if (!g91.p0(CredentialsStore.CLOUD_VENDORS, vendorKey)) {
                    kk.q("Failed requirement.");
                    return null;
                }

                a14 accountObj = JsonUtil.asObject(accountElem);
                if (!ou3.b(accountObj.X.keySet(),
                        um.I0(new String[]{"username", "password"}))) {
                    kk.q("Failed requirement.");
                    return null;
                }

                String username = getBoundedString(accountObj, "username", 1024);
                String password = getBoundedString(accountObj, "password", 32768);
                AccountCredentials account = new AccountCredentials(username, password);
                if (TextUtils2.isBlank(username) || password.length() <= 0) {
                    kk.q("Failed requirement.");
                    return null;
                }

                cloudAccountsMap.put(vendorKey, account);
            }
        } else {
            cloudAccountsMap = EmptyState.INSTANCE;
        }

        return new CloudAccountsPayload(cameraPrefs, wyzeTokens, arloTokens, ringTokens, blinkTokens,
                vendorTokens, extraVendorTokens, nestTokens, euReaderCountries,
                reader, isV5OrV6, cloudAccountsMap, isV6);
    }

    public static long getLong(a14 obj, String key) {
        j14 prim = JsonUtil.asPrimitive((JsonElement2) CollectionUtilsKt.requireValue(key, obj));
        long result = 0L;
        if (prim.i()) {
            kk.q("Failed requirement.");
            return result;
        }
        try {
            result = JsonUtil.asLong(prim);
        } catch (wz3 ex) {
            throw new NumberFormatException(ex.X);
        }
        return result;
    }

    public static String getBoundedString(a14 obj, String key, int maxLen) {
        j14 prim = JsonUtil.asPrimitive((JsonElement2) CollectionUtilsKt.requireValue(key, obj));
        boolean valid = prim.i() && prim.f().length() <= maxLen;
        if (valid) {
            return prim.f();
        } else {
            kk.q("Failed requirement.");
            return null;
        }
    }

    public static void saveCameraEntries(Context ctx, Map cameras) {
        LoginInfoDatabase db = LoginInfoDatabase.arloFactory.open(ctx);
        for (Entry entry : (Set<Entry>) cameras.entrySet()) {
            String vendor = (String) entry.getKey();
            ArloTokens tokens = (ArloTokens) entry.getValue();
            ArloLoginInfo info = new ArloLoginInfo();
            info.token = tokens.token;
            info.userId = tokens.userId;
            db.insertArloLoginInfo(info, vendor);
        }
    }

    public static void saveDeviceEntries(Context ctx, Map devices) {
        LoginInfoDatabase db = LoginInfoDatabase.blinkFactory.openDatabase(ctx);
        for (Entry entry : (Set<Entry>) devices.entrySet()) {
            String deviceId = (String) entry.getKey();
            BlinkTokens tokens = (BlinkTokens) entry.getValue();
            BlinkLoginInfo info = new BlinkLoginInfo();
            info.sessionId = tokens.sessionId;
            info.region = tokens.region;
            info.userId = tokens.userId;
            info.authToken = tokens.authToken;
            info.expiresAtMillis = tokens.expiresAtMillis;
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
                    kk.q("Failed requirement.");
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
            ByteIo.putValue(ctx, deviceId, password);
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

            EufyLoginInfo info = new EufyLoginInfo();
            info.authToken = username;
            info.domain = password;
            info.userId = userId;
            info.serverPublicKey = serverPublicKey;
            info.clientPrivateKey = clientPrivateKey;
            info.clientPublicKey = clientPublicKey;
            LoginInfoDatabase.eufyFactory.openStore(ctx).insertEufyLoginInfo(info, deviceId);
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

            String trimmedAgent = TextUtils2.trim(agent).toString();
            String trimmedProjectId = TextUtils2.trim(projectId).toString();

            SharedPreferences prefs = ctx.getApplicationContext()
                    .getSharedPreferences("nest_projects", 0);
            prefs.getClass();

            Editor editor = prefs.edit();
            editor.getClass();
            editor.putString(trimmedAgent, trimmedProjectId);
            editor.apply();

            if (session != null) {
                String composedKey = NestSessions.makeKey(trimmedProjectId, trimmedAgent);
                NestSessions.saveTokens(ctx, composedKey, TokenSession.encode(session));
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
            LoginCredentials eufyTokens = (LoginCredentials) entry.getValue();
            List supportedRegions = CloudLoginRequest.SUPPORTED_REGIONS;
            String username = eufyTokens.username;
            String password = eufyTokens.password;
            CommonUtils.resetAccount(ctx, deviceId, username, password);
        }
    }
}
