/*
 * Lite protobuf-style message whose shared default instance is registered with
 * GeneratedMessageLite2 when the class loads; dynamicMethod hands out new instances, builders
 * based on that default, or a layout describing its fields.
 */
package unnamed;

public final class ProtoMessage9 extends
        GeneratedMessageLite2 {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    private static final ProtoMessage9 DEFAULT_INSTANCE = new ProtoMessage9();

    private int bits;

    private int size;

    private String name = "";

    /**
     * The list starts as the shared empty list rather than a fresh one.
     */
    private ProtoList2 entries = ProtoArrayList.EMPTY;

    static {
        GeneratedMessageLite2.registerDefaultInstance(
                ProtoMessage9.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(
            int methodToInvoke,
            GeneratedMessageLite2 arg1) {
        // 2 = message info, 3 = new instance, 4 = new builder
        int kind = MethodKinds.indexOf(methodToInvoke);
        if (kind != 2) {
            if (kind != 3) {
                if (kind != 4) {
                    return null;
                }
                // Builders wrap DEFAULT_INSTANCE rather than a new message; any kind other than 2,
                // 3 or 4 yields null.
                return new GuardedBase(DEFAULT_INSTANCE);
            }
            return new ProtoMessage9();
        }
        // A fresh table and layout are built on every call for kind 2.
        Object[] objects =
                new Object[] {
                        "",
                        "",
                        "",
                        ProtoMessage8.class,
                        "",
                        ModeVerifier.INSTANCE,
                };
        return new MessageLayout(DEFAULT_INSTANCE, "", objects);
    }
}
