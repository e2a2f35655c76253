/*
 * Wraps a generated message in the BaseWrapper2 base without adding behaviour.
 */
package unnamed;

public final class WrappedException extends BaseWrapper2 {
    public WrappedException(GeneratedMessageLite2 generatedMessageLite2) {
        super(generatedMessageLite2);
    }
}
