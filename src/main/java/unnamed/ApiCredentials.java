/*
 * Immutable value holding an identifier, a secret and a creation time in milliseconds. Equality,
 * hashing and the text form all use these three fields.
 */
package unnamed;

public final class ApiCredentials {
    public final String identifier;
    public final String secret;
    public final long createdTimeMs;

    public ApiCredentials(
            final long createdTimeMs,
            final String identifier,
            final String secret) {
        this.identifier = identifier;
        this.secret = secret;
        this.createdTimeMs = createdTimeMs;
    }

    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ApiCredentials)) {
            return false;
        }
        final ApiCredentials other = (ApiCredentials) object;
        // Identifier and secret are dereferenced without null checks, so both must be non-null on
        // this instance.
        if (!this.identifier.equals(other.identifier)) {
            return false;
        }
        if (!this.secret.equals(other.secret)) {
            return false;
        }
        return this.createdTimeMs == other.createdTimeMs;
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields that equals compares, so equal keys give equal hashes.
        final int initialSalt = identifier.hashCode() * 31;
        return Long.hashCode(this.createdTimeMs) + Util.hashWithSalt(initialSalt, 31, secret);
    }

    @Override
    public final String toString() {
        // The text form is built in the order identifier, secret, creation time, and closed with a
        // parenthesis.
        final StringBuilder builder = Strings.of(
                "Key(ident=", this.identifier, ", secret=", this.secret, ", created=");
        return ProtocolUtils.appendLongString(this.createdTimeMs, ")", builder);
    }
}
