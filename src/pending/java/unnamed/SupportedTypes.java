/*
 * A descriptor is supported only when it reports isSealed and is one of the four unsigned-integer
 * serializer descriptors; a null descriptor throws NullPointerException.
 */
package unnamed;

import java.util.Set;

public abstract class SupportedTypes {
    public static final Set supportedSet = ByteArrays.toSet(new TypeInfo2[]{UIntSerializer.DESCRIPTOR, ULongSerializer.descriptor, UByteSerializer.descriptor, UShortSerializer.descriptor});

    public static final boolean isSupported(TypeInfo2 descriptor) {
        descriptor.getClass();
        return descriptor.isSealed() && supportedSet.contains(descriptor);
    }
}
