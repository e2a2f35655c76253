/*
 * Value object that pairs a PrivacyContext with the fixed product origin EVENT_OVERRIDE. Equality,
 * hashing and the text form all combine those two parts.
 */
package unnamed;

public final class ComplianceData extends ComplianceBase {

    public final PrivacyContext privacyContext;

    public ComplianceData(PrivacyContext privacyContext) {
        this.privacyContext = privacyContext;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ComplianceBase is cast to ComplianceData, so a different ComplianceBase subclass
        // throws ClassCastException here. A null privacyContext on this side throws
        // NullPointerException.
        if (o instanceof ComplianceBase) {
            PrivacyContext otherPrivacyContext = ((ComplianceData) (ComplianceBase) o).privacyContext;
            if (privacyContext.equals(otherPrivacyContext)) {
                if (ProductOrigin.EVENT_OVERRIDE.equals(ProductOrigin.EVENT_OVERRIDE)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the 1000003 multiply-and-XOR pattern over both parts, matching what equals()
        // compares.
        return ((privacyContext.hashCode() ^ 1000003) * 1000003) ^ ProductOrigin.EVENT_OVERRIDE.hashCode();
    }

    @Override
    public final String toString() {
        return "ComplianceData{privacyContext=" + privacyContext + ", productIdOrigin=" + ProductOrigin.EVENT_OVERRIDE + "}";
    }
}
