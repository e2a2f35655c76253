package unnamed;

/**
 * Builder over the given message; every behaviour comes from LiteBuilderBase.
 */
public final class SingleForwardingWrapper extends LiteBuilderBase {
    public SingleForwardingWrapper(LiteMessageBase message) {
        super(message);
    }
}
