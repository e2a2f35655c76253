/*
 * OkHttp request body that streams a file. It reports the file's size at call time as its length
 * and returns the media type given at construction.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileRequestBody extends RequestBody {
    /**
     * The media type returned by contentType, stored exactly as passed to the constructor.
     */
    public final MediaType body;
    public final File file;

    public FileRequestBody(MediaType tlsContextManager, File file) {
        this.body = tlsContextManager;
        this.file = file;
    }

    @Override
    public final long contentLength() {
        return this.file.length();
    }

    @Override
    public final MediaType contentType() {
        return this.body;
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        File file = this.file;
        // Each call opens a new FileInputStream, so repeated writes resend the whole file;
        // try-with-resources closes the source even when writeAll throws.
        try (Source streamSource = Okio.source(new FileInputStream(file))) {
            sink.writeAll(streamSource);
        }
    }
}
