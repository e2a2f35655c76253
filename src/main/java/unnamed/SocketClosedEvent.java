package unnamed;

/**
 * One event of a web socket read through a queue (SignallingSocketListener kind 1): SocketTextEvent,
 * SocketBinaryEvent and SocketClosedEvent (closed by the server or failed, with the reason).
 */
public final class SocketClosedEvent {
    public final String reason;

    public SocketClosedEvent(String reason) {
        this.reason = reason;
    }
}
