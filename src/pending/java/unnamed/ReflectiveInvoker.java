/*
 * Calls a reflected method from one flat argument array, in a mode fixed at construction. Mode 0
 * uses the first element as receiver, mode 1 checks the first element with checkInstance yet calls
 * with a null receiver, and every other mode passes the whole array with a null receiver.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvoker extends MethodCaller {
    public final byte mode;

    public ReflectiveInvoker(Method method, boolean z, int i, byte b) {
        super(method, z, i);
        this.mode = b;
    }

    @Override
    public final Object invokeSpread(Object[] objArr) throws IllegalAccessException, InvocationTargetException {
        switch (this.mode) {
            case 0:
                // The first argument is the receiver; the rest are passed on.
                validateArgs(objArr);
                Object obj = objArr[0];
                // Arguments after the receiver are copied out: [r, a, b] calls on r with [a, b],
                // and a one-element array passes no arguments.
                return invokeMethod(obj, objArr.length <= 1 ? new Object[0] : ArrayHelpers.copyRange(1, objArr.length, objArr));
            case 1:
                validateArgs(objArr);
                checkInstance(ArrayHelpers.first(objArr));
                // As in mode 0, the first element is left out of the arguments once it has been
                // checked.
                return invokeMethod((Object) null, objArr.length <= 1 ? new Object[0] : ArrayHelpers.copyRange(1, objArr.length, objArr));
            default:
                validateArgs(objArr);
                return invokeMethod((Object) null, objArr);
        }
    }
}
