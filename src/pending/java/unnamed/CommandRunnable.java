/*
 * A queued action that runs one command with its arguments through a CommandExecutor. It adds
 * itself to the shared pending command queue as soon as it is constructed. When the experiment
 * flag is on and the runner is a RetryingCommandExecutor, buildFuture submits the work to the io
 * scheduler; otherwise it uses the base class's future. After execute returns or throws, run posts
 * a follow-up task to the main handler.
 */
package unnamed;

public final class CommandRunnable extends ActionQueueBase {
    public final ActionContext owner;
    public final CommandExecutor runner;
    public final String command;
    public final String[] arguments;

    public CommandRunnable(ActionContext owner, CommandExecutor runner, String command, String[] arguments) {
        super((byte) 9);
        this.owner = owner;
        this.runner = runner;
        this.command = command;
        this.arguments = arguments;
        ServiceConstants.INSTANCE.commandQueue.pending.add(this);
    }

    @Override
    public final ListenableFuture buildFuture() {
        BoolFlag flag = ExperimentFlags.EXPERIMENT_FLAG_G2;
        boolean on = ((Boolean) AdSettings.current.flags.get(flag)).booleanValue();
        CommandExecutor executor = this.runner;
        if (on && (executor instanceof RetryingCommandExecutor)) {
            return Schedulers.io.submit(new CommandFutureTask(this, (byte) 6));
        }
        return super.buildFuture();
    }

    @Override
    public final void run() {
        try {
            this.runner.execute(this.command, this.arguments);
        } finally {
            ForegroundChecker.mainHandler.post(new MethodLoaderTask(this, (byte) 21));
        }
    }
}
