package unnamed;

/** Mutable {@link ValueHolder} that wraps an integer count. */
public final class CountHolder implements ValueHolder {

    public int count;
}
