package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.DataReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Blink IMMIS stream as the demuxer's input (ImmisConnection.demux): reads the decrypted socket
 * stream; its end, or a stop of the connection, is the end of input.
 */
public final class InputStreamDataSource implements DataReader {
    public final InputStream input;
    public final AtomicBoolean stopped;
    public final RtspStreamListener session;

    public InputStreamDataSource(InputStream input, AtomicBoolean stopped, RtspStreamListener session) {
        this.input = input;
        this.stopped = stopped;
        this.session = session;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (this.stopped.get()) {
            return C.RESULT_END_OF_INPUT;
        }
        int read = this.input.read(buffer, offset, length);
        return read < 0 ? C.RESULT_END_OF_INPUT : read;
    }
}
