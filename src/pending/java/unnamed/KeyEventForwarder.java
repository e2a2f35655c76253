/*
 * Passes each key event to the delegate and returns the delegate's answer on whether it handled
 * it, with no handling of its own.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyEventListener {

    public final KeyEventDelegate delegate;

    public KeyEventForwarder(KeyEventDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
        return this.delegate.handleKeyEvent(event);
    }
}
