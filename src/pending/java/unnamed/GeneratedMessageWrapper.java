/*
 * BaseWrapper2 subclass whose constructor only passes the given message to its superclass.
 */
package unnamed;

public final class GeneratedMessageWrapper extends BaseWrapper2 {

    public GeneratedMessageWrapper(final GeneratedMessageLite2 config) {
        super(config);
    }
}
