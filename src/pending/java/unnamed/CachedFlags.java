/*
 * Shared ValueHolder2 constants holding an empty list, a preview frame made of two 4096 pixel
 * sizes, false and true.
 */
package unnamed;

public abstract class CachedFlags
{
    public static final ValueHolder2 EMPTY_STATE = new ValueHolder2(EmptyList.INSTANCE);
    public static final ValueHolder2 BUFFER_STATE = new ValueHolder2(new PreviewFrame(new PixelSize(4096), new PixelSize(4096)));
    public static final ValueHolder2 FALSE_STATE = new ValueHolder2(Boolean.FALSE);
    public static final ValueHolder2 TRUE_STATE = new ValueHolder2(Boolean.TRUE);
}
