/*
 * Holds two shared static pools, each built with the argument 1000.
 */
package unnamed;

public abstract class ImageCaches {

    public static final NegativeOneIntArrayPool firstCache = new NegativeOneIntArrayPool(1000);

    public static final IntArrayPoolFactory secondCache = new IntArrayPoolFactory(1000);

}
