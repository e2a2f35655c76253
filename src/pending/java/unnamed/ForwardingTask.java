/*
 * Adds no behaviour to WrappedPipelineBase; it only forwards the source.
 */
package unnamed;

public final class ForwardingTask extends WrappedPipelineBase {
    public ForwardingTask(PipelineSource source) {
        super(source);
    }
}
