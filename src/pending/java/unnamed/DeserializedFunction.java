/*
 * Exposes a callable member whose details are read from a FunctionProto. Name, type parameters,
 * default value and parameter types come straight from its fields. Visibility and the suspend,
 * inline, operator, tailrec and expect flags are decoded through FunctionFlags, each using its own
 * entry of FunctionFlags.properties. Scope and dispatch receiver come from two lazy values built
 * in the constructor from the container and this object.
 */
package unnamed;

import java.util.List;

public final class DeserializedFunction extends CallableMemberImpl {
   public final FunctionProto functionProto;
   public final LazyGraphConfigBundle lazyType;
   public final LazyGraphConfigBundle lazyOwner;

   public DeserializedFunction(DeclarationContainer container, String name, Object receiver, FunctionProto functionProto) {
      super(container, name, receiver);
      this.functionProto = functionProto;
      // Both lazies use the PUBLICATION strategy and the same LazyValue type, with the argument
      // order swapped: container first for the scope, this object first for the dispatch receiver.
      this.lazyType = LazyFactory.lazy(Strategy.PUBLICATION, new LazyValue(container, this));
      this.lazyOwner = LazyFactory.lazy(Strategy.PUBLICATION, new LazyValue(this, container));
   }

   @Override
   public final Visibility getVisibility() {
      Source[] properties = FunctionFlags.properties;
      // Entry 23 of FunctionFlags.properties selects the visibility field that is decoded from the
      // proto.
      return (Visibility) FunctionFlags.visibility.get(FunctionFlags.properties[23], this.functionProto);
   }

   @Override
   public final List getTypeParameters() {
      return this.functionProto.typeParameters;
   }

   @Override
   public final ConstantValue getDefaultValue() {
      return this.functionProto.defaultValue;
   }

   @Override
   public final FunctionSignature getDescriptor() {
      // When ArgChecks.signatureOf yields no signature, a warning is logged and null is still
      // returned to the caller.
      FunctionSignature signature = ArgChecks.signatureOf(this.functionProto).signature;
      if (signature == null) {
         ErrorLog.warn(this, "No signature for function: ");
      }

      return signature;
   }

   @Override
   public final LookupScope getScope() {
      // Read through lazyType, the lazy built with the container first, and cast to LookupScope.
      return (LookupScope)this.lazyType.getValue();
   }

   @Override
   public final List getParameterTypes() {
      return this.functionProto.parameterTypes;
   }

   @Override
   public final boolean isSuspend() {
      Source[] properties = FunctionFlags.properties;
      // Each flag uses a different properties entry: 24 tailrec, 25 expect, 26 inline, 28
      // operator, 29 suspend.
      return FunctionFlags.suspend.isSet(FunctionFlags.properties[29], this.functionProto);
   }

   @Override
   public final String getName() {
      return this.functionProto.name;
   }

   @Override
   public final boolean isInline() {
      Source[] properties = FunctionFlags.properties;
      return FunctionFlags.inline.isSet(FunctionFlags.properties[26], this.functionProto);
   }

   @Override
   public final MediaCollection getDispatchReceiver() {
      // Read through lazyOwner, the lazy built with this object first, and cast to
      // MediaCollection.
      return (MediaCollection)this.lazyOwner.getValue();
   }

   @Override
   public final boolean isOperator() {
      Source[] properties = FunctionFlags.properties;
      return FunctionFlags.operator.isSet(FunctionFlags.properties[28], this.functionProto);
   }

   @Override
   public final boolean isTailrec() {
      Source[] properties = FunctionFlags.properties;
      return FunctionFlags.tailrec.isSet(FunctionFlags.properties[24], this.functionProto);
   }

   @Override
   public final boolean isExpect() {
      Source[] properties = FunctionFlags.properties;
      return FunctionFlags.expect.isSet(FunctionFlags.properties[25], this.functionProto);
   }
}
