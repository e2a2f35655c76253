/*
 * Abstract CameraIdFinder subclass whose implementations must supply a RequestMeta descriptor.
 */
package unnamed;

public abstract class DescriptorCallable extends CameraIdFinder {
    public abstract RequestMeta getCallableDescriptor();
}
