/*
 * Adds no behavior and passes the source straight to the base constructor.
 */
package unnamed;

public final class WrappedSource2 extends WrappedPipelineBase {
    public WrappedSource2(GeneratedMessageBase source) {
        super(source);
    }
}
