/*
 * Shared stateless Action whose perform does nothing, for callers that require an Action.
 */
package unnamed;

public final class NoOpCallback implements Action
{
    public static final NoOpCallback INSTANCE;
    
    static {
        INSTANCE = new NoOpCallback();
    }
    
    @Override
    public final void perform() {
    }
}
