package unnamed;

import androidx.datastore.core.Serializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DataStore serializer of a plain string (UTF-8 file contents), "" when nothing is stored: the Tuya
 * account store (TuyaSessionHelper.getDataStore) and the per-vendor account stores (CoroutineLambda
 * kind 5), whose readers take an empty string as "no account".
 */
public final class PlainStringSerializer implements Serializer<String> {
    public static final PlainStringSerializer SHARED = new PlainStringSerializer();

    @Override
    public String getDefaultValue() {
        return "";
    }

    @Override
    public Object readFrom(InputStream input, Continuation<? super String> continuation) {
        return new String(kotlin.io.ByteStreamsKt.readBytes(input), StandardCharsets.UTF_8);
    }

    @Override
    public Object writeTo(String value, OutputStream output, Continuation<? super Unit> continuation) {
        try {
            output.write(value.getBytes(StandardCharsets.UTF_8));
            return Unit.INSTANCE;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
