/*
 * Thin subclass that passes a generated message to WrappedPipelineBase and adds nothing of its
 * own.
 */
package unnamed;

public final class WrappedPipeline extends WrappedPipelineBase {

    public WrappedPipeline(final GeneratedMessageBase generatedMessage) {
        super(generatedMessage);
    }

}
