package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A session's queue of pending commands, first in first out (kind 2: CameraStreamSession's). Its
 * text (toString) lists the commands still waiting, which DelegatingPlayer2.describe shows.
 */
public final class CommandQueue extends LinkedBlockingQueue<Object> {
    public final byte kind;

    public CommandQueue(byte kind) {
        this.kind = kind;
    }
}
