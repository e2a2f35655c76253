package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A Closeable over a talk stream; kind says which. 2: a started Reolink talk (ReolinkTalkStream).
 * It takes the place of the connection in the stream's field, so it keeps that connection:
 * closing ends the talk on the camera without waiting for the reply, then closes the
 * connection.
 */
public final class ZuviCall implements Closeable {
    public final Object owner;
    public final byte kind;
    public final Closeable connection;

    public ZuviCall(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
        this.connection = ((ReolinkTalkStream) owner).stream;
    }

    @Override
    public final void close() throws IOException {
        ReolinkTalkStream stream = (ReolinkTalkStream) owner;
        ReolinkClient session = stream.talkSession;
        try {
            if (session != null) {
                ReolinkTalkStream.resetTalk(session, false);
            }
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }
}
