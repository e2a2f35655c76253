package unnamed;

/**
 * A ViewBase subclass that adds no behaviour of its own.
 */
public final class PlaceholderView extends ViewBase
{
}
