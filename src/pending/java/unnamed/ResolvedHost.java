/*
 * Pairs a normalized hostname with its resolved address, comparing and hashing by both.
 */
package unnamed;

import java.net.InetAddress;

public final class ResolvedHost {
    public final InetAddress address;
    public final String hostname;

    public ResolvedHost(String str, InetAddress inetAddress) {
        // Throws NullPointerException when the address is null, before any field is set.
        inetAddress.getClass();
        this.address = inetAddress;
        String str2 = HostNormalizer.normalize(str);
        // A name the normalizer rejects makes construction fail, with the original text in the
        // message.
        if (str2 != null) {
            this.hostname = str2;
        } else {
            Preconditions.fail("unexpected hostname: ".concat(str));
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ResolvedHost)) {
            return false;
        }
        ResolvedHost resolvedHost = (ResolvedHost) obj;
        return resolvedHost.hostname.equals(this.hostname) && Intrinsics.areEqual(resolvedHost.address, this.address);
    }

    @Override
    public final int hashCode() {
        return this.address.hashCode() + (this.hostname.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Renders as the hostname, a slash, then the address's textual form.
        return this.hostname + '/' + this.address.getHostAddress();
    }
}
