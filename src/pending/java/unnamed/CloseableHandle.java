/*
 * Joins both handle interfaces with AutoCloseable for try-with-resources use.
 */
package unnamed;

public interface CloseableHandle extends CameraSessionHandle, ServiceLocator, AutoCloseable {

}
