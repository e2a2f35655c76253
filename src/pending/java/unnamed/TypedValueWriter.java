/*
 * Writes a value to a ValueSink according to kind: 0 writes it as a String, any other kind as a
 * Boolean.
 */
package unnamed;

import java.io.IOException;

public final class TypedValueWriter implements TypedWriter {
    public final byte kind;

    public TypedValueWriter(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void write(Object value, Object writer) throws IOException {
        switch (kind) {
            case 0:
                // The casts throw ClassCastException when writer is not a ValueSink or value does
                // not have the type kind expects.
                ValueSink sink = (ValueSink) writer;
                sink.writeString((String) value);
                break;
            default:
                sink = (ValueSink) writer;
                sink.writeBoolean((Boolean) value);
                break;
        }

    }
}
