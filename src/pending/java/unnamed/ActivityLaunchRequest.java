/*
 * Launcher handle bound to one key in a LaunchRegistry. launch looks the key up in the registry's
 * registered map to get a request code, adds the key to the registry's pending collection, then
 * asks the registry to dispatch the contract with the input. If dispatch throws, the pending mark
 * is rolled back. unregister hands the same key back to the registry through release.
 */
package unnamed;

public final class ActivityLaunchRequest extends LaunchHandle {
    public final byte kind;
    public final LaunchRegistry registry;
    public final String key;
    public final LaunchContract contract;

    public ActivityLaunchRequest(LaunchRegistry registry, String key, LaunchContract contract, byte kind) {
        this.kind = kind;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void launch(Object input) {
        // Kind 0 and every other kind follow the same steps; the byte only selects which branch
        // runs them.
        switch (this.kind) {
            default: {
                final LaunchRegistry registry = this.registry;
                final String key = this.key;
                final LaunchContract contract = this.contract;
                // A null request code means the key has no registered entry, which falls through
                // to the failure call below.
                final Integer requestCode = registry.registered.get(key);
                if (requestCode != null) {
                    // The key is marked before dispatch, so the registry already sees it as
                    // pending while dispatch runs.
                    registry.pending.add(key);
                    try {
                        registry.dispatch(requestCode, contract, input);
                        return;
                    } catch (Exception e) {
                        // Undo the pending mark so a failed launch leaves no stale entry, then
                        // rethrow the original exception unchanged.
                        registry.pending.remove(key);
                        throw e;
                    }
                }
                // Reached only when the key is not registered; the message pieces carry the
                // contract and input for diagnosis.
                Requirements.fail("Attempting to launch an unregistered ActivityResultLauncher with contract ", contract, " and input ", input, ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                return;
            }
            case 0: {
                final LaunchRegistry registry = this.registry;
                final String key = this.key;
                final LaunchContract contract = this.contract;
                final Integer requestCode = registry.registered.get(key);
                if (requestCode != null) {
                    registry.pending.add(key);
                    try {
                        registry.dispatch(requestCode, contract, input);
                        return;
                    } catch (Exception e) {
                        registry.pending.remove(key);
                        throw e;
                    }
                }
                Requirements.fail("Attempting to launch an unregistered ActivityResultLauncher with contract ", contract, " and input ", input, ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                return;
            }
        }
    }

    public final void unregister() {
        // Releases the same key that launch looks up in the registry.
        this.registry.release(this.key);
    }
}
