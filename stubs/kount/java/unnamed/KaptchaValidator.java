// Stand-in for the Kount device-data-collection SDK's input checks, as LoginWyzeActivity calls
// them before a collection starts. The SDK is not served by a registry.
package unnamed;

public final class KaptchaValidator {
    private KaptchaValidator() {
    }

    /**
     * A merchant id is six digits; a session id is 1 to 32 letters, digits, '-' or '_'.
     * Anything else, or null, is invalid.
     */
    public static boolean isValid(int kind, String value) {
        if (value == null) {
            return false;
        }
        switch (kind) {
            case 1: // merchant id
                return value.matches("[0-9]{6}");
            case 2: // session id
                return value.matches("[A-Za-z0-9_-]{1,32}");
            default:
                return false;
        }
    }
}
