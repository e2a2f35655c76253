package unnamed;

/**
 * A Tuya camera of the account's homes (TuyaClient.fetchDevices): device id, name, local key, a
 * summary of its runtime and communication fields for logs, and the protocol version (pv) used.
 */
public final class HomeDevice {
    public final String id;
    public final String name;
    public final String localKey;
    public final String summary;
    public final String pv;

    public HomeDevice(String id, String name, String localKey, String summary, String pv) {
        this.id = id;
        this.name = name;
        this.localKey = localKey;
        this.summary = summary;
        this.pv = pv;
    }
}
