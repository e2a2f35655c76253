/*
 * Declares the ReceiveType and ReceiveGuard attribute keys, each carrying a descriptor built once
 * in the static initializer, and reads those attributes from an AttributeHolder; a tunnel
 * connection supplies its guard directly.
 */
package unnamed;

public abstract class ReceiveAttributes {
    public static final NamedKey receiveType;
    public static final NamedKey receiveGuard;

    static {
        ClassRef typeClass = ReflectionSupport.INSTANCE.classOf(TypeDescriptor.class);
        MediaCollection collection = null;
        try {
            // If the type lookup throws, the descriptor is built with a null collection instead,
            // so loading the class does not fail.
            collection = ReflectionSupport.typeOf(TypeDescriptor.class);
        } catch (Throwable unused) {
        }
        TypeDescriptor typeDescriptor = new TypeDescriptor(typeClass, false, collection);
        receiveType = new NamedKey("ReceiveType", typeDescriptor);
        ClassRef typeClass2 = ReflectionSupport.INSTANCE.classOf(ReceiveGuardType.class);
        MediaCollection collection2 = null;
        try {
            collection2 = ReflectionSupport.typeOf(ReceiveGuardType.class);
        } catch (Throwable unused2) {
        }
        receiveGuard = new NamedKey("ReceiveGuard", new TypeDescriptor(typeClass2, false, collection2));
    }

    public static final TypeDescriptor receiveTypeOf(AttributeHolder holder) {
        AttributeSet2 attributes = holder.getAttributes();
        Object value = attributes.get(receiveType);
        // The value is cast without a check, so an entry of another type fails here with
        // ClassCastException.
        return (TypeDescriptor) value;
    }

    public static final ReceiveGuardType receiveGuardOf(AttributeHolder holder) {
        if (!(holder instanceof TunnelConnection)) {
            // A routing call defers to its origin, recursing through chained calls; other holders
            // get the guard from their attributes through computeIfAbsent with a DefaultFactory of
            // kind 13.
            if (holder instanceof RoutingCall) {
                return receiveGuardOf(((RoutingCall) holder).origin);
            }
            return (ReceiveGuardType) holder.getAttributes().computeIfAbsent(receiveGuard, new DefaultFactory((byte) 13));
        }
        return ((TunnelConnection) holder).eventHandler;
    }
}
