/*
 * Gives on-demand access to session.value: invoke reads the field of the Session3 passed at
 * construction on each call, so later changes are seen, and returns it for every kind.
 */
package unnamed;

public final class FieldGetter extends LambdaBase implements Supplier2 {
    public final byte kind;
    public final Session3 session;

    public FieldGetter(Session3 session, byte kind) {
        super(0);
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        Session3 session = this.session;
        return switch (kind) {
            case 0 -> session.value;
            default -> session.value;
        };
    }
}
