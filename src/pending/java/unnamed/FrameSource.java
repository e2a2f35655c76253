/*
 * Source contract that extends BaseSource with access to its output.
 */
package unnamed;

public interface FrameSource extends BaseSource {
    SourceOutput getOutput();
}
