/*
 * Settings2 value for a failed type parameter; toString begins "[Error type parameter " and passes
 * the index and ']' to MessageTypes.appendIndex.
 */
package unnamed;

public final class TypeParameterError implements Settings2 {
    public final int index;

    public TypeParameterError(int i) {
        this.index = i;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[Error type parameter ");
        return MessageTypes.appendIndex(sb, this.index, ']');
    }
}
