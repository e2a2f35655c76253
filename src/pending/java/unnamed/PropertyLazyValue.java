/*
 * Computes one lazily evaluated piece of a property's reflection data, chosen by the kind byte.
 * Kinds 0 and 1 compute parameter lists, 2 resolves the return type, 3 the type parameters, 4
 * looks up the backing Java field, and any other kind returns the caller's member. All branches
 * read the owner's descriptor, container or lazily built scope.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PropertyLazyValue implements Supplier2 {
    public final byte kind;
    public final KCallableBase owner;

    public PropertyLazyValue(KCallableBase owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // unnamed.Supplier2
    public final Object invoke() {
        byte b = this.kind;
        LookupScope receiverScope = null;
        PropertyLazyValue lazyValue = null;
        Object obj = null;
        KCallableBase kPropertyBase = this.owner;
        switch (b) {
            case 0: {
                FlagsHolder descriptor = kPropertyBase.descriptor;
                ArrayList valueParameters = descriptor.valueParameters;
                TypeReference receiverType = descriptor.receiverType;
                LookupScope scope = (LookupScope) kPropertyBase.lazyScope.getValue();
                // Kind 0 computes parameters from the value parameters and receiver type with the
                // last flag true. Kind 1 does the same with false when Equivalence.isApplicable
                // holds, and otherwise falls back to defaultParameters.
                return Util.computeParameters(kPropertyBase, valueParameters, receiverType, EmptyList.X, scope, true);
            }
            case 1: {
                List list;
                if (Equivalence.isApplicable(kPropertyBase)) {
                    FlagsHolder descriptor = kPropertyBase.descriptor;
                    ArrayList valueParameters = descriptor.valueParameters;
                    TypeReference receiverType = descriptor.receiverType;
                    LookupScope scope = (LookupScope) kPropertyBase.lazyScope.getValue();
                    list = Util.computeParameters(kPropertyBase, valueParameters, receiverType, EmptyList.X, scope, false);
                } else {
                    list = kPropertyBase.defaultParameters();
                }
                return list;
            }
            case 2: {
                TypeReference returnType = kPropertyBase.descriptor.returnType;
                if (returnType == null) {
                    // A missing return type is reported through throwUninitialized before any
                    // resolution starts.
                    PropertyChecks.throwUninitialized("returnType");
                    throw null;
                }
                ClassLoader classLoader = kPropertyBase.container.javaClass().getClassLoader();
                LookupScope scope = (LookupScope) kPropertyBase.lazyScope.getValue();
                // Non-synthetic properties pass a kind 5 value, which resolves to the caller's
                // member through the default branch. Synthetic ones pass null.
                if (!ChannelBuffer.isSynthetic(kPropertyBase)) {
                    lazyValue = new PropertyLazyValue(kPropertyBase, (byte) 5);
                }
                return DeviceUtils.resolveType(returnType, classLoader, scope, lazyValue);
            }
            case 3: {
                JavaClassOwner container = kPropertyBase.container;
                ClassDeclarationContainer classContainer;
                if (container instanceof ClassDeclarationContainer) {
                    classContainer = (ClassDeclarationContainer) container;
                } else {
                    classContainer = null;
                }
                if (classContainer != null) {
                    // The receiver scope comes from the class data only when the container is a
                    // class declaration. Otherwise type parameters are resolved with a null scope.
                    receiverScope = ((ClassData) classContainer.data.getValue()).scope();
                }
                ArrayList typeParameters = kPropertyBase.descriptor.typeParameters;
                ClassLoader classLoader = container.javaClass().getClassLoader();
                return CoreUtils.resolveTypeParameters(typeParameters, receiverScope, kPropertyBase, classLoader);
            }
            case 4:
                if (!ChannelBuffer.isSynthetic(kPropertyBase)) {
                    FlagsHolder descriptor = kPropertyBase.descriptor;
                    descriptor.getClass();
                    // Field lookup happens only for non-synthetic properties that have a JVM field
                    // signature. In the other cases null is returned.
                    FieldSignature field = ArgChecks.getJvmSignature(descriptor).field;
                    if (field != null) {
                        DeclarationContainer container = kPropertyBase.container;
                        if (container instanceof PackageDeclarationContainer) {
                            Class jClass = ((PackageDeclarationContainer) container).jClass;
                            try {
                                // A NoSuchFieldException leaves the result null. Containers other
                                // than packages are passed to reportUnsupported instead of being
                                // searched.
                                obj = jClass.getDeclaredField(field.name);
                            } catch (NoSuchFieldException ignored) {
                            }
                        } else {
                            TalkNotifier.reportUnsupported(kPropertyBase, "javaField is only supported for top-level properties for now: ");
                        }
                    }
                }
                return obj;
            default:
                return kPropertyBase.getCaller().getMember();
        }
    }
}
