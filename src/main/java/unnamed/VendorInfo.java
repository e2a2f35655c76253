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
}
