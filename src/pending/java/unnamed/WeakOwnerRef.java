/*
 * Holds its prompt host only weakly, so this holder does not stop it from being collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakOwnerRef extends AbstractHolder {
    public final WeakReference owner;

    public WeakOwnerRef(BiometricPromptHost owner) {
        this.owner = new WeakReference(owner);
    }
}
