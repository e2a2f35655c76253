/*
 * Returns, at each get call, one of four objects held by an AdRequestOptions owner, chosen by the
 * kind byte fixed at construction.
 */
package unnamed;

import android.view.View;

public final class ResourceSupplier implements ExtendedMarker {
    public final byte kind;
    public final AdRequestOptions owner;

    public ResourceSupplier(AdRequestOptions owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        byte kind = this.kind;
        AdRequestOptions owner = this.owner;
        // Kinds 0 and 1 fail the null check on a missing view or loader; kind 2 and every other
        // kind return the store or the action context unchecked.
        switch (kind) {
            case 0: {
                View view = (View) owner.view;
                Checks.checkNotNull(view);
                return view;
            }
            case 1: {
                ContentLoader loader = (ContentLoader) owner.loader;
                Checks.checkNotNull(loader);
                return loader;
            }
            case 2:
                return (ContentStore) owner.store;
            default:
                return (ActionContext) owner.actionContext;
        }
    }
}
