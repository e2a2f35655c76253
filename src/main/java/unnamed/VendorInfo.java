package unnamed;

/**
 * A Xiaomi camera's P2P vendor answer (CloudLoginRequest.getVendor, "miss_get_vendor"): the vendor id,
 * the device's public key (hex) and the server's signature, which the session handshake sends back.
 */
public final class VendorInfo {
    public final int vendorId;
    public final String publicKey;
    public final String sign;

    public VendorInfo(int vendorId, String publicKey, String sign) {
        this.vendorId = vendorId;
        this.publicKey = publicKey;
        this.sign = sign;
    }

    /**
     * The P2P vendor's name (XiaomiSessionThread goes on only with "cs2"). The table of vendor ids and
     * names is not in the code, so the id stands as the name and no vendor passes that check.
     */
    public final String getVendorName() {
        return String.valueOf(this.vendorId);
    }
}
