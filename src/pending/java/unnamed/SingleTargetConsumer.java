package unnamed;

import java.util.List;

/**
 * Converter that checks the input's type and then resolves a fixed target.
 */
public final class SingleTargetConsumer implements Converter {
    public final DescriptorOwner target;

    public final byte variant;

    /**
     * Only the target is kept; the other arguments are ignored, and this constructor marks variant
     * 1 while the next marks variant 0.
     */
    public SingleTargetConsumer(DescriptorSourceType descriptorSourceType, BuiltInsHolder builtInsHolder, DescriptorOwner descriptorOwner, List list, boolean z) {
        this.variant = (byte) 1;
        this.target = descriptorOwner;
    }

    public SingleTargetConsumer(BuiltInsHolder builtInsHolder, DescriptorOwner descriptorOwner, List list, boolean z) {
        this.variant = (byte) 0;
        this.target = descriptorOwner;
    }

    @Override // unnamed.Converter
    public final Object convert(Object obj) {
        // Both variants run the same steps: a non-ValueCaster input throws ClassCastException, a
        // null input throws NullPointerException from getClass, and otherwise the target is
        // resolved and null is returned.
        switch (this.variant) {
            case 0:
                ((ValueCaster) obj).getClass();
                this.target.resolve();
                return null;
            default:
                ((ValueCaster) obj).getClass();
                this.target.resolve();
                return null;
        }
    }
}
