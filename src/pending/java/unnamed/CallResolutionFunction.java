/*
 * Converts a CallExpression into a resolution result through the held CallResolver, looking up
 * functions for kind 0 and variables for any other kind. Both lookups go through the resolver's
 * scope with FOR_NON_TRACKED_SCOPE, and toResult pairs the candidates with the original call.
 */
package unnamed;

public final class CallResolutionFunction implements Converter {
    public final byte kind;
    public final CallResolver resolver;

    public CallResolutionFunction(CallResolver callResolver, byte b) {
        this.kind = b;
        this.resolver = callResolver;
    }

    @Override
    public final Object convert(Object p1) {
        byte b = this.kind;
        ResolutionMode resolutionMode = ResolutionMode.FOR_NON_TRACKED_SCOPE;
        CallResolver callResolver = this.resolver;
        switch (b) {
            case (byte) 0:
                CallExpression callExpression = (CallExpression) p1;
                if (callExpression == null) {
                    // A null argument is reported with a branch-specific code (8 here, 4 for
                    // variables), and throw null then raises a NullPointerException, so convert
                    // never returns for null.
                    CallResolver.reportNull(8);
                    throw null;
                }
                return callResolver.toResult(callExpression, callResolver.getScope().findFunctions(callExpression, resolutionMode));
            default:
                callExpression = (CallExpression) p1;
                if (callExpression == null) {
                    CallResolver.reportNull(4);
                    throw null;
                }
                return callResolver.toResult(callExpression, callResolver.getScope().findVariables(callExpression, resolutionMode));
        }
    }
}
