package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function: convert maps its argument to a result. It is also Kotlin's
 * {@code (Any?) -> Any?}, so a Converter goes wherever Kotlin code takes such a function.
 */
public interface Converter extends Function1<Object, Object> {
    Object convert(Object input);

    @Override
    default Object invoke(Object input) {
        return convert(input);
    }
}
