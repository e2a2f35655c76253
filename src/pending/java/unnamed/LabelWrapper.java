/*
 * Exposes the wrapped message's text as a label; the message must be a LabeledMessage.
 */
package unnamed;

public final class LabelWrapper extends WrappedPipelineBase {

	public LabelWrapper(GeneratedMessageBase generatedMessageBase) {
		super(generatedMessageBase);
	}

	public final String getLabel() {
		return ((LabeledMessage)this.message).getText();
	}
}
