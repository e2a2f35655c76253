package unnamed;

/**
 * One event of a web socket read through a queue (SignallingSocketListener kind 1): SocketTextEvent,
 * SocketBinaryEvent and SocketClosedEvent (closed by the server or failed, with the reason).
 */
public final class SocketTextEvent {
    public final String text;

    public SocketTextEvent(String text) {
        this.text = text;
    }
}
