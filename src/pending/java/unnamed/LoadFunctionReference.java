/*
 * Callable reference object that lets the two-argument function interface call loadFunction on a
 * ProtoFunctionLoader with a function proto. One shared instance lives in a static field, and
 * invoke casts both arguments before returning the loader's result.
 */
package unnamed;

public final class LoadFunctionReference extends FunctionReferenceBase implements TwoArgFunction {
    public static final LoadFunctionReference loadFunctionRef = new LoadFunctionReference(2, ProtoFunctionLoader.class, "loadFunction", "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;", 0);

    public LoadFunctionReference(int i, Class<?> cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ProtoFunctionLoader loader = (ProtoFunctionLoader) obj;
        ProtoFunctionProto protoFunctionProto = (ProtoFunctionProto) obj2;
        loader.getClass();
        protoFunctionProto.getClass();
        return loader.loadFunction(protoFunctionProto);
    }
}
