/*
 * A future-chaining step whose kind picks the branch. Kind 0 treats its input as a LoadResult and
 * target as AdRequestOptions and starts loadPrimary; any other kind treats its input as a
 * Throwable and target as AdRequestContext and starts loadFallback. Both set "ls" in the request's
 * bundle, then chain the load through ArgChecks.transform with a RequestCallback tagged 1 or 2, on
 * the target's executor.
 */
package unnamed;

import android.os.BaseBundle;

import com.google.android.gms.internal.ads.zzcch;

public final class AsyncTransform implements AsyncStep {

    /**
     * A kind that does not match the input's type fails with ClassCastException.
     */
    public final byte kind;
    public final Object target;
    public final zzcch request;
    public final int count;

    public AsyncTransform(Object obj2, zzcch request, int i, byte b) {
        this.kind = b;
        this.target = obj2;
        this.request = request;
        this.count = i;
    }

    @Override
    public final FutureResult apply(Object obj) {
        switch (this.kind) {
            case 0:
                return this.call((LoadResult) obj);
            default:
                return this.call((Throwable) obj);
        }
    }

    private FutureResult call(LoadResult result) {
        AdRequestOptions adRequestOptions = (AdRequestOptions) this.target;
        zzcch zzcch = this.request;
        // Here a null request is tolerated, while the Throwable path needs a non-null request.
        if (zzcch != null) {
            BaseBundle baseBundle = zzcch.O0;
            if (baseBundle != null) {
                baseBundle.putBoolean("ls", true);
            }
        }
        return ArgChecks.transform(((AdRequestService) ((Session2) adRequestOptions.session).get()).loadPrimary(zzcch, this.count), new RequestCallback(this.request, (byte) 1), (DelegatingScheduledExecutor) adRequestOptions.executor);
    }

    private FutureResult call(Throwable th) {
        AdRequestContext requestContext = (AdRequestContext) this.target;
        zzcch zzcch = this.request;
        BaseBundle baseBundle = zzcch.O0;
        if (baseBundle != null) {
            baseBundle.putBoolean("ls", true);
        }
        return ArgChecks.transform(((AdRequestService) ((Session2) requestContext.session).get()).loadFallback(zzcch, this.count), new RequestCallback(this.request, (byte) 2), (DelegatingScheduledExecutor) requestContext.executor);
    }
}
