/*
 * Checks whether an adapter class, named through flag values, declares a method whose name matches
 * a pattern that is also supplied by a flag. getCachedValue returns the string held in cachedValue
 * only when the check is enabled and three string flags are non-empty. If that string is still
 * empty, it schedules a task on the executor and returns null. resolveAdapterStatus chooses a
 * class name, decodes the pattern, loads the class and scans its declared methods, then returns a
 * one-character status code.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdapterClassChecker {
    /**
     * Starts as the empty string, which getCachedValue treats as not yet available.
     */
    public final AtomicReference cachedValue = new AtomicReference("");
    public final Context context;
    public final VersionInfoParcel versionInfo;
    public final DelegatingScheduledExecutor executor;

    public AdapterClassChecker(Context context, VersionInfoParcel versionInfoParcel, DelegatingScheduledExecutor delegatingScheduledExecutor) {
        this.context = context;
        this.versionInfo = versionInfoParcel;
        this.executor = delegatingScheduledExecutor;
    }

    /**
     * Base64-decodes both the key flag and the input, then XORs each input character with the key
     * repeated cyclically. For example, with a 3-character key, the character at index 5 is XORed
     * with key character 2. The input bytes become characters through the platform default
     * charset.
     */
    public static final String decodeXorBase64(String encoded) {
        // Flag value 10 combines URL_SAFE and NO_WRAP, so the key is read with the URL-safe
        // alphabet, while the encoded input is read with the default alphabet.
        byte[] keyBytes = Base64.decode((String) AdSettings.instance.flagStore.get(ExperimentFlags.adapterDecodeKey), 10);
        Charset charset = StandardCharsets.UTF_8;
        String key = new String(keyBytes, charset);

        byte[] dataBytes = Base64.decode(encoded, 0);
        SharedExecutor sharedExecutor = ForegroundChecker.executor;
        char[] chars = new String(dataBytes).toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
        }
        return new String(chars);
    }

    public final String getCachedValue() {
        boolean enabled = ((Boolean) AdSettings.instance.flagStore.get(ExperimentFlags.adapterCheckEnabled)).booleanValue();
        FlagStore flags = AdSettings.instance.flagStore;
        // If the check is disabled or any of the three string flags is empty, this returns null
        // without looking at the cache.
        if (enabled && !((String) flags.get(ExperimentFlags.adapterClassNames)).isEmpty() && !((String) flags.get(ExperimentFlags.adapterMethodPattern)).isEmpty() && !((String) flags.get(ExperimentFlags.adapterDecodeKey)).isEmpty()) {
            String str = (String) this.cachedValue.get();
            if (str.isEmpty()) {
                // The scheduled task runs later on the executor; this call still returns null.
                this.executor.execute(new TaggedRunnable(this, (byte) 13));
                return null;
            }
            return str;
        }
        return null;
    }

    /**
     * Status codes: "1" means a matching method exists, "0" none matches, "2" no class name, "3"
     * no pattern, "4" class not found, "5" invalid regex, "6" class failed to link, "7" blocked by
     * a security check.
     */
    public final String resolveAdapterStatus () {
        VersionInfoParcel versionInfoParcel = this.versionInfo;
        String className = null;
        // When set, the local adapter class is used directly and the class-name flag is not
        // decoded.
        if (versionInfoParcel.F0) {
            className = LocalAdapter.class.getName();
        } else {
            try {
                // The decoded flag is a JSON object keyed by the version number as a decimal
                // string. A missing key throws JSONException, which is caught below and leaves
                // className null, giving status "2".
                className = (String) new JSONObject(decodeXorBase64((String) AdSettings.instance.flagStore.get(ExperimentFlags.adapterClassNames))).get(Integer.toString(this.versionInfo.Z));
            } catch (IllegalArgumentException | JSONException | ClassCastException | NullPointerException e) {
                if (((Boolean) AdSettings.instance.flagStore.get(ExperimentFlags.adapterCheckLogErrors)).booleanValue()) {
                    ServiceConstants.instance.errorReporter.report("SdkIE", e);
                }
            }
        }
        boolean noClassName = TextUtils.isEmpty(className);
        if (noClassName) {
            return "2";
        }
        try {
            String methodPattern = null;
            try {
                methodPattern = decodeXorBase64((String) AdSettings.instance.flagStore.get(ExperimentFlags.adapterMethodPattern));
            } catch (IllegalArgumentException e2) {
                if (((Boolean) AdSettings.instance.flagStore.get(ExperimentFlags.adapterCheckLogErrors)).booleanValue()) {
                    ServiceConstants.instance.errorReporter.report("SdkIE", e2);
                }
            }
            if (TextUtils.isEmpty(methodPattern)) {
                return "3";
            }
            // Only methods declared on the class itself are scanned, not inherited ones, and the
            // first match returns at once. String.matches needs the whole name to match the
            // pattern.
            Method[] declaredMethods = this.context.getClassLoader().loadClass(className).getDeclaredMethods();
            for (Method method : declaredMethods) {
                if (method.getName().matches(methodPattern)) {
                    return "1";
                }
            }
            return "0";
        } catch (ClassNotFoundException e) {
            return "4";
        } catch (PatternSyntaxException e) {
            return "5";
        } catch (NoClassDefFoundError e) {
            return "6";
        } catch (SecurityException e) {
            return "7";
        }
    }
}
