/*
 * Creates instances by calling a stored static Method with the target class and a constructor id,
 * after checking that the class can be instantiated.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInstantiator extends BaseTypeAdapter {
    public final Method method;
    public final int constructorId;

    public ReflectiveInstantiator(int constructorId, Method m) {
        this.method = m;
        this.constructorId = constructorId;
    }

    @Override
    public final Object newInstance(Class classOfT) throws IllegalAccessException, InvocationTargetException {
        // A null description means the class is instantiable; otherwise the description is
        // appended to the failure message.
        String problem = ValueAnimator2.describeUninstantiable(classOfT);
        if (problem == null) {
            Object[] args = new Object[]{classOfT, constructorId};
            // The null receiver means the stored method must be static.
            return method.invoke(null, args);
        } else {
            Failures.fail("UnsafeAllocator is used for non-instantiable type: ".concat(problem));
            return null;
        }
    }
}
