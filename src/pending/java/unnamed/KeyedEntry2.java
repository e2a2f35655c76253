/*
 * Pairs a key with a hash supplied by the caller. next() returns null, so this entry ends a chain
 * unless a subclass overrides it; the class is not final.
 */
package unnamed;

public class KeyedEntry2 implements KeyedEntry {
    public final Object key;
    public final int hash;

    public KeyedEntry2(int hash, Object key) {
        this.key = key;
        this.hash = hash;
    }

    @Override
    public KeyedEntry next() {
        return null;
    }

    @Override
    public final int getHash() {
        return this.hash;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }
}
