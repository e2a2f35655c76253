package unnamed;

/**
 * read applies a suspend transform with the given continuation; getData exposes the data flow.
 */
public interface DataSource2 {
    Object read(SuspendFunction2 transform, Continuation continuation);

    Flow2 getData();
}
