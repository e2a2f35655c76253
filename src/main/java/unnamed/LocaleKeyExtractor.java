package unnamed;

import java.util.Locale;
import java.util.function.Function;

/**
 * Sort key of a country code in the country lists of CameraSettingsFragment2 (kind 1 Tuya, kind 2
 * Eufy): the country's name in the user's language, so the list is sorted as it is shown.
 */
public final class LocaleKeyExtractor implements Function<String, String> {
    public final byte kind;

    public LocaleKeyExtractor(byte kind) {
        this.kind = kind;
    }

    @Override
    public final String apply(String code) {
        return new Locale("", code).getDisplayCountry();
    }
}
