/*
 * Immutable value holding an access token, a refresh token and a user id, with equality and
 * hashing over all three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class WyzeTokens {
    public final String accessToken;
    public final String refreshToken;
    public final String userId;

    public WyzeTokens(String accessToken, String refreshToken, String userId) {
        MessageBuilder2.checkNotNull(accessToken, refreshToken, userId);
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.userId = userId;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WyzeTokens)) {
            return false;
        }
        WyzeTokens other = (WyzeTokens) o;
        // Intrinsics.areEqual compares with equals and treats two nulls as equal; fields are
        // checked in declaration order and the first difference returns false.
        if (!Intrinsics.areEqual(this.accessToken, other.accessToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.refreshToken, other.refreshToken)) {
            return false;
        }
        return Intrinsics.areEqual(this.userId, other.userId);
    }

    public final int hashCode() {
        // All three fields feed the hash, so two equal token sets give the same value, as equals
        // requires.
        return this.userId.hashCode() + Util.hashWithSalt(this.accessToken.hashCode() * 31, 31, this.refreshToken);
    }

    public final String toString() {
        return ProtocolUtils.appendStrings(Strings.builderOf("WyzeTokens(accessToken=", this.accessToken,
                ", refreshToken=", this.refreshToken, ", userId="), this.userId, ")");
    }
}
