/*
 * Value type for a URL scheme name and default port, equal when both fields match. A static map
 * indexes the five built-in schemes by name in declaration order.
 */
package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;

public final class UrlProtocol implements Serializable {
    public final String name;
    public final short defaultPort;

    public UrlProtocol(String name, int defaultPort) {
        this.name = name;
        // The port is stored as a short, so values above 32767 wrap negative.
        this.defaultPort = (short) defaultPort;
        // Every character must already be lower case, so "Http" fails at 'H'.
        for (int i = 0; i < name.length(); i++) {
            char code = name.charAt(i);
            if (Character.toLowerCase(code) != code) {
                Errors.fail("All characters should be lower case");
                throw null;
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UrlProtocol)) return false;
        UrlProtocol o = (UrlProtocol) other;
        return this.name.equals(o.name) && this.defaultPort == o.defaultPort;
    }

    @Override
    public final int hashCode() {
        // Built from the same two fields equals compares: 31 × the name hash + the port.
        return Integer.hashCode(this.defaultPort) + this.name.hashCode() * 31;
    }

    @Override
    public final String toString() {
        // Prints, for example, "URLProtocol(name=https, defaultPort=443)".
        return MessageTypes.appendIntAndChar(
                new StringBuilder("URLProtocol(name=").append(this.name).append(", defaultPort="), this.defaultPort, ')');
    }

    static {
        Iterable listOf = ArrayHelpers.asList(new UrlProtocol[]{
                new UrlProtocol("http", 80),
                new UrlProtocol("https", 443),
                new UrlProtocol("ws", 80),
                new UrlProtocol("wss", 443),
                new UrlProtocol("socks", 1080)});

        int size = CollectionUtilsKt.mapCapacity(CollectionUtils2.collectionSizeOrDefault(listOf, 10));
        // Five entries still get a capacity of at least 16.
        int capacity = size < 16 ? 16 : size;
        LinkedHashMap map = new LinkedHashMap(capacity);
        for (Object element : listOf) {
            map.put(((UrlProtocol) element).name, element);
        }
        PROTOCOLS_BY_NAME = map;
    }

    /**
     * Looking up "wss" gives the 443 entry, and an unlisted name gives null.
     */
    public static final LinkedHashMap PROTOCOLS_BY_NAME;
}
