/*
 * Wraps a discovery selector and an active-scan flag in a Bundle, and equality, hashing and
 * toString all read from that Bundle. The selector field is a cached view of the bundled copy.
 * ensureSelector rebuilds it lazily, falling back to an empty selector, before each method that
 * reads it.
 */
package unnamed;

import android.os.Bundle;

public final class DiscoveryRequest {
    public final Bundle extras;
    public DiscoverySelector selector;

    /**
     * A null selector goes to Checks.fail, and the throw null after it ends the constructor even
     * if fail returns.
     */
    public DiscoveryRequest(DiscoverySelector selector, boolean z) {
        if (selector == null) {
            Checks.fail("selector must not be null");
            throw null;
        }
        this.extras = new Bundle();
        this.selector = selector;
        this.extras.putBundle("selector", selector.bundle);
        this.extras.putBoolean("activeScan", z);
    }

    /**
     * Rebuilds only when the field is null; if the bundle has no selector entry, the EMPTY
     * selector is used.
     */
    public final void ensureSelector() {
        if (this.selector == null) {
            Bundle bundle = this.extras.getBundle("selector");
            if (bundle != null) {
                this.selector = new DiscoverySelector(bundle, null);
            }
            if (this.selector == null) {
                this.selector = DiscoverySelector.EMPTY;
            }
        }
    }

    public final boolean isActiveScan() {
        return this.extras.getBoolean("activeScan");
    }

    public final boolean equals(Object object) {
        if (object instanceof DiscoveryRequest) {
            DiscoveryRequest discoveryRequest = (DiscoveryRequest) object;
            ensureSelector();
            DiscoverySelector discoverySelector = this.selector;
            discoveryRequest.ensureSelector();
            // Two requests are equal when their selectors are equal and their active-scan flags
            // match; the extras bundles are not compared as a whole.
            if (discoverySelector.equals(discoveryRequest.selector) && isActiveScan() == discoveryRequest.isActiveScan()) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        ensureSelector();
        // XOR with 0 or 1 folds the flag into the lowest bit of the selector's hash, matching the
        // fields that equals compares.
        return this.selector.hashCode() ^ (isActiveScan() ? 1 : 0);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("DiscoveryRequest{ selector=");
        ensureSelector();
        stringBuilder.append(this.selector);
        stringBuilder.append(", activeScan=");
        stringBuilder.append(isActiveScan());
        stringBuilder.append(", isValid=");
        ensureSelector();
        DiscoverySelector discoverySelector = this.selector;
        discoverySelector.ensureCategories();
        // isValid is true only when the selector's categories hold no null entry.
        stringBuilder.append(!discoverySelector.categories.contains(null));
        stringBuilder.append(" }");
        return stringBuilder.toString();
    }
}
