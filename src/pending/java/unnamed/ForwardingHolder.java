/*
 * Adds nothing to its base class and only passes the pipeline element to the WrappedPipelineBase
 * constructor.
 */
package unnamed;

public final class ForwardingHolder extends WrappedPipelineBase {
   public ForwardingHolder(PipelineElement element) {
      super(element);
   }
}
