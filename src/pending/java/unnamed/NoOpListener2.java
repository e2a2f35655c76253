/*
 * Both callbacks ignore their argument and return at once, so this can be passed wherever an
 * AdEventListener is required.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcch;

/**
 * No-op implementation of {@link AdEventListener}.
 */
public final class NoOpListener2 implements AdEventListener
{
    @Override
    public final void onRequest(ComponentScope request)
    {
    }

    @Override
    public final void onAppEvent(zzcch event)
    {
    }
}
