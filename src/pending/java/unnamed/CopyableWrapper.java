/*
 * Concrete CopyableBase with an empty constructor and one that passes an existing instance to the
 * base.
 */
package unnamed;

public final class CopyableWrapper extends CopyableBase {
    public CopyableWrapper() {}

    public CopyableWrapper(CopyableBase source) {
        super(source);
    }
}
