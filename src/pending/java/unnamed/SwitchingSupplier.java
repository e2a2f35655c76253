/*
 * Supplies a scope object for the session's current call, chosen by kind: 0 gives a RequestScope
 * built from the call's lazy parameters and its request, and any other value gives a ResponseScope
 * over the call's response. Each invoke builds a new object from the call as it stands at that
 * moment.
 */
package unnamed;

public final class SwitchingSupplier implements Supplier2 {
    public final byte kind;
    public final DelegatingSession session;

    public SwitchingSupplier(DelegatingSession delegatingSession, byte b) {
        this.kind = b;
        this.session = delegatingSession;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                RoutingCall routingCall = this.session.call;
                DelegatingSession delegatingSession = this.session;
                return new RequestScope(routingCall.parametersLazy, routingCall.request, delegatingSession);
            default:
                RoutingCall routingCall2 = this.session.call;
                MultiPurposeHolder multiPurposeHolder2 = routingCall2.response;
                DelegatingSession delegatingSession2 = this.session;
                return new ResponseScope(delegatingSession2, multiPurposeHolder2);
        }
    }
}
