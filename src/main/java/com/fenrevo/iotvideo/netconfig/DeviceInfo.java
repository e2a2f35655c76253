/*
 * Mutable record of a provisioning device's identifiers, version, MAC address, owner and
 * configuration-mode flags and IP, with toString giving a one-line dump of every field.
 */
package com.fenrevo.iotvideo.netconfig;

public class DeviceInfo {
    public long deviceID;
    public long productID;
    public long serialNumber;
    public long version;
    /**
     * String fields start as empty strings, so a fresh instance prints macAddr='' rather than
     * null.
     */
    public String macAddr = "";
    public String tencentID = "";
    public boolean hadOwner;
    public boolean isApConfig;
    public boolean isQRCodeConfig;
    /**
     * Kept as a raw int, so toString prints it as one signed decimal number, not dotted notation.
     */
    public int ip;

    @Override
    public String toString() {
        // Each append returns this same builder, so the reassignments keep the one buffer growing
        // in field order.
        StringBuilder builder = new StringBuilder("DeviceInfo{");
        builder = builder.append("deviceID=");
        builder = builder.append(this.deviceID);
        builder = builder.append(", productID=");
        builder = builder.append(this.productID);
        builder = builder.append(", serialNumber=");
        builder = builder.append(this.serialNumber);
        builder = builder.append(", version=");
        builder = builder.append(this.version);
        // Quotes wrap the string fields so that an empty value is still visible as ''.
        builder = builder.append(", macAddr='");
        builder = builder.append(this.macAddr);
        builder = builder.append("', tencentID='");
        builder = builder.append(this.tencentID);
        builder = builder.append("', hadOwner=");
        builder = builder.append(this.hadOwner);
        builder = builder.append(", isApConfig=");
        builder = builder.append(this.isApConfig);
        builder = builder.append(", isQRCodeConfig=");
        builder = builder.append(this.isQRCodeConfig);
        builder = builder.append(", ip=");
        builder = builder.append(this.ip);
        builder = builder.append('}');
        return builder.toString();
    }

}
