package unnamed;

public abstract class DefaultAction {
    /**
     * Ignores the payload and returns the unit value unless a subclass overrides it.
     */
    public Object perform(Continuation2 payload) {
        return kotlin.Unit.INSTANCE;
    }
}
