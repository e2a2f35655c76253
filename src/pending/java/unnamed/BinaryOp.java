/*
 * A two-argument function whose behaviour is chosen by opcode. Opcodes 0 and 1 look the second
 * argument up in a MapTriple's byType or byId map, and 2 always answers false. Opcode 3 and any
 * other value load the key through a ProtoFunctionLoader, passing true as the second argument.
 */
package unnamed;

import java.util.HashSet;

public final class BinaryOp implements SuspendFunction2 {
    public static final BinaryOp ALWAYS_FALSE = new BinaryOp((byte) 2);
    public static final BinaryOp BY_ID = new BinaryOp((byte) 1);
    public static final BinaryOp BY_TYPE = new BinaryOp((byte) 0);
    public static final BinaryOp PROTO_FUNCTION = new BinaryOp((byte) 4);
    public static final BinaryOp PROTO_FUNCTION_WITH_SET = new BinaryOp((byte) 3);
    /**
     * Only 0 to 3 have their own case, so opcode 4, used by PROTO_FUNCTION, goes to the default
     * branch.
     */
    public final byte opcode;

    public BinaryOp(byte opcode) {
        this.opcode = opcode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.opcode) {
            case 0:
                MapTriple mapTriple = (MapTriple) obj;
                ProcessOperation group = (ProcessOperation) obj2;
                return mapTriple.byType.get(group);
            case 1:
                MapTriple mapTriple2 = (MapTriple) obj;
                ProcessOperation taskGroup = (ProcessOperation) obj2;
                return mapTriple2.byId.get(taskGroup);
            case 2:
                // Both arguments are still cast, so a wrong argument type throws
                // ClassCastException even though the answer is fixed.
                Declaration receiver = (Declaration) obj;
                Declaration ignored = (Declaration) obj2;
                return Boolean.FALSE;
            case 3:
                ProtoFunctionLoader withSetLoader = (ProtoFunctionLoader) obj;
                ProtoMessage16 key = (ProtoMessage16) obj2;
                HashSet names = SharedNameSet.NAMES;
                return withSetLoader.load(key, true);
            default:
                ProtoFunctionLoader protoFunctionLoader = (ProtoFunctionLoader) obj;
                ProtoMessage16 key2 = (ProtoMessage16) obj2;
                int flags = ReflectConstants.FLAGS;
                return protoFunctionLoader.load(key2, true);
        }
    }
}
