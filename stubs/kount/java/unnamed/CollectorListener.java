// Stand-in for the Kount device-data-collection SDK's collector listener, as LoginWyzeActivity
// creates it (kind 0). The SDK is not served by a registry. It keeps the last collected data.
package unnamed;

public final class CollectorListener {
    public final int kind;
    public String sessionId;
    public Object deviceData;

    public CollectorListener(int kind) {
        this.kind = kind;
    }

    public void onCollected(String sessionId, Object deviceData) {
        this.sessionId = sessionId;
        this.deviceData = deviceData;
    }
}
