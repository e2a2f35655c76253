package unnamed;

/** Supplies an instance on request, e.g. a system service or a cached component. */
public interface Provider2 {
    Object get();
}
