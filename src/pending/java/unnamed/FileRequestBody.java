package unnamed;

import okhttp3.MediaType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileRequestBody extends ClientOptionsHolder {
    public final MediaType body;
    public final File file;

    public FileRequestBody(MediaType tlsContextManager, File file) {
        this.body = tlsContextManager;
        this.file = file;
    }

    @Override
    public final long getContentLength() {
        // java.io.File reports 0 for a missing file.
        return this.file.length();
    }

    @Override
    public final TlsDefaults getMediaType() {
        return this.body;
    }

    @Override
    public final void writeTo(DataSink sink) throws IOException {
        File file = this.file;
        InputStreamSource streamSource = new InputStreamSource(new FileInputStream(file), StreamTimeout.DEFAULT);
        try {
            sink.writeAll(streamSource);
        } catch (Throwable inputStreamSource) {
            try {
                throw inputStreamSource;
            } finally {
                CameraCodecBase.closeWithSuppressed(streamSource, inputStreamSource);
            }
        }
        streamSource.close();
    }
}
