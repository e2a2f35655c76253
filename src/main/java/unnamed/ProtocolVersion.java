package unnamed;

public final class ProtocolVersion {
    public final boolean isEnabled;
    public final byte majorVersion;
    public final byte minorVersion;

    public ProtocolVersion(int i, int i2, boolean z) {
        // Both parts are cast to a byte: 258 is stored as 2.
        this.majorVersion = (byte) i;
        this.minorVersion = (byte) i2;
        this.isEnabled = z;
    }

    public ProtocolVersion(int i, boolean z) {
        // This form always sets the major version to 2.
        this.majorVersion = 2;
        this.minorVersion = (byte) i;
        this.isEnabled = z;
    }

}
