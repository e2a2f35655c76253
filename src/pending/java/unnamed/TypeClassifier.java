/*
 * Gives a type, a nullability flag and a rank for a Format2, with a shared default ByteProvider.
 */
package unnamed;

public interface TypeClassifier {
    ByteProvider DEFAULT_OPTIONS = new ByteProvider((byte) 26);

    Interface10 resolveType(Format2 decoder3);

    boolean isNullable(Format2 decoder3);

    int getRank(Format2 decoder3);
}
