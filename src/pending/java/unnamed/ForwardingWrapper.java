/*
 * Final subclass whose constructor only hands its message to ProtoBuilderBase.
 */
package unnamed;

public final class ForwardingWrapper extends ProtoBuilderBase {
    public ForwardingWrapper(ProtoMessageBase message) {
        super(message);
    }
}
