/*
 * Collects capture options into a MutableOptionStore made at construction. copyFrom writes each
 * option of a SessionData into it with that option's priority and value, and snapshot wraps
 * OptionStores.copyOf of the store in an OptionsSnapshot of kind 6. Both kind values create the
 * store the same way.
 */
package unnamed;

import java.util.Set;

public final class MapCopyHolder implements SourceProvider {
    public final byte kind;
    public final MutableOptionStore map;

    public MapCopyHolder(byte b) {
        this.kind = b;
        switch (b) {
            case 1:
                this.map = MutableOptionStore.create();
                break;
            default:
                this.map = MutableOptionStore.create();
                break;
        }
    }

    public final OptionsSnapshot snapshot() {
        return new OptionsSnapshot(OptionStores.copyOf(this.map), (byte) 6);
    }

    @Override // unnamed.SourceProvider
    public final MutableOptionStore getSource() {
        switch (this.kind) {
            case 0:
                throw null;
            default:
                throw null;
        }
    }

    public final void copyFrom(SessionData sessionData) {
        for (CaptureOption key : (Set<CaptureOption>) sessionData.options()) {
            this.map.put(key, sessionData.priorityOf(key), (Object) sessionData.get(key));
        }
    }
}
