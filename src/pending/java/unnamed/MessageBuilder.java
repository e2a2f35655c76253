/*
 * Wraps a GeneratedMessageLite2 default instance by passing it to BaseWrapper2.
 */
package unnamed;

public final class MessageBuilder extends BaseWrapper2 {
    public MessageBuilder(GeneratedMessageLite2 defaultInstance) {
        super(defaultInstance);
    }
}
