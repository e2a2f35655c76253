/*
 * MainStreamBase subclass that hands every constructor argument to its parent and keeps its own
 * reference to the listener, which it uses to report Logger3.STREAM_STARTED when onStreamStart is
 * called.
 */
package unnamed;

public final class MainStreamTask extends MainStreamBase {
    public final MainStreamListener listener;

    public MainStreamTask(
            Scheduler scheduler,
            SetBackedPresenter presenter,
            Router router,
            Sink analytics,
            DisposableSet disposables,
            EventLogger logger2,
            Session session,
            Channel channel,
            MainStreamListener listener,
            Config config
    ) {
        super(scheduler, presenter, router, analytics, disposables, logger2, session, channel, listener, config);
        this.listener = listener;
    }

    @Override
    public final void onStreamStart() {
        listener.notifyState(Logger3.STREAM_STARTED);
    }
}
