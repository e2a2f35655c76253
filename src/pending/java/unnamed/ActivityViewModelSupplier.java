/*
 * Supplies one of the owner's view-model components on each invoke, chosen by kind: 0 returns the
 * default factory, 1 the view-model store, and any other value the default creation extras. Each
 * call reads the owner's getter again.
 */
package unnamed;

import com.dalralix.dvr.intro.MainIntro;

public final class ActivityViewModelSupplier extends LambdaBase implements Supplier2 {
    public final byte kind;
    public final MainIntro owner;

    public ActivityViewModelSupplier(MainIntro mainIntro, byte kind) {
        super(0);
        this.kind = kind;
        this.owner = mainIntro;
    }

    @Override // unnamed.Supplier2
    public final Object invoke() {
        byte b = this.kind;
        ComponentActivityBase owner = this.owner;
        switch (b) {
            case 0:
                return owner.getDefaultViewModelProviderFactory();
            case 1:
                return owner.getViewModelStore();
            default:
                return owner.getDefaultViewModelCreationExtras();
        }
    }
}
