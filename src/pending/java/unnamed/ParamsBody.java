/*
 * Holds a raw request body and exposes it in two ways: as a stream over the same byte array, and
 * as a JSON "params" object. That object inlines small bodies in Base64 and records the byte
 * length of every body.
 */
package unnamed;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class ParamsBody implements BodyStreamSource, JsonParamsWriter {
    public final byte[] body;

    @Override
    public final BodyStream createBodyStream() {
        AtomicInteger atomicInteger = RequestIds.COUNTER;
        return new ByteArrayBodyStream(this.body);
    }

    @Override
    public final void writeJson(JsonWriter jsonWriter) throws IOException {
        Object state = LogState.current;
        jsonWriter.name("params").beginObject();
        byte[] bytes = this.body;
        int length = bytes.length;
        String encoded = Base64.encodeToString(bytes, 0);
        // Large bodies are written as a digest instead of inline.
        if (length < 10000) {
            // The threshold counts raw bytes, not Base64 characters: a 9,999-byte body is inlined,
            // while a 10,000-byte body is digested.
            jsonWriter.name("body").value(encoded);
        } else {
            String digest = BodyDigests.compute(encoded, "");
            // If no digest is returned, the body itself is left out and only bodylength remains.
            if (digest != null) {
                jsonWriter.name("bodydigest").value(digest);
            }
        }
        jsonWriter.name("bodylength").value(length);
        jsonWriter.endObject();
    }

    public ParamsBody(RequestContext context, byte[] bytes) {
        this.body = bytes;
    }

    public ParamsBody(byte[] bytes) {
        this.body = bytes;
    }
}
