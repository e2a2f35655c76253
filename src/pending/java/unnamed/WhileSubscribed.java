/*
 * Value type whose instances are all equal to one another. hashCode is the constant
 * Integer.MIN_VALUE to match, and toString wraps a joined list in
 * "SharingStarted.WhileSubscribed(" and ")".
 */
package unnamed;

public final class WhileSubscribed {
    @Override
    public final boolean equals(Object object) {
        return object instanceof WhileSubscribed;
    }

    @Override
    public final int hashCode() {
        return Integer.MIN_VALUE;
    }

    @Override
    public final String toString() {
        return CodeMapper.concat(new StringBuilder("SharingStarted.WhileSubscribed("),
                CollectionUtils.joinToString(ProtocolHelpers.finalizeOrEmpty(new Builder(2)),
                        null, null, null, null, 63), ')');
    }
}
