/*
 * Unchecked exception carrying the Play services feature that was unavailable; its message is
 * "Missing " followed by String.valueOf of that feature, so a null feature reads "Missing null".
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        String string = String.valueOf(this.feature);
        return ("Missing ".concat(string));
    }
}
