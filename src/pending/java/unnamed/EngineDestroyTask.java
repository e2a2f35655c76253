/*
 * Runnable that destroys an EngineWrapper's ActionContext. Modes 0 and 1 act identically, while
 * any other mode first logs and removes the "/result" handler.
 */
package unnamed;

public final class EngineDestroyTask implements Runnable {
    public final EngineWrapper engine;
    public final byte mode;

    public EngineDestroyTask(EngineWrapper engine, byte mode) {
        this.mode = mode;
        this.engine = engine;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ActionContext context = this.engine.context;
                // The context is cleared after destroy, so a later run finds null and does not
                // destroy it twice.
                if (context != null) {
                    context.destroy();
                    this.engine.context = null;
                }
                break;
            case 1:
                ActionContext context2 = this.engine.context;
                if (context2 != null) {
                    context2.destroy();
                    this.engine.context = null;
                }
                break;
            default:
                AdLog.debug("maybeDestroy > Destroying engine.");
                // The handler is removed even when no context is left to destroy.
                this.engine.removeHandler("/result", EngineHandlers.RESULT);
                ActionContext context3 = this.engine.context;
                if (context3 != null) {
                    context3.destroy();
                    this.engine.context = null;
                    break;
                }
                break;
        }
    }
}
