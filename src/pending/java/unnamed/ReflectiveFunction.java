/*
 * Exposes a function descriptor from a CallableContainer as a reflective callable, optionally
 * bound to a receiver. The descriptor is reached through a lazy provider, and two FunctionCallers
 * built lazily by FunctionComputation modes 0 and 1 back getStartPoint and getEndPoint.
 * createConstructorCaller and createMethodCaller pick the concrete caller for a JVM constructor or
 * method. Identity rests on container, name, signature and bound receiver, and invoke, convert,
 * apply, invokeWithArgs and invokeNamed all forward their arguments to call.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Reflective view of a function descriptor that lives in a container, optionally bound to a receiver.
 */
public final class ReflectiveFunction extends ReflectiveCallable implements ArityFunction, CombinedService, Identifiable {
    /**
     * One property reference, describing the descriptor getter.
     */
    public static final Source[] properties = {
            new PropertyRef(ReflectiveFunction.class, "descriptor",
                    "getDescriptor()Lorg/jetbrains/kotlin/descriptors/FunctionDescriptor;", 0)
    };

    /**
     * Mapped signature string; it is the display name, takes part in equals and hashCode, and
     * locates the member in getMember.
     */
    public final String signature;

    public final CallableContainer container;

    /**
     * Receiver returned by getTag and compared in equals; descriptor-only constructors set it to
     * CallableReceivers.NO_RECEIVER.
     */
    public final Object boundReceiver;

    /**
     * Lazy source of the descriptor; getDescriptor2 invokes it, so every descriptor-based query
     * passes through here.
     */
    public final TypeProvider descriptorProvider;

    /**
     * Computed lazily from FunctionComputation mode 0 and read by getStartPoint and getArity.
     */
    public final LazyGraphConfigBundle caller;

    /**
     * Mode 1 counterpart of caller, read by getEndPoint.
     */
    public final LazyGraphConfigBundle defaultCaller;

    public ReflectiveFunction(CallableContainer container, FunctionDesc desc) {
        this(container, desc, CallableAttributes.DEFAULT);
    }

    /**
     * Derives name and signature from the descriptor and leaves the function unbound.
     */
    public ReflectiveFunction(CallableContainer container, FunctionDesc desc, CallableAttributes bindings) {
        this(container, ((NamedDescriptor) desc).getName().asString(), SignatureMapper.mapSignature(desc).asString(), desc,
                CallableReceivers.NO_RECEIVER, bindings);
    }

    public ReflectiveFunction(CallableContainer container, String name, String signature, FunctionDesc descriptor,
            Object boundReceiver, CallableAttributes bindings) {
        super(bindings);

        this.container = container;

        this.signature = signature;

        this.boundReceiver = boundReceiver;

        descriptorProvider = MediaUtils.createLazySoft(descriptor, new SourceWrapper((byte) 5, this, name, false));

        caller = Observables.lazy(Strategy.PUBLICATION, new FunctionComputation(this, (byte) 0));
        defaultCaller = Observables.lazy(Strategy.PUBLICATION, new FunctionComputation(this, (byte) 1));
    }

    @Override
    public final CallableContainer getMetrics() {
        return container;
    }

    @Override
    public final Object invokeWithArgs(Object a1, Object a2) {
        return call(a1, a2);
    }

    @Override
    public final Object getTag() {
        return boundReceiver;
    }

    @Override
    public final ReflectedType computeReturnType() {
        // Throws NullPointerException when the descriptor has no return type; FunctionComputation
        // mode 2 is passed with it.
        return new ReflectedType(Objects.requireNonNull(getDescriptor2().getReturnType()), new FunctionComputation(this, (byte) 2), false);
    }

    @Override
    public final ReflectiveCallable withAttributes(CallableAttributes attributes) {
        // Rebuilds from the descriptor, so the copy re-derives name and signature and gets
        // CallableReceivers.NO_RECEIVER instead of boundReceiver.
        return new ReflectiveFunction(container, getDescriptor2(), attributes);
    }

    /**
     * Flag 0 is chosen only when isDefault is false and the descriptor is a non-private
     * ConstructorDesc of a class that is neither inline-or-nullable nor sealed, with some value
     * parameter whose type requires mangling; every other case, including isDefault true, gets
     * flag 1. Either flag yields a BoundConstructorCaller when union reports this function bound.
     */
    public final MemberCaller createConstructorCaller(Constructor<?> constructor, FunctionDesc descriptor, boolean isDefault) {
        if (!isDefault) {
            ConstructorDesc classConstructorDesc;
            if (descriptor instanceof ConstructorDesc) {
                classConstructorDesc = (ConstructorDesc) descriptor;
            } else {
                classConstructorDesc = null;
            }

            if (classConstructorDesc != null && !VisibilityChecks.isPrivate(classConstructorDesc.getVisibility())) {
                ClassDesc contextType = classConstructorDesc.getConstructedClass();
                if (!InlineClassUtils.isInlineOrNullableType(contextType)
                        && !DescriptorChecks.isSealedClass(classConstructorDesc.getConstructedClass())) {
                    List valueParameters = classConstructorDesc.getValueParameters();
                    if (!valueParameters.isEmpty()) {
                        Iterator iterator = valueParameters.iterator();
                        while (iterator.hasNext()) {
                            AnnotationSet type = ((ValueParameter) iterator.next()).getType();
                            if (Observables.requiresMangling(type)) {
                                if (union.isBound(this)) {
                                    return new BoundConstructorCaller(constructor, union.getBoundReceiver(this), (byte) 0);
                                }
                                return new ConstructorCaller(constructor, (byte) 0);
                            }
                        }
                    }
                }
            }
        }
        if (union.isBound(this)) {
            return new BoundConstructorCaller(constructor, union.getBoundReceiver(this), (byte) 1);
        }
        return new ConstructorCaller(constructor, (byte) 1);
    }

    public final MethodCaller createMethodCaller(Method method, boolean isDefault) {
        // A bound function passes union's bound receiver, except when the extension receiver's
        // type is an inline class and the method's first parameter type is an interface; then the
        // raw boundReceiver field is passed.
        boolean isBound = union.isBound(this);

        if (isBound) {
            ReceiverParameter funRecvDesc = getDescriptor2().getExtensionReceiver();

            Object contextFieldRef;
            if (funRecvDesc != null) {
                AnnotationSet type = funRecvDesc.getType();
                SessionController classValueTypeDescriptor = type.getTypeConstructor().getDeclaration();
                if (classValueTypeDescriptor != null && InlineClassUtils.isInlineClassType(classValueTypeDescriptor)) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    Class cls = (Class) ByteArrays.firstOrNull(parameterTypes);
                    if (cls == null || !cls.isInterface()) {
                        contextFieldRef = union.getBoundReceiver(this);
                    } else {
                        contextFieldRef = this.boundReceiver;
                    }
                } else {
                    contextFieldRef = union.getBoundReceiver(this);
                }
            } else {
                contextFieldRef = union.getBoundReceiver(this);
            }
            return new BoundMethodCaller(method, isDefault, contextFieldRef);
        } else {
            // Unbound functions get an InstanceMethodCaller built with the fixed arguments false,
            // 6 and 2.
            return new InstanceMethodCaller(method, false, 6, (byte) 2);
        }
    }

    @Override
    public final FunctionDesc getDescriptor2() {
        return (FunctionDesc) descriptorProvider.invoke();
    }

    @Override
    public final Object convert(Object a1) {
        return call(a1);
    }

    @Override
    public final Object apply(Object a1, Object a2, Object a3) {
        return call(a1, a2, a3);
    }

    @Override
    public final boolean equals(Object obj) {
        Identifiable other;
        // A FunctionRef is compared through the callable it reflects; any other object, or a
        // reflected callable that is not Identifiable, counts as unequal.
        if (obj instanceof Identifiable) {
            other = (Identifiable) obj;
        } else if (!(obj instanceof FunctionRef)) {
            other = null;
        } else {
            ReflectedCallable compatibleTypeSet = ((FunctionRef) obj).computeReflected();

            other = compatibleTypeSet instanceof Identifiable ? (Identifiable) compatibleTypeSet : null;
        }
        // Equal only when container, name, signature (the other's display name) and bound receiver
        // all match.
        return other == null || !Equality.areEqual(container, other.getMetrics()) || !getName().equals(other.getName())
                || !Equality.areEqual(signature, other.getDisplayName()) || !Equality.areEqual(boundReceiver, other.getTag()) ? false : true;
    }

    @Override
    public final boolean isSuspend() {
        return getDescriptor2().isSuspend();
    }

    @Override
    public final int getArity() {
        // Arity is the parameter count of the start-point caller, so reading it forces that lazy
        // value.
        FunctionCaller nf = getStartPoint();
        return nf.getParameterTypes().size();
    }

    @Override
    public final String getName() {
        String b = ((NamedDescriptor) getDescriptor2()).getName().asString();
        return b;
    }

    @Override
    public final boolean isInfix() {
        // A set attribute flag returns true without reading the descriptor; isInline, isExternal
        // and isOperator follow the same rule.
        if (attributes.infix)
            return true;
        FunctionDesc descriptor = getDescriptor2();
        return descriptor.isInfix();
    }

    @Override
    public final int hashCode() {
        // Works out to sig + 31*name + 961*container; hashes 1, 2 and 3 give 1 + 62 + 2883 = 2946.
        // The bound receiver is left out, yet equal objects still share all three parts, so the
        // hash agrees with equals.
        return signature.hashCode() +
               ((getName().hashCode() + container.hashCode() * 31) * 31);
    }

    @Override
    public final Object invoke() {
        return call();
    }

    @Override
    public final boolean isInline() {
        if (attributes.inline)
            return true;
        FunctionDesc descriptor = getDescriptor2();
        return descriptor.isInline();
    }

    @Override
    public final String getDisplayName() {
        return signature;
    }

    @Override
    public final boolean isExternal() {
        if (attributes.external)
            return true;
        FunctionDesc descriptor = getDescriptor2();
        return descriptor.isExternal();
    }

    @Override
    public final FunctionCaller getStartPoint() {
        return (FunctionCaller) caller.getValue();
    }

    @Override
    public final GenericDeclaration getMember() throws IOException {
        // Finds the member by signature inside the container; the lookup may throw IOException.
        return KeyDerivation.findMember(container, signature);
    }

    @Override
    public final boolean isOperator() {
        if (attributes.operator)
            return true;
        FunctionDesc descriptor = getDescriptor2();
        return descriptor.isOperator();
    }

    @Override
    public final String toString() {
        return ValueKind2.renderFunction(this);
    }

    @Override
    public final FunctionCaller getEndPoint() {
        return (FunctionCaller) defaultCaller.getValue();
    }

    @Override
    public final Object invokeNamed(Object a1, String a2, Long a3, String a4, String a5, String a6, Integer a7, String a8,
            Throwable a9) {
        return call(a1, a2, a3, a4, a5, a6, a7, a8, a9);
    }
}
