/*
 * A ContextElement with a mutable enabled flag and a shared ByteProvider constant built with 22.
 */
package unnamed;

public final class FlaggedOperation extends ContextElement {

    public boolean enabled;

    public static final ByteProvider DEFAULT_CONFIG = new ByteProvider((byte) 22);

    public FlaggedOperation(ParentContext parentContext) {
        super(parentContext);
    }
}
