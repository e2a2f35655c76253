/*
 * Adapts a delegate supplier according to kind. Kind 0 returns the delegate's list, or
 * EmptyResultList.INSTANCE when the delegate throws SSLPeerUnverifiedException. Kind 1 runs the
 * delegate and returns VoidResult.INSTANCE in place of its result. Any other kind wraps the
 * delegate's NetworkClient in a NetworkClientHolder. All other exceptions pass through unchanged.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class SupplierWrapper implements Supplier2 {

    public final Supplier2 delegate;
    public final byte kind;
    @Override
    public final Object invoke() {
        byte b = kind;
        switch (b) {
            case 0:
                Object obj = this.delegate;
                List list;
                try {
                    // Declares the checked exception the delegate may throw, so it can be caught below
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    list = (List) ((Supplier2) obj).invoke();
                } catch (SSLPeerUnverifiedException e) {
                    list = EmptyResultList.INSTANCE;
                }
                return list;
            case 1:
                ((Supplier2)this.delegate).invoke();
                return VoidResult.INSTANCE;
            default:
                // The cast throws ClassCastException if the delegate returns anything but a
                // NetworkClient.
                return new NetworkClientHolder((NetworkClient) delegate.invoke());
        }
    }

    public SupplierWrapper(Supplier2 delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

}
