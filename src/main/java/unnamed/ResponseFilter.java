package unnamed;

/**
 * Stand-in: which CS2 control frame answers the first handshake step (kind 28) is not in the code, so
 * any control frame from the camera's address is taken as its answer.
 */
public final class ResponseFilter implements Converter {
    public final byte kind;

    public ResponseFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object convert(Object type) {
        return Boolean.TRUE;
    }
}
