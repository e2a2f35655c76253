/*
 * Concrete builder that only hands its parent source to AbstractMessageBuilder2.
 */
package unnamed;

public final class MessageBuilderImpl extends AbstractMessageBuilder2 {
    public MessageBuilderImpl(MessageSource parent) {
        super(parent);
    }
}
