/*
 * Declares a builder contract for ad requests, with two static factories that pick an
 * implementation. createForType returns a ConfiguredAdRequestBuilder only when DeviceSupport
 * reports support and the flag tied to the given type is on. Otherwise it returns a
 * NoopAdRequestBuilder. createConfigured builds on that: for a configured builder it calls begin,
 * then sets the format, a timeout taken from the request, and the request key if that key matches
 * a pattern read from the ads settings. Setters return an AdRequestBuilder, so calls can be
 * chained.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzm;

import java.util.regex.Pattern;

public interface AdRequestBuilder
{
    /**
     * A NoopAdRequestBuilder is returned untouched, so none of the request's values are applied to
     * it; for a configured builder, begin runs before any setter.
     */
    static AdRequestBuilder createConfigured(final Context context, final int type, final int format, final zzm request) {
        final AdRequestBuilder forType = createForType(context, type);
        if (forType instanceof ConfiguredAdRequestBuilder) {
            final ConfiguredAdRequestBuilder configuredAdRequestBuilder = (ConfiguredAdRequestBuilder)forType;
            configuredAdRequestBuilder.begin();
            configuredAdRequestBuilder.setFormat(format);
            // The timeout comes from request.O0, converted through RequestUtils.toIntValue.
            configuredAdRequestBuilder.setTimeout(RequestUtils.toIntValue(request.O0));
            final String key = request.R0;
            boolean matches = false;
            patternCheck: {
                // A null or empty key never matches. Otherwise Pattern.matches requires the whole
                // key, not a substring, to match the regex held in the ads settings under
                // requestKeyPattern.
                if (!TextUtils.isEmpty(key)) {
                    matches = Pattern.matches((String)AdsSettingsHolder.instance.settings.read(AdFlags.requestKeyPattern), key);
                    if (matches) {
                        break patternCheck;
                    }
                }
                matches = false;
            }
            // If the key fails the check, no key is set and the builder keeps whatever begin left.
            if (matches) {
                configuredAdRequestBuilder.setKey(key);
            }
        }
        return forType;
    }

    static AdRequestBuilder createForType(final Context context, final int type) {
        // If the device is unsupported, the switch is skipped, enabled stays false, and a
        // NoopAdRequestBuilder is returned.
        final boolean supported = DeviceSupport.isSupported();
        boolean enabled = false;
        if (supported) {
            // Cases are offset by two. For example, type 7 gives case 5 and reads
            // singleFormatEnabled, and type 112 gives case 110 and reads specialFormatEnabled. Any
            // type that is not listed leaves enabled false.
            switch (type - 2) {
                default: {
                    break;
                }
                case 2:
                case 3:
                case 6:
                case 7:
                case 8: {
                    enabled = (boolean)FeatureFlags.standardFormatsEnabled.get();
                    break;
                }
                case 4:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13: {
                    enabled = (boolean)FeatureFlags.extendedFormatsEnabled.get();
                    break;
                }
                case 20:
                case 21: {
                    enabled = (boolean)FeatureFlags.additionalFormatsEnabled.get();
                    break;
                }
                case 110: {
                    enabled = (boolean)AdsSettingsHolder.instance.settings.read(AdFlags.specialFormatEnabled);
                    break;
                }
                case 5: {
                    enabled = (boolean)FeatureFlags.singleFormatEnabled.get();
                    break;
                }
            }
        }
        if (enabled) {
            return new ConfiguredAdRequestBuilder(context, type);
        }
        return new NoopAdRequestBuilder();
    }

    AdRequestBuilder finish();
    AdRequestBuilder reset();
    AdResult getResult();
    AdRequestBuilder setCallback(final AdRequestOptions p0);
    AdRequestBuilder setFormat(final int p0);
    AdRequestBuilder setHost(final String p0);
    AdRequestBuilder setKey(final String p0);
    AdRequestBuilder setListener(final zze p0);
    AdRequestBuilder setTestMode(final boolean p0);
    AdRequestBuilder setTimeout(final int p0);
    AdRequestBuilder setUrlPattern(final String p0);
    AdRequestBuilder withError(final Throwable p0);
    boolean isEnabled();
    boolean isComplete();
}
