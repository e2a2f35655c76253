// Stand-in for the Kount device-data-collection SDK's success handler, as LoginWyzeActivity
// creates it around its converter (ValueConverter kind 20 logs "Kount success"). The SDK is not
// served by a registry.
package unnamed;

public final class SuccessHandler {
    public final Converter onSuccess;
    public final int kind;

    public SuccessHandler(Converter onSuccess, int kind) {
        this.onSuccess = onSuccess;
        this.kind = kind;
    }

    public void onSuccess(String sessionId) {
        onSuccess.convert(sessionId);
    }
}
