/*
 * Holds one discovery reply: its transaction id, its type, a tagged text body and the sender
 * address. Fields are read out of the body through ByteUtils2.extractXmlTag. getField and
 * parseIntField return a default instead of failing, and parseAddress returns null when any part
 * is missing or invalid.
 */
package unnamed;

import kotlin.text.StringsKt;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class Discovery {
    public final int tid;

    public final String type;

    public final String body;

    public final InetSocketAddress address;

    public Discovery(int tid, String type, String body, InetSocketAddress address) {
        this.tid = tid;
        this.type = type;
        this.body = body;
        this.address = address;
    }

    /**
     * Reads the key block, then the ip and port tags inside it, trimming both. A port such as
     * "8080" passes, while "0", "65536" or non-numeric text gives null, as do an empty ip and a
     * host that fails to resolve.
     */
    public final InetSocketAddress parseAddress(String key) {
        String blockStart = ByteUtils2.extractXmlTag(this.body, key);
        if (blockStart == null) {
            return null;
        }
        String rawIp = ByteUtils2.extractXmlTag(blockStart, "ip");
        if (rawIp == null) {
            return null;
        }
        String ip = StringsKt.trim(rawIp).toString();
        String rawPort = ByteUtils2.extractXmlTag(blockStart, "port");
        if (rawPort == null) {
            return null;
        }
        String portText = StringsKt.trim(rawPort).toString();
        Integer port = StringsKt.toIntOrNull(portText, 10);
        if (port == null) {
            return null;
        }
        int n = port;
        if (ip.length() == 0) return null;
        if (!(1 <= n && n < 65536)) return null;
        try {
            // getByName may resolve a hostname and can block, and any exception it throws becomes
            // null.
            return new InetSocketAddress(InetAddress.getByName(ip), n);
        }
        catch (Exception e) {
            return null;
        }
    }

    public final int parseIntField(String key) {
        // A missing tag yields "", which does not parse, so absent and non-numeric fields both
        // give 0.
        Integer n = StringsKt.toIntOrNull(this.getField(key), 10);
        if (n == null) {
            return 0;
        }
        return n;
    }

    public final String getField(String key) {
        String blockStart = ByteUtils2.extractXmlTag(this.body, key);
        if (blockStart == null) return "";
        return StringsKt.trim(blockStart).toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Discovery)) {
            return false;
        }
        Discovery discovery = (Discovery) other;
        if (this.tid != discovery.tid) return false;
        if (!this.type.equals(discovery.type)) return false;
        if (!this.body.equals(discovery.body)) return false;
        if (!this.address.equals(discovery.address)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Sums the address hash with a salted chain over tid, type and body, which are the same
        // four fields equals compares.
        return this.address.hashCode() + ((Util.hashWithSalt(Util.hashWithSalt(Integer.hashCode(this.tid) * 31, 31, this.type), 31, this.body)));
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = MessageBuilder2.builder("Discovery(tid=", this.tid, ", type=", this.type, ", body=");
        stringBuilder.append(this.body);
        stringBuilder.append(", address=");
        stringBuilder.append(this.address);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
