/*
 * Abstract base whose two constructors both pass 0 to MultimapBase, ignoring any argument.
 */
package unnamed;

public abstract class ZeroedBase extends MultimapBase {
    public ZeroedBase() {
        super(0);
    }

    public ZeroedBase(int i) {
        super(0);
    }
}
