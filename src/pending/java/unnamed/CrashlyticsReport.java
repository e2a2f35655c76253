/*
 * Immutable value object for a crash report. Its twelve fields are set in the constructor, and
 * toBuilder copies them into a mutable Builder. equals, hashCode and toString all cover the same
 * twelve fields. Five strings (sdkVersion, gmpAppId, installationUuid, buildVersion,
 * displayVersion) are compared and hashed without null checks. The three optional strings and the
 * session, NDK payload and exit info treat null as a legitimate value. Because equals and hashCode
 * visit the same fields, equal reports hash alike, so reports can serve as map keys or set
 * members.
 */
package unnamed;

public final class CrashlyticsReport extends CrashlyticsReportBase
{
    public final String sdkVersion;
    public final String gmpAppId;
    /**
     * Compared with == and mixed into the hash as a raw int.
     */
    public final int platform;
    public final String installationUuid;
    /**
     * This field and the next two may be null; equals and hashCode handle that case explicitly.
     */
    public final String firebaseInstallationId;
    public final String firebaseAuthenticationToken;
    public final String appQualitySessionId;
    public final String buildVersion;
    public final String displayVersion;
    public final Session session;
    public final NdkPayload ndkPayload;
    public final AppExitInfo appExitInfo;

    public CrashlyticsReport(final String sdkVersion, final String gmpAppId, final int platform, final String installationUuid, final String firebaseInstallationId, final String firebaseAuthenticationToken, final String appQualitySessionId, final String buildVersion, final String displayVersion, final Session session, final NdkPayload ndkPayload, final AppExitInfo appExitInfo) {
        this.sdkVersion = sdkVersion;
        this.gmpAppId = gmpAppId;
        this.platform = platform;
        this.installationUuid = installationUuid;
        this.firebaseInstallationId = firebaseInstallationId;
        this.firebaseAuthenticationToken = firebaseAuthenticationToken;
        this.appQualitySessionId = appQualitySessionId;
        this.buildVersion = buildVersion;
        this.displayVersion = displayVersion;
        this.session = session;
        this.ndkPayload = ndkPayload;
        this.appExitInfo = appExitInfo;
    }

    /**
     * Copies every field into a fresh Builder and sets setFlags to 1, so the builder starts with
     * that flag bit already marked.
     */
    public final Builder toBuilder() {
        final Builder builder = new Builder();
        builder.sdkVersion = this.sdkVersion;
        builder.gmpAppId = this.gmpAppId;
        builder.platform = this.platform;
        builder.installationUuid = this.installationUuid;
        builder.firebaseInstallationId = this.firebaseInstallationId;
        builder.firebaseAuthenticationToken = this.firebaseAuthenticationToken;
        builder.appQualitySessionId = this.appQualitySessionId;
        builder.buildVersion = this.buildVersion;
        builder.displayVersion = this.displayVersion;
        builder.session = this.session;
        builder.ndkPayload = this.ndkPayload;
        builder.appExitInfo = this.appExitInfo;
        builder.setFlags = 1;
        return builder;
    }

    @Override
    public final boolean equals(final Object o) {
        // b stays true only on the paths that reach a final appExitInfo match; every mismatch
        // falls through to the assignments below that set it to false.
        boolean b = true;
        if (o == this) {
            return true;
        }
        if (o instanceof CrashlyticsReportBase) {
            // The instanceof test is against the base type; the object is then cast to this
            // concrete class to read its fields.
            final CrashlyticsReport crashlyticsReport = (CrashlyticsReport)(CrashlyticsReportBase)o;
            // Required fields come first and use plain equals, so this report's values are
            // expected to be non-null; a mismatch in any of them skips all later checks.
            if (this.sdkVersion.equals(crashlyticsReport.sdkVersion) && this.gmpAppId.equals(crashlyticsReport.gmpAppId) && this.platform == crashlyticsReport.platform && this.installationUuid.equals(crashlyticsReport.installationUuid)) {
                final String firebaseInstallationId = crashlyticsReport.firebaseInstallationId;
                final String firebaseInstallationId2 = this.firebaseInstallationId;
                int n;
                // Null-safe comparison used for every optional field: two nulls match, null
                // against a value does not, and otherwise equals decides.
                if (firebaseInstallationId2 == null) {
                    n = ((firebaseInstallationId == null) ? 1 : 0);
                }
                else {
                    n = (firebaseInstallationId2.equals(firebaseInstallationId) ? 1 : 0);
                }
                if (n != 0) {
                    final String firebaseAuthenticationToken = crashlyticsReport.firebaseAuthenticationToken;
                    final String firebaseAuthenticationToken2 = this.firebaseAuthenticationToken;
                    if (firebaseAuthenticationToken2 == null) {
                        n = ((firebaseAuthenticationToken == null) ? 1 : 0);
                    }
                    else {
                        n = (firebaseAuthenticationToken2.equals(firebaseAuthenticationToken) ? 1 : 0);
                    }
                    if (n != 0) {
                        final String appQualitySessionId = crashlyticsReport.appQualitySessionId;
                        final String appQualitySessionId2 = this.appQualitySessionId;
                        if (appQualitySessionId2 == null) {
                            n = ((appQualitySessionId == null) ? 1 : 0);
                        }
                        else {
                            n = (appQualitySessionId2.equals(appQualitySessionId) ? 1 : 0);
                        }
                        // The appQualitySessionId result feeds straight into the checks on the two
                        // required version strings in one expression.
                        n = ((n != 0 && this.buildVersion.equals(crashlyticsReport.buildVersion) && this.displayVersion.equals(crashlyticsReport.displayVersion)) ? 1 : 0);
                        if (n != 0) {
                            final Session session = crashlyticsReport.session;
                            final Session session2 = this.session;
                            if (session2 == null) {
                                n = ((session == null) ? 1 : 0);
                            }
                            else {
                                n = (session2.equals(session) ? 1 : 0);
                            }
                            if (n != 0) {
                                final NdkPayload ndkPayload = crashlyticsReport.ndkPayload;
                                final NdkPayload ndkPayload2 = this.ndkPayload;
                                if (ndkPayload2 == null) {
                                    n = ((ndkPayload == null) ? 1 : 0);
                                }
                                else {
                                    n = (ndkPayload2.equals(ndkPayload) ? 1 : 0);
                                }
                                if (n != 0) {
                                    final AppExitInfo appExitInfo = crashlyticsReport.appExitInfo;
                                    final AppExitInfo appExitInfo2 = this.appExitInfo;
                                    // Last field: both null, or equal values, returns true;
                                    // anything else falls out of the nested blocks.
                                    if (appExitInfo2 == null) {
                                        if (appExitInfo == null) {
                                            return b;
                                        }
                                    }
                                    else if (appExitInfo2.equals(appExitInfo)) {
                                        return b;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any field differed.
            b = false;
        }
        else {
            // Objects outside the CrashlyticsReportBase hierarchy, including null, are never
            // equal.
            b = false;
        }
        return b;
    }

    @Override
    public final int hashCode() {
        // Polynomial hash with multiplier 1000003. It starts from sdkVersion's hash XORed with
        // 0xF4243 (1000003 in decimal), then for each later field multiplies by 1000003 and XORs
        // in that field's hash. Int overflow simply wraps.
        int hashCode = (((this.sdkVersion.hashCode() ^ 0xF4243) * 1000003 ^ this.gmpAppId.hashCode()) * 1000003 ^ this.platform) * 1000003 ^ this.installationUuid.hashCode();
        final String firebaseInstallationId = this.firebaseInstallationId;
        // Reused as the appExitInfo contribution; it stays 0 when that field is null.
        int hashCode2 = 0;
        int hashCode3;
        // Each nullable field contributes 0 when null, mirroring equals, where two nulls compare
        // equal.
        if (firebaseInstallationId == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = firebaseInstallationId.hashCode();
        }
        final String firebaseAuthenticationToken = this.firebaseAuthenticationToken;
        int hashCode4;
        if (firebaseAuthenticationToken == null) {
            hashCode4 = 0;
        }
        else {
            hashCode4 = firebaseAuthenticationToken.hashCode();
        }
        final String appQualitySessionId = this.appQualitySessionId;
        int hashCode5;
        if (appQualitySessionId == null) {
            hashCode5 = 0;
        }
        else {
            hashCode5 = appQualitySessionId.hashCode();
        }
        // Folds in the three optional strings and the two version strings in the same order equals
        // checks them, ending with the multiply before session.
        final int hashCode6 = (((((hashCode * 1000003 ^ hashCode3) * 1000003 ^ hashCode4) * 1000003 ^ hashCode5) * 1000003 ^ this.buildVersion.hashCode()) * 1000003 ^ this.displayVersion.hashCode()) * 1000003;
        final Session session = this.session;
        int hashCode7;
        if (session == null) {
            hashCode7 = 0;
        }
        else {
            hashCode7 = session.hashCode();
        }
        final int n = (hashCode6 ^ hashCode7) * 1000003;
        final NdkPayload ndkPayload = this.ndkPayload;
        int hashCode8;
        if (ndkPayload == null) {
            hashCode8 = 0;
        }
        else {
            hashCode8 = ndkPayload.hashCode();
        }
        final int n2 = (n ^ hashCode8) * 1000003;
        final AppExitInfo appExitInfo = this.appExitInfo;
        if (appExitInfo != null) {
            hashCode2 = appExitInfo.hashCode();
        }
        // There is no multiply after the last field; changing the field order or the multiplier
        // changes every hash.
        return n2 ^ hashCode2;
    }

    @Override
    public final String toString() {
        // Lists every field by name in declaration order; null fields print as the text null.
        return "CrashlyticsReport{sdkVersion=" + this.sdkVersion + ", gmpAppId=" + this.gmpAppId + ", platform=" + this.platform + ", installationUuid=" + this.installationUuid + ", firebaseInstallationId=" + this.firebaseInstallationId + ", firebaseAuthenticationToken=" + this.firebaseAuthenticationToken + ", appQualitySessionId=" + this.appQualitySessionId + ", buildVersion=" + this.buildVersion + ", displayVersion=" + this.displayVersion + ", session=" + this.session + ", ndkPayload=" + this.ndkPayload + ", appExitInfo=" + this.appExitInfo + "}";
    }
}
