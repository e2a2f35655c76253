package unnamed;

import android.os.IInterface;

/**
 * Android binder interface declaring three calls that each take an AdsCallback: two return a
 * boolean, and one returns nothing.
 */
public interface OfflineBufferingService2 extends IInterface
{
    boolean checkEntry(final AdsCallback p0, final String p1, final String p2);

    boolean storeEntry(final AdsCallback p0, final com.google.android.gms.ads.internal.offline.buffering.zza p1);

    void flushEntry(final AdsCallback p0);
}
