package unnamed;

public interface Transformer2 {

    /**
     * Returns the spec to use in place of the given one.
     */
    RequestSpec transform(RequestSpec dataSpec);
}
