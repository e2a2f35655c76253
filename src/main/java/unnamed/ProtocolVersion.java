/*
 * Immutable version number whose major and minor parts are each narrowed to a byte, paired with an
 * enabled flag.
 */
package unnamed;

public final class ProtocolVersion {
    public final boolean isEnabled;
    public final byte majorVersion;
    public final byte minorVersion;

    public ProtocolVersion(int major, int minor, boolean enabled) {
        this.majorVersion = (byte) major;
        this.minorVersion = (byte) minor;
        this.isEnabled = enabled;
    }

    /**
     * Shortcut that fixes the major version at 2.
     */
    public ProtocolVersion(int minor, boolean enabled) {
        this.majorVersion = 2;
        this.minorVersion = (byte) minor;
        this.isEnabled = enabled;
    }

}
