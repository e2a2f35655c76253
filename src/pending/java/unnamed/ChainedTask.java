package unnamed;

public abstract class ChainedTask extends ActionQueueBase {
    @Override
    public final void cancel() {
        TaskRunner2 runner = ((ServiceComponent) super.component).taskRunner;
        ServiceComponent.ensureInitialized(runner);
        runner.cancel();
    }

    public ChainedTask(ServiceComponent taskRunner) {
        super(taskRunner);
    }
}
