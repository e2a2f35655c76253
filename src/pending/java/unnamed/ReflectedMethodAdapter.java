/*
 * Wraps a reflected Method fixed at construction and reports its signature through
 * AuthPacketBuilder.signatureOf.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectedMethodAdapter extends AuthPacketBuilder {
    public final Method method;

    public ReflectedMethodAdapter(Method getter) {
        this.method = getter;
    }

    @Override
    public final String getSignature() {
        return AuthPacketBuilder.signatureOf(this.method);
    }
}
