/*
 * Passes the given message unchanged to WrappedPipelineBase, adding no behaviour.
 */
package unnamed;

public final class WrappedPolicy extends WrappedPipelineBase {
    public WrappedPolicy(GeneratedMessageBase policy) {
        super(policy);
    }
}
