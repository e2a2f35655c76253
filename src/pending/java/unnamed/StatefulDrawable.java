package unnamed;

/**
 * A {@link ColorTarget} that defines state.
 */
public final class StatefulDrawable extends ColorTarget {

    /**
     * Initializes the class by calling the parent.
     *
     * @param drawable the original drawable
     */
    public StatefulDrawable(final DrawableSource drawable) {
        super(drawable);
    }

    @Override
    public final boolean isStateful() {
        return true;
    }
}
