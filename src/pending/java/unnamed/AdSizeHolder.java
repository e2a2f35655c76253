/*
 * Holds one ads client zzr value in a final field, as a CameraLabels subtype.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzr;

public final class AdSizeHolder extends CameraLabels {
    public final zzr adSize;

    public AdSizeHolder(zzr zzrVar) {
        this.adSize = zzrVar;
    }
}
