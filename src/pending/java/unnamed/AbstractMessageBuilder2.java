/*
 * Builds a lite message by editing a mutable copy of an immutable default instance. buildPartial
 * freezes the working instance in place and returns it. ensureMutable replaces a frozen instance
 * with a fresh copy merged from it, so later edits go to the copy.
 */
package unnamed;

public abstract class AbstractMessageBuilder2 implements Cloneable {

    public final LiteMessage defaultInstance;
    public LiteMessage instance;

    public AbstractMessageBuilder2(LiteMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        // Each builder starts from a mutable copy made by the default, so a default that is itself
        // mutable is rejected.
        if (defaultInstance.isMutable()) {
            Preconditions.illegalState("Default instance must be immutable.");
            throw null;
        }
        this.instance = defaultInstance.newMutableInstance();
    }

    /**
     * Removes the elements from startIndex to the end, last index first, and then always throws;
     * with size 5 and startIndex 3 it removes indexes 4 and 3 and the message reports 2.
     */
    public static void trimNullElements(ProtoArrayList proto, int startIndex) {
        int count = proto.size;
        int limit = count - startIndex;
        StringBuilder message = new StringBuilder(26);
        message.append("Element at index ");
        message.append(limit);
        message.append(" is null.");
        String errorMessage = message.toString();
        // Drop every element from startIndex on before failing.
        for (int i = count - 1; i >= startIndex; i--) {
            proto.remove(i);
        }
        throw new NullPointerException(errorMessage);
    }

    public final LiteMessage build() {
        LiteMessage result = this.buildPartial();
        result.getClass();
        // Unlike buildPartial, build also rejects a result whose required fields are not set.
        if (!LiteMessage.isInitialized(result,
                true)) {
            throw new MessageNotInitializedException();
        }
        return result;
    }

    public final LiteMessage buildPartial() {
        // An already frozen instance is returned as it is, so repeated calls give the same object.
        if (!this.instance.isMutable()) {
            return this.instance;
        }
        this.instance.getClass();
        SchemaRegistry serialization = SchemaRegistry.INSTANCE;
        serialization.getClass();
        serialization
                .schemaFor(this.instance.getClass())
                .makeImmutable(this.instance);

        this.instance.makeImmutable();
        return this.instance;
    }

    public final void ensureMutable() {
        if (!this.instance.isMutable()) {
            LiteMessage newInstance = defaultInstance.newMutableInstance();
            LiteMessage prevInstance = instance;
            SchemaRegistry serialization = SchemaRegistry.INSTANCE;
            serialization.getClass();
            serialization
                    .schemaFor(newInstance.getClass()).mergeFrom(newInstance, prevInstance);
            instance = newInstance;
        }
    }

    @Override
    public final Object clone() {
        AbstractMessageBuilder2 builder =
                (AbstractMessageBuilder2) defaultInstance.invokeMethod(5);
        // The new builder comes from the default instance and shares this builder's frozen
        // instance until one of them calls ensureMutable.
        builder.instance = buildPartial();
        return builder;
    }

}
