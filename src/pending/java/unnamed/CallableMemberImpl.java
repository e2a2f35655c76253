/*
 * Base for reflected callable members, identified by their container, name, signature string and
 * optional bound receiver. The full parameter list, the parameter list, the caller and the
 * default-arguments caller are each computed lazily by a CallableMemberInitializer when first
 * requested. Subclasses supply getDescriptor and getParameterTypes. createConstructorCaller and
 * createMethodCaller pick a caller for a JVM constructor or method, depending on whether a
 * receiver is bound. equals, hashCode and the call and invoke overloads rest on the identity
 * fields and on callWithArguments.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public abstract class CallableMemberImpl extends CallableBase implements ArityFunction, CombinedService, Identifiable {
  public final DeclarationContainer container;
  public final String signature;
  public final LazyGraphConfigBundle parameterList;
  public final Object boundReceiver;

  public final LazyGraphConfigBundle caller;
  public final LazyGraphConfigBundle defaultCaller;
  public final LazyGraphConfigBundle allParameters;

  public CallableMemberImpl(DeclarationContainer container, String signature, Object boundReceiver) {
    this.container = container;
    this.signature = signature;
    this.boundReceiver = boundReceiver;

    // All four lazy values share one strategy. The byte tag tells each initializer what to
    // compute: 0 for all parameters, 1 for the parameter list, 2 for the caller, 3 for the default
    // caller.
    Strategy strategy = Strategy.PUBLICATION;
    this.allParameters = Observables.lazy(strategy, new CallableMemberInitializer(this, (byte) 0));
    this.parameterList = Observables.lazy(strategy, new CallableMemberInitializer(this, (byte) 1));
    this.caller = Observables.lazy(strategy, new CallableMemberInitializer(this, (byte) 2));
    this.defaultCaller = Observables.lazy(strategy, new CallableMemberInitializer(this, (byte) 3));
  }

  /**
   * Returns a caller of kind 0 only for a non-static property whose descriptor is not private and
   * whose parameters include a value-class type other than ResultsKt's class. Every other case
   * gets kind 1. In both cases a bound receiver selects BoundConstructorCaller instead of
   * ConstructorCaller.
   */
  public final ConstructorCallerBase createConstructorCaller(Constructor member, boolean isJvmStatic) {
    if (!isJvmStatic && this instanceof PropertyCallableImpl) {
      PropertyCallableImpl property = (PropertyCallableImpl) this;
      PropertyRef[] properties = PropertyDelegates.PROPERTIES;

      SessionBuffer buffer = property.backingData;
      buffer.getClass();
      // Reads the member descriptor from the property's backing data; its visibility decides
      // whether the parameter scan runs.
      MemberDescriptor javaField = (MemberDescriptor) PropertyDelegates.visibilitySource.read(properties[17], buffer);
      boolean isPrivate = DeviceUtils.toVisibility(javaField) == MemberVisibility.PRIVATE;
      if (!isPrivate) {
        List params = property.getParameterList();
        params.getClass();
        Iterator it = params.iterator();
        // Stops at the first qualifying parameter; an empty list or no match falls through to kind
        // 1.
        while (it.hasNext()) {
          ParameterInfo kParam = (ParameterInfo) it.next();
          KotlinClassRef type = AppHelpers2.erasureOfType(kParam.getType());
          boolean isVt = type.isValue();
          if (isVt && !type.equals(ClassReflection.factory.classFor(ResultsKt.class))) {
            if (BoundCallables.isBound(this)) {
              return new BoundConstructorCaller(member, BoundCallables.boundReceiverOf(this), (byte) 0);
            } else {
              return new ConstructorCaller(member, (byte) 0);
            }
          }
        }
      }
    }
    if (BoundCallables.isBound(this)) {
      return new BoundConstructorCaller(member, BoundCallables.boundReceiverOf(this), (byte) 1);
    } else {
      return new ConstructorCaller(member, (byte) 1);
    }
  }
  /**
   * A bound member is handled only when its container is a PackageContainer. Any other bound
   * container goes to throwIllegalArgumentDescribed, after which null is returned.
   */
  public final MethodCallerBase createMethodCaller(Method member, boolean isJvmStatic) {
    if (BoundCallables.isBound(this)) {
      DeclarationContainer containerVal = this.container;
      if (containerVal instanceof PackageContainer) {
        // It's a top-level function
        Object receiver = BoundCallables.boundReceiverOf(this);
        return new BoundStaticMethodCaller(member, isJvmStatic, receiver);
      } else {
        TalkNotifier.throwIllegalArgumentDescribed(this, "Only top-level functions are supported for now: ");
        return null;
      }
    } else {
      // Unbound members get a ReflectiveInvoker whatever isJvmStatic is, with the fixed arguments
      // false, 6 and tag 2.
      return new ReflectiveInvoker(member, false, 6, (byte) 2);
    }
  }

  @Override
  public final List getAllParameters() {
    return (List) this.allParameters.getValue();
  }

  @Override
  public final MemberCaller getCaller() {
    return (MemberCaller) this.caller.getValue();
  }

  @Override
  public final MemberCaller getDefaultCaller() {
    return (MemberCaller) this.defaultCaller.getValue();
  }

  @Override
  public final Object getBoundReceiver() {
    return this.boundReceiver;
  }

  @Override
  public final DeclarationContainer getContainer() {
    return this.container;
  }

  @Override
  public final String getDisplayName() {
    return this.signature;
  }

  @Override
  public final GenericDeclaration getGenericDeclaration() throws IOException {
    return KeyDerivation.resolveDeclaration(this.container, this.signature);
  }

  public List getTypeParameters() {
    return EmptyItemList.INSTANCE;
  }

  public CallableDefault getDefaultValue() {
    return null;
  }

  public abstract CallableDescriptor getDescriptor();
  public abstract List getParameterTypes();

  public DeclarationScope getScope() {
    DeclarationContainer container = this.container;
    // Null check. The cast below assumes a KotlinClassContainer, and any other container throws
    // ClassCastException.
    container.getClass();
    return ((ClassData)((KotlinClassContainer) container).data.getValue()).memberScope();
  }

  /**
   * Accepts another Identifiable, or a FunctionRef whose target is Identifiable, and matches on
   * container, name, signature and bound receiver. Anything else is unequal.
   */
  @Override
  public final boolean equals(Object that) {
    PackageOwner owner = ReflectionConstants.DEFAULT_OWNER;
    Identifiable other;
    if (that instanceof Identifiable) {
      other = (Identifiable) that;
    } else if (that instanceof FunctionRef) {
      ReflectedCallable originalThis = ((FunctionRef) that).getTarget();
      other = originalThis instanceof Identifiable ? (Identifiable) originalThis : null;
    } else {
      other = null;
    }
    if (other == null) return false;
    return EqualityChecks.areEqual(container, other.getContainer())
        && EqualityChecks.areEqual(getName(), other.getName())
        && EqualityChecks.areEqual(signature, other.getDisplayName())
        && EqualityChecks.areEqual(boundReceiver, other.getBoundReceiver());
  }

  @Override
  public final Object call(Object arg0) {
    return callWithArguments(arg0);
  }

  @Override
  public final int getArity() {
    MemberCaller caller = getCaller();
    caller.getClass();
    // Arity is the number of the caller's parameter types, so asking for it forces the lazy caller
    // to be built.
    return caller.parameterTypes().size();
  }

  @Override
  public final int hashCode() {
    // Folds container, name and signature with factor 31. The bound receiver is compared in equals
    // but not hashed, which keeps equal members hashing alike.
    return signature.hashCode() + (getName().hashCode() + container.hashCode() * 31) * 31;
  }

  @Override
  public final Object invoke() {
    return callWithArguments();
  }

  @Override
  public final Object call(Object arg0, Object arg1) {
    return callWithArguments(arg0, arg1);
  }

  @Override
  public final List getParameterList() {
    return (List) this.parameterList.getValue();
  }

  @Override
  public final String toString() {
    return ValueKind2.renderFunction(this);
  }

  /**
   * Each call overload forwards its arguments unchanged to callWithArguments; only the argument
   * count differs.
   */
  @Override
  public final Object call(Object arg0, String arg1, Long arg2, String arg3, String arg4, String arg5, Integer arg6, String arg7, Throwable arg8) {
    return callWithArguments(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
  }

  @Override
  public final Object call(Object arg0, Object arg1, Object arg2) {
    return callWithArguments(arg0, arg1, arg2);
  }
}
