package unnamed;

/**
 * A deferred action picked by kind over one source. Kind 2 gives a fresh iterator over the
 * source array on each call (IterableWrapper kind 1 reads it so). The other kinds its callers
 * create (8: a CameraWrapper handed to its DelegatingCameraConnection as host; 26: an
 * AbstractHandler's initializer; the shutdown-hook agent TaskThread runs) have no known action.
 */
public final class ArrayAsSequence implements Supplier2 {

    public final byte kind;
    public final Object source;

    public ArrayAsSequence(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 2:
                return kotlin.jvm.internal.ArrayIteratorKt.iterator((Object[]) this.source);
            default:
                throw new IllegalArgumentException("ArrayAsSequence: no action for kind " + this.kind);
        }
    }
}
