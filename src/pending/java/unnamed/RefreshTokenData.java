/*
 * Holds an optional access token and refresh token, with equality, hashing and text built from
 * both.
 */
package unnamed;

public final class RefreshTokenData {
    public static final RefreshTokenDataCompanion Companion = new RefreshTokenDataCompanion();
    public final String accessToken;
    public final String refreshToken;

    public RefreshTokenData(int mask, String str, String str2) {
        // Bit 1 of mask keeps str and bit 2 keeps str2, and any cleared bit stores null, so mask 2
        // gives accessToken null and refreshToken str2, and mask 3 keeps both.
        if ((mask & 1) == 0) {
            str = null;
        }
        this.accessToken = str;
        if ((mask & 2) == 0) {
            this.refreshToken = null;
        } else {
            this.refreshToken = str2;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RefreshTokenData)) {
            return false;
        }
        RefreshTokenData refreshTokenData = (RefreshTokenData) obj;
        if (!ObjectUtils.areEqual(this.accessToken, refreshTokenData.accessToken)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.refreshToken, refreshTokenData.refreshToken)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.accessToken;
        int refreshHash = 0;
        int hashCode;
        if (str == null) {
            hashCode = 0;
        } else {
            hashCode = str.hashCode();
        }
        // Hash is 31 times the access hash plus the refresh hash, with null as 0, so two null
        // tokens hash to 0.
        int result = hashCode * 31;
        String str2 = this.refreshToken;
        if (str2 != null) {
            refreshHash = str2.hashCode();
        }
        return result + refreshHash;
    }

    @Override
    public final String toString() {
        String str = this.accessToken;
        String str2 = this.refreshToken;
        return Formatter2.concat("RefreshTokenData(accessToken=", str, ", refreshToken=", str2, ")");
    }
}
