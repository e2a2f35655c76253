/*
 * Converts an AesCmacVariant's name into one of three results chosen by the kind byte. Kind 0
 * picks an AdInitiator constant, kind 1 returns the lowercased name, and any other kind wraps that
 * lowercased name in a new HashSet. Each call to convert builds its result from the source's
 * current name.
 */
package unnamed;

import java.util.HashSet;
import java.util.Locale;

public final class ValueConverter2 implements ExtendedMarker {
    public final byte kind;
    public final AesCmacVariant source;

    public ValueConverter2(AesCmacVariant aesCmacVariant, byte b) {
        this.kind = b;
        this.source = aesCmacVariant;
    }

    @Override
    public final Object convert() {
        byte b = this.kind;
        AesCmacVariant aesCmacVariant = this.source;
        switch (b) {
            case 0:
                switch (aesCmacVariant.name) {
                    case "NATIVE":
                        return AdInitiator.AD_LOADER;
                    case "INTERSTITIAL":
                        return AdInitiator.INTERSTITIAL;
                    case "REWARDED":
                        return AdInitiator.REWARD_BASED_VIDEO_AD;
                    case "BANNER":
                        return AdInitiator.BANNER;
                    default:
                        break;
                }
                // Names other than the four listed fall back to AD_INITIATER_UNSPECIFIED.
                return AdInitiator.AD_INITIATER_UNSPECIFIED;
            case 1:
                // Locale.ROOT makes the lowercasing the same on every device locale, e.g. "BANNER"
                // becomes "banner".
                String lowerName = aesCmacVariant.name.toLowerCase(Locale.ROOT);
                CheckUtils.checkNotNull(lowerName);
                return lowerName;
            default:
                HashSet hashSet = new HashSet();
                hashSet.add(aesCmacVariant.name.toLowerCase(Locale.ROOT));
                return hashSet;
        }
    }
}
