package unnamed;

/** Marks a collection view or iterator that cannot change what it reads (Kotlin's read-only types). */
public interface ReadOnlyMarker {
}
