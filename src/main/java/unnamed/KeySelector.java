package unnamed;

/**
 * Sort keys for CollectionUtils.sortedBy in the add-cloud-camera list (CameraSetupTask kind 2).
 * Kind 7: a vendor's model name (the model key itself); kind 8: a CameraModelItem's shown name.
 */
public final class KeySelector implements Converter {
    public final byte kind;

    public KeySelector(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object convert(Object input) {
        switch (this.kind) {
            case 7:
                return (String) input;
            case 8:
                return ((CameraModelItem) input).name;
            default:
                throw new IllegalStateException("KeySelector kind " + this.kind);
        }
    }
}
