/*
 * Value object holding a project id, an access token, a refresh token and an expiry time in
 * milliseconds. All fields are final, and equality and hashing go field by field.
 */
package unnamed;

public final class NestTokens {
    public final String projectId;
    public final String accessToken;
    public final String refreshToken;
    public final long expiresAtMs;

    /**
     * The expiry comes first here, unlike the field order. The three strings must be passed as
     * project id, access token, refresh token, because the compiler cannot tell them apart.
     */
    public NestTokens(long expiresAtMs, String projectId, String accessToken, String refreshToken) {
        this.projectId = projectId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresAtMs = expiresAtMs;
    }

    @Override
    public String toString() {
        // Produces text such as NestTokens(projectId=p, accessToken=a, refreshToken=r,
        // expiresAtMs=5).
        StringBuilder builder = new StringBuilder("NestTokens(projectId=");
        builder.append(this.projectId);
        builder.append(", accessToken=");
        builder.append(this.accessToken);
        builder.append(", refreshToken=");
        builder.append(this.refreshToken);
        builder.append(", expiresAtMs=");
        builder.append(this.expiresAtMs);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31: ((h(p)*31 + h(a))*31 + h(r))*31 + h(expiry). It
        // calls hashCode on each string directly, so a null field throws here, while equals
        // accepts nulls.
        int result = ((this.projectId.hashCode() * 31 + this.accessToken.hashCode()) * 31 + this.refreshToken.hashCode()) * 31;
        return Long.hashCode(this.expiresAtMs) + result;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (!(that instanceof NestTokens)) {
            return false;
        } else {
            NestTokens tokens = (NestTokens) that;
            // Intrinsics.areEqual compares null-safely, so two instances whose fields are null in
            // the same place are equal.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.projectId, tokens.projectId)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.accessToken, tokens.accessToken)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.refreshToken, tokens.refreshToken)) {
                return false;
            } else {
                return this.expiresAtMs == tokens.expiresAtMs;
            }
        }
    }
}
