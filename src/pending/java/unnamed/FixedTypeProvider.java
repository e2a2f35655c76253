/*
 * TypeProvider that holds a Format2 and always reports one fixed type id.
 */
package unnamed;

public final class FixedTypeProvider implements TypeProvider {
    public final Format2 delegate;

    public FixedTypeProvider(Format2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int getTypeId() {
        return 1718776947;
    }
}
