/*
 * Abstract base joining service lookup by class with AutoCloseable, leaving both methods to
 * subclasses.
 */
package unnamed;

public abstract class ServiceLocator2 implements ServiceLocator, AutoCloseable {
    @Override
    public abstract Object getService(Class<?> serviceClass);

    @Override
    public abstract void close();
}
