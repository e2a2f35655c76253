/*
 * Adds no behavior; passes the given message to the BaseWrapper2 constructor.
 */
package unnamed;

public final class ForwardingWrapper3 extends BaseWrapper2 {
    public ForwardingWrapper3(final GeneratedMessageLite2 message) {
        super(message);
    }
}
