package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A two-argument function, Kotlin's {@code (P1, P2) -> R}; suspend lambdas take their
 * continuation as the last argument.
 */
public interface SuspendFunction2<P1, P2, R> extends Function2<P1, P2, R> {
}
