package unnamed;

/**
 * One HTTP request waiting in CameraCommandQueue; important ones are not dropped when the queue is
 * trimmed.
 */
public final class QueuedCommand {
    public final String url;
    public final boolean important;

    public QueuedCommand(String url, boolean important) {
        this.url = url;
        this.important = important;
    }
}
