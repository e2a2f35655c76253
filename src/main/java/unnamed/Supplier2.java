package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A value computed on demand. It is Kotlin's {@code () -> Any?} under this name, so a Supplier2 goes
 * wherever Kotlin code takes a no-argument function.
 */
public interface Supplier2 extends Function0<Object> {
    @Override
    Object invoke();
}
