/*
 * Immutable protocol name with a major and minor version, plus shared constants for HTTP 1.0
 * through 3.0; two instances are equal when all three fields match.
 */
package unnamed;

public final class Protocol {
    public static final Protocol HTTP_3_0 = new Protocol("HTTP", 3, 0);
    public static final Protocol HTTP_2_0 = new Protocol("HTTP", 2, 0);
    public static final Protocol HTTP_1_1 = new Protocol("HTTP", 1, 1);
    public static final Protocol HTTP_1_0 = new Protocol("HTTP", 1, 0);

    public final String name;
    public final int major;
    public final int minor;

    public Protocol(String name, int major, int minor) {
        this.name = name;
        this.major = major;
        this.minor = minor;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so instanceof accepts only Protocol itself and equality stays
        // symmetric.
        if (!(obj instanceof Protocol)) {
            return false;
        }
        Protocol protocol = (Protocol) obj;
        return this.name.equals(protocol.name) && this.major == protocol.major && this.minor == protocol.minor;
    }

    public final int hashCode() {
        // The hash is built from the same three fields that equals compares, so equal protocols
        // hash equally.
        return Integer.hashCode(this.minor) + MessageBuilder2.combineHash(this.major, this.name.hashCode() * 31, 31);
    }

    /**
     * Renders as name/major.minor; for example, HTTP_1_1 gives "HTTP/1.1".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append('/');
        sb.append(this.major);
        sb.append('.');
        sb.append(this.minor);
        return sb.toString();
    }
}
