/*
 * Holds analytics identifiers and an optional timeout, and writes them into an Android Bundle when
 * fillBundle is called. The target is passed as Object and must be a Bundle, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.os.Bundle;

public final class AnalyticsBundleFiller implements BundleWriter {
    public final String sessionId;
    public final String userId;
    public final String campaignId;
    public final String originId;
    public final Long timeoutMillis;

    public AnalyticsBundleFiller(Long timeoutMillis, String sessionId, String userId, String campaignId,
            String originId) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.campaignId = campaignId;
        this.originId = originId;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void fillBundle(Object target) {
        Bundle bundle = (Bundle) target;
        AudioCodecFactory.putString("", bundle, this.sessionId);
        AudioCodecFactory.putString("", bundle, this.userId);
        AudioCodecFactory.putString("", bundle, this.campaignId);
        AudioCodecFactory.putString("apm_id_origin", bundle, this.originId);
        Long l = this.timeoutMillis;
        // The timeout key is written only when a timeout was given, so a null leaves the key
        // absent instead of storing zero.
        if (l != null) {
            bundle.putLong("sai_timeout", l);
        }
    }
}
