/*
 * Singleton serializer for kotlin.Byte. Decoding returns decoder.y(), encoding passes the value's
 * byteValue to encoder.c, and e returns b, which is built with the name kotlin.Byte.
 */
package unnamed;

public final class dc0 implements m64 {

    public static final dc0 a = new dc0();
    public static final ks5 b = new ks5("kotlin.Byte", js5.m);

    @Override
    public final Object a(ev1 decoder) {
        return decoder.y();
    }

    @Override
    public final d17 e() {
        return b;
    }

    @Override
    public final void c(nj7 encoder, Object value) {
        encoder.c(((Number) value).byteValue());
    }
}
