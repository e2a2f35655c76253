package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Lazy log message (Logger2.logLazy). Kind 1: a Raltara player status (ForwardingCallback kind 12).
 */
public final class Command implements Function0<Object> {
    public final byte kind;
    public final int value;

    public Command(byte kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object invoke() {
        return "[Wyze] Raltara player status " + value;
    }
}
