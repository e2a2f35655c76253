/*
 * Groups an input task, an output task and a codec handle in final fields set once by the
 * constructor.
 */
package unnamed;

public final class ServiceBinding {
    public final ErrorLoggingTask input;
    public final ErrorLoggingTask output;
    public final CodecHandle codec;
    public ServiceBinding(final ErrorLoggingTask input, final ErrorLoggingTask output, final CodecHandle codec) {
        this.input = input;
        this.output = output;
        this.codec = codec;
    }
}
