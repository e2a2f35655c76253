/*
 * Builder-style wrapper whose writeValue calls ensureMutable and then stores the given string in
 * the wrapped message.
 */
package unnamed;

public final class StringConfigWriter extends WrappedPipelineBase {
    public StringConfigWriter(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }

    public final void writeValue(String str) {
        ensureMutable();
        ((StringValueMessage) this.message).setValue(str);
    }
}
