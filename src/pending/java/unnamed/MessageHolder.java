/*
 * Holds an immutable StoredMessage default and a LiteMessage instance created from it. The
 * constructor rejects a mutable default. clone freezes the current instance and shares it with a
 * new holder obtained from the default's dynamicMethod(5).
 */
package unnamed;

public final class MessageHolder implements Cloneable {
    public final StoredMessage defaultInstance;
    public LiteMessage instance;

    public MessageHolder() {
        StoredMessage defaultInstance = StoredMessage.getDefaultInstance();
        this.defaultInstance = defaultInstance;
        if (defaultInstance.isMutable()) {
            kk.q("Default instance must be immutable.");
            throw null;
        }
        this.instance = defaultInstance.newMutableInstance();
    }

    @Override
    public final Object clone() {
        MessageHolder clone = (MessageHolder) this.defaultInstance.dynamicMethod(5);
        LiteMessage message = this.instance;
        // Once frozen, the same instance is handed to the clone instead of a copy.
        if (message.isMutable()) {
            message.getClass();
            SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
            message.markImmutable();
            message = this.instance;
        }
        clone.instance = message;
        return clone;
    }
}
