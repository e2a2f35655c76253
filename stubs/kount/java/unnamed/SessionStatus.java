// Stand-in for the Kount device-data-collection SDK's session outcome codes, as LoginWyzeActivity
// reports them. The SDK is not served by a registry.
package unnamed;

public enum SessionStatus {
    INVALID_MERCHANT,
    INVALID_SESSION,
    CONTEXT_NOT_SET
}
