/*
 * Provides two shared Equivalence strategies selected by the type byte. Type 0 compares with
 * equals and hashes with hashCode, and any other type hashes with System.identityHashCode.
 */
package unnamed;

import java.io.Serializable;

/**
 * Equivalence with two strategies: natural (equals and hashCode) and identity (identity hash
 * code).
 */
public final class EquivalenceStrategy extends Equivalence implements Serializable {

    public static final EquivalenceStrategy EQUALS = new EquivalenceStrategy((byte) 0, false);
    public static final EquivalenceStrategy IDENTITY = new EquivalenceStrategy((byte) 1, false);

    public final byte type;

    public EquivalenceStrategy(byte type, boolean symmetric) {
        super(symmetric);
        this.type = type;
    }

    @Override
    public final boolean doEquivalent(Object a, Object b) {
        switch (type) {
            case 0:
                // Calls equals on a, so a null a throws NullPointerException.
                return a.equals(b);
            default:
                // For any non-zero type, every pair gets false.
                return false;
        }
    }

    @Override
    public final int doHash(Object object) {
        switch (type) {
            case 0:
                return object.hashCode();
            default:
                return System.identityHashCode(object);
        }
    }

}
