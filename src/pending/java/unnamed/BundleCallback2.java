/*
 * Keeps a single Bundle of name-to-code entries. putInt1, putInt2 and putInt3 store 1, 2 and 3,
 * and a later call for the same name overwrites its earlier code. putInt3 ignores its detail
 * argument, and the hint, attach and detach callbacks do nothing.
 */
package unnamed;

import android.os.Bundle;

/**
 * A {@link StateRecorder} that stores a state code for each name in a Bundle.
 */
public final class BundleCallback2 implements StateRecorder {
    public final Bundle bundle = new Bundle();

    @Override
    public final void onHint(String name) {
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final void onDetach() {
    }

    /**
     * The writers are synchronized on this object, so calls from several threads never update the
     * shared Bundle at the same time.
     */
    @Override
    public final synchronized void putInt2(String name) {
        this.bundle.putInt(name, 2);
    }

    @Override
    public final synchronized void putInt1(String name) {
        this.bundle.putInt(name, 1);
    }

    @Override
    public final synchronized void putInt3(String name, String detail) {
        this.bundle.putInt(name, 3);
    }
}
