/*
 * Wraps a GeneratedMessageLite2 message by handing it to BaseWrapper2's constructor.
 */
package unnamed;

public final class ConfigMessageBuilder extends BaseWrapper2 {
    public ConfigMessageBuilder(final GeneratedMessageLite2 o) {
        super(o);
    }
}
