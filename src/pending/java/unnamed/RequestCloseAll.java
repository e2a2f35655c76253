/*
 * A request carrying its own qb1 instance and a fixed name.
 */
package unnamed;

public final class RequestCloseAll extends  BaseRequest {
    public final qb1 disposables = new qb1();

    @Override
    public final String toString() {
        return "RequestCloseAll";
    }
}
