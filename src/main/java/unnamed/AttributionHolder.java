/*
 * Holds one Android AttributionSource in a final field set by the constructor.
 */
package unnamed;

import android.content.AttributionSource;

public final class AttributionHolder {
    public final AttributionSource source;

    public AttributionHolder(AttributionSource source) {
        super();
        this.source = source;
    }

}
