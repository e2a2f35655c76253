/*
 * Keeps one cloud account per vendor in preferences as Base64 text of a 12-byte AES-GCM IV
 * followed by the ciphertext of a JSON object with username and password. encryptAndStore and
 * saveAccounts write that text through writePreference. getAccount reads it back through a
 * blocking ContextCacheLoader, decrypts it and memoises the result in decryptedCache. getUsername
 * and getPassword first ask usesStoredAccount whether a camera should use that stored account, and
 * otherwise read the camera's own settings fields. loadRawAccounts and storeRawEntries move the
 * encoded text without decrypting it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CameraAccountStore {
    /**
     * Fixed-size list built in the static block; its order drives the loops in saveAccounts and
     * loadRawAccounts, and membership in it gates usesStoredAccount.
     */
    public static final List CLOUD_VENDORS;

    public static final ConcurrentHashMap accountCache = new ConcurrentHashMap();
    /**
     * Maps a vendor to an ObjectPair of the encoded text and the AccountCredentials decrypted from
     * it; an entry only counts while its encoded text matches the stored one.
     */
    public static final ConcurrentHashMap decryptedCache = new ConcurrentHashMap();

    /**
     * Returns null when the stored text is empty or when decoding, decryption or JSON parsing
     * fails; otherwise returns the decrypted credentials, served from decryptedCache if the stored
     * text is unchanged.
     */
    public static AccountCredentials getAccount(Context context, String vendor) {
        context.getClass();
        vendor.getClass();
        ContextCacheLoader loader = new ContextCacheLoader(context, vendor, null, (byte) 0);
        String encoded = (String) runBlocking(loader);
        if (encoded.length() == 0) {
            return null;
        } else {
            // The cache holds the encoded value together with its decoded credentials.
            ObjectPair cached = (ObjectPair) decryptedCache.get(vendor);
            if (cached != null) {
                // A stale pair, whose encoded text differs from what is stored now, is dropped and
                // the value is decrypted again.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(cached.first, encoded)) {
                    cached = null;
                }

                if (cached != null) {
                    return (AccountCredentials) cached.second;
                }
            }

            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                byte[] data = Base64.getDecoder().decode(encoded);
                // 28 bytes is the 12-byte IV plus the 16-byte tag that a 128-bit GCM tag length
                // needs, so anything shorter cannot hold even an empty message.
                if (data.length < 28) {
                    throw new IllegalArgumentException("Failed requirement.");
                } else {
                    SecretKey key = AppHelper.settingsHandler.getTuyaSecretKey(false);

                    // The stored value is the 12-byte GCM IV followed by the ciphertext.
                    byte[] iv = Arrays.copyOf(data, 12);
                    // Mode 2 is Cipher.DECRYPT_MODE; the tag length must match the 128 bits used
                    // when the value was encrypted.
                    cipher.init(2, key, new GCMParameterSpec(128, iv));
                    // GCM checks the tag here, so a wrong key or altered text throws and ends in
                    // the catch below.
                    byte[] plain = cipher.doFinal(data, 12, data.length - 12);
                    plain.getClass();
                    Charset charset = kotlin.text.Charsets.UTF_8;
                    String json = new String(plain, charset);
                    JSONObject object = new JSONObject(json);
                    // getString throws JSONException when either key is missing, which also lands
                    // in the catch and yields null.
                    String username = object.getString("username");
                    username.getClass();
                    String password = object.getString("password");
                    password.getClass();
                    AccountCredentials credentials = new AccountCredentials(username, password);
                    decryptedCache.put(vendor, new ObjectPair(encoded, credentials));
                    return credentials;
                }
            } catch (Exception e) {
                Log.w("", "Could not read " + vendor + " account", e);
                return null;
            }
        }
    }

    /**
     * True only when the manufacturer equals one of the two names compared here, the last two
     * entries of CLOUD_VENDORS; for those cameras getUsername and getPassword read settings.path
     * and settings.alias.
     */
    public static boolean usesVendorAccount(CameraSettings settings) {
        return !kotlin.jvm.internal.Intrinsics.areEqual(settings.manufacturer, "Reolink") ? kotlin.jvm.internal.Intrinsics.areEqual(settings.manufacturer, "Tapo") : true;
    }

    /**
     * Walks CLOUD_VENDORS, not the map: listed vendors missing from accounts are cleared to an
     * empty string, and map keys outside the list are ignored. A blank username or empty password
     * makes encryptAndStore throw, which stops the loop with earlier vendors already written.
     */
    public static void saveAccounts(Context context, Map accounts) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        accounts.getClass();
        for (String vendor : (List<String>) CLOUD_VENDORS) {
            AccountCredentials credentials = (AccountCredentials) accounts.get(vendor);
            if (credentials != null) {
                encryptAndStore(context, vendor, credentials);
                continue;
            }
            vendor.getClass();
            writePreference(context, vendor, "");
        }
    }

    /**
     * A missing stored account or a null settings field both give an empty string, not null.
     */
    public static String getPassword(Context context, CameraSettings settings) {
        context.getClass();
        settings.getClass();
        // While a stored account is in use, the settings fields are not consulted even if
        // decryption fails.
        if (usesStoredAccount(settings, settings.streamFormat)) {
            String vendor = settings.manufacturer;
            vendor.getClass();
            AccountCredentials credentials = getAccount(context, vendor);
            String password;
            if (credentials != null) {
                password = credentials.password;
            } else {
                password = null;
            }

            if (password != null) {
                return password;
            }
        } else {
            String password;
            if (usesVendorAccount(settings)) {
                password = settings.alias;
            } else {
                password = settings.password;
            }

            if (password != null) {
                return password;
            }
        }

        return "";
    }

    /**
     * Writes each value verbatim with no encryption step, so passing the map from loadRawAccounts
     * puts back the same encoded text.
     */
    public static void storeRawEntries(Context context, AccountMap accountMap) {
        for (Map.Entry entry : (Set<Map.Entry>) accountMap.entries.entrySet()) {
            writePreference(context, (String) entry.getKey(), (String) entry.getValue());
        }
    }

    /**
     * Requires a non-blank username and a non-empty password, else throws IllegalArgumentException
     * before anything is written. The result is Base64 of IV plus ciphertext and tag, the layout
     * getAccount splits at byte 12; a 40-byte JSON string becomes 12 + 40 + 16 = 68 bytes before
     * encoding.
     */
    public static void encryptAndStore(Context context, String vendor, AccountCredentials credentials) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        vendor.getClass();
        String password = credentials.password;
        String username = credentials.username;
        if (!kotlin.text.StringsKt.isBlank(username) && password.length() > 0) {
            String json = (new JSONObject()).put("username", username).put("password", password).toString();
            json.getClass();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE; no IV is passed, so the cipher picks one and getIV
            // reads it back for the prefix.
            cipher.init(1, AppHelper.settingsHandler.getTuyaSecretKey(true));
            Base64.Encoder encoder = Base64.getEncoder();
            byte[] iv = cipher.getIV();
            iv.getClass();
            byte[] bytes = json.getBytes(kotlin.text.Charsets.UTF_8);
            bytes.getClass();
            byte[] encrypted = cipher.doFinal(bytes);
            encrypted.getClass();
            String encoded = encoder.encodeToString(kotlin.collections.ArraysKt.plus(iv, encrypted));
            encoded.getClass();
            writePreference(context, vendor, encoded);
            return;
        }
        throw new IllegalArgumentException("Failed requirement.");
    }

    /**
     * Reads every vendor's stored text without decrypting it; the LinkedHashMap keeps the
     * CLOUD_VENDORS order.
     */
    public static AccountMap loadRawAccounts(Context context) {
        Iterable vendors = CLOUD_VENDORS;
        // mapCapacity sizes the map to hold its entries without resizing: for the 11 vendors it
        // gives 11 / 0.75 + 1 = 15, which the next line raises to 16.
        int capacity = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(vendors, 10));
        LinkedHashMap map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);

        for (Object vendor : vendors) {
            String name = (String) vendor;
            ContextCacheLoader loader = new ContextCacheLoader(context, name, null, (byte) 0);
            map.put(vendor, (String) runBlocking(loader));
        }

        return new AccountMap(map);
    }

    /**
     * Picks like getPassword: the stored account's username when usesStoredAccount holds, else
     * settings.path for the two vendor-account manufacturers or settings.username, with an empty
     * string in place of null.
     */
    public static String getUsername(Context context, CameraSettings settings) {
        context.getClass();
        settings.getClass();
        if (usesStoredAccount(settings, settings.streamFormat)) {
            String vendor = settings.manufacturer;
            vendor.getClass();
            AccountCredentials credentials = getAccount(context, vendor);
            String username;
            if (credentials != null) {
                username = credentials.username;
            } else {
                username = null;
            }

            if (username != null) {
                return username;
            }
        } else {
            String username;
            if (usesVendorAccount(settings)) {
                username = settings.path;
            } else {
                username = settings.username;
            }

            if (username != null) {
                return username;
            }
        }

        return "";
    }

    /**
     * True when the manufacturer is in CLOUD_VENDORS, either format is 8 or usesVendorAccount
     * holds, and the username field is null or empty. Example: a vendor-account camera with an
     * empty path uses the stored account, unless it is the last-listed manufacturer and its
     * settings.alias is non-empty, which gives false.
     */
    public static boolean usesStoredAccount(CameraSettings settings, short format) {
        settings.getClass();
        String vendor = settings.manufacturer;
        if (kotlin.collections.CollectionsKt.contains(CLOUD_VENDORS, vendor) && (format == 8 || usesVendorAccount(settings))) {
            String username;
            if (usesVendorAccount(settings)) {
                username = settings.path;
            } else {
                username = settings.username;
            }

            if (username == null || username.length() == 0) {
                // Only for this one manufacturer does a password in settings alone keep the camera
                // on its own credentials.
                if (kotlin.jvm.internal.Intrinsics.areEqual(settings.manufacturer, "Tapo")) {
                    String password;
                    if (usesVendorAccount(settings)) {
                        password = settings.alias;
                    } else {
                        password = settings.password;
                    }

                    if (password != null && password.length() != 0) {
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }

    /** runBlocking as the Kotlin source calls it: an InterruptedException goes on undeclared. */
    private static Object runBlocking(kotlin.jvm.functions.Function2 block) {
        // Blocks the calling thread until the block finishes, using an empty coroutine context; on
        // interruption Errors.report gets the exception and null is returned.
        try {
            return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            Errors.report(e);
            return null;
        }
    }

    /**
     * Runs CacheLoadCoroutine with this vendor key and value and waits for it; an empty value is
     * what getAccount reads as no account.
     */
    public static void writePreference(Context context, String vendor, String value) {
        runBlocking(new CacheLoadCoroutine(context, vendor, value, null, (byte) 0));
    }

    /**
     * An account as a log line names it (LogMessageFactory kind 10, the Yi login): the user name,
     * followed by the account's server domain once one is known. The code shows no other form.
     */
    public static String formatAccount(String userName, String userDomain) {
        // For example, user name "user" with domain "lab" gives "user (lab)", while a null or
        // empty domain gives just "user".
        return userDomain == null || userDomain.isEmpty() ? userName : userName + " (" + userDomain + ")";
    }

    static {
        CLOUD_VENDORS = java.util.Arrays.asList(new String[]{"Arlo", "Blink", "Ring", "", "", "", "", "", "Smartz", "Reolink", "Tapo"});
    }
}
