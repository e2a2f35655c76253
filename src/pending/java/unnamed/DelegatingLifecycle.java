/*
 * Forwards refresh and reset to the current delegate and does nothing while it is null; both
 * methods lock this object, so the two forwards never run at once.
 */
package unnamed;

public final class DelegatingLifecycle extends ForwardingListener implements Resettable {
    public SetBackedPresenter delegate;

    @Override
    public final synchronized void refresh() {
        SetBackedPresenter setBackedPresenter = this.delegate;
        if (setBackedPresenter != null) {
            setBackedPresenter.refresh();
        }
    }

    @Override
    public final synchronized void reset() {
        SetBackedPresenter setBackedPresenter = this.delegate;
        if (setBackedPresenter != null) {
            setBackedPresenter.reset();
        }
    }
}
