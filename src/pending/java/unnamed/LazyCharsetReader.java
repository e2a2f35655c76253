/*
 * Decodes a body source as characters, detecting the charset and opening the decoder only on the
 * first read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public final class LazyCharsetReader extends Reader {

	public final BodySource source;

	public final Charset charset;

	public boolean closed;

	public InputStreamReader decodedReader;

	public LazyCharsetReader(BodySource source, Charset cs) {
		this.source = source;
		this.charset = cs;
	}

	@Override
	public final void close() throws IOException {
		this.closed = true;
		// Closing the decoder also closes the stream it wraps; without a decoder the source is
		// closed directly.
		InputStreamReader reader = this.decodedReader;
		if (reader != null) {
			reader.close();
		} else {
			this.source.close();
		}

	}

	@Override
	public final int read(char[] buffer, int offset, int length) throws IOException {
		if (!this.closed) {
			InputStreamReader reader = this.decodedReader;
			// Detection sees the source and the given charset once; later reads reuse the cached
			// decoder.
			if (reader == null) {
				reader = new InputStreamReader(this.source.inputStream(), CharsetDetector.detect(this.source, this.charset));
				this.decodedReader = reader;
			}

			return reader.read(buffer, offset, length);
		} else {
			ErrorLog.fail("Stream closed");
			return 0;
		}
	}

}
