/*
 * Describes a synthesized abstract function interface of a given kind and arity inside a package
 * fragment. The constructor builds the type parameters: one contravariant parameter per argument,
 * named by its number from 1 up to arity, then one final covariant parameter, all indexed in
 * order. Most descriptor queries return fixed answers, such as interface, abstract, no companion,
 * and not sealed, inline, data, value, expect or actual. The scope queries return the member scope
 * or type constructor built in the constructor.
 */
package unnamed;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FunctionClassDescriptor extends TypeProjection {
   /**
    * Class ids for the Function and KFunction families, each in its own package.
    */
   public static final ClassIdentifier FUNCTION_CLASS_ID = new ClassIdentifier(StandardNames.FUNCTION_PACKAGE, CallExpression.fromString("Function"));
   public static final ClassIdentifier K_FUNCTION_CLASS_ID = new ClassIdentifier(StandardNames.K_FUNCTION_PACKAGE, CallExpression.fromString("KFunction"));
   public final ModuleDescriptor module;
   public final PackageFragment containingPackage;
   public final FunctionKindSpec functionKind;
   public final int arity;
   public final FunctionMemberScope memberScope;
   public final FunctionTypeConstructor typeConstructor;
   public final List declaredTypeParameters;

   public FunctionClassDescriptor(ModuleDescriptor module, PackageFragment containingPackage, FunctionKindSpec functionKind, int arity) {
      // The class name comes from the kind's createArityMember for this arity.
      super(module, functionKind.createArityMember(arity));
      this.module = module;
      this.containingPackage = containingPackage;
      this.functionKind = functionKind;
      this.arity = arity;
      this.memberScope = new FunctionMemberScope(this);
      this.typeConstructor = new FunctionTypeConstructor(module, this, (byte) 0);
      List typeParameters = new ArrayList();
      // Counts from 1 to arity; with arity 2 the list gets parameters 1 and 2 with in variance at
      // indices 0 and 1, then the covariant one at index 2.
      IntProgression parameterRange = new IntProgression(1, arity, 1);
      Collection results = new ArrayList(CollectionUtils2.sizeHint(parameterRange, 10));
      Iterator iterator = parameterRange.iterator();

      while (iterator.hasNext()) {
         CallExpression name = CallExpression.fromString("" + ((IntRangeIterator) iterator).nextInt());
         int index = typeParameters.size();
         typeParameters.add(TypeParameterFactory.create(this, Variance.IN_VARIANCE, name, index, module));
         results.add(Unit.INSTANCE);
      }

      CallExpression name = CallExpression.fromString("");
      int index = typeParameters.size();
      typeParameters.add(TypeParameterFactory.create(this, Variance.OUT_VARIANCE, name, index, module));
      // Stored unmodifiable so callers of getDeclaredTypeParameters cannot change it.
      this.declaredTypeParameters = CollectionUtils.toUnmodifiableList(typeParameters);
      // Compares the kind against the known function kinds; the result is not used.
      FunctionKindSpec kind = this.functionKind;
      if (!kind.equals(PlainFunctionKind.INSTANCE) && !kind.equals(SuspendFunctionKind.INSTANCE) && !kind.equals(KFunctionKind.INSTANCE)) {
         kind.equals(KSuspendFunctionKind.INSTANCE);
      }
   }

   @Override
   public final boolean isCompanionObject() {
      return false;
   }

   @Override
   public final ClassKind getKind() {
      return ClassKind.INTERFACE;
   }

   @Override
   public final DescriptorSourceType getVisibility() {
      return EmptySetProvider.INSTANCE;
   }

   @Override
   public final SourceElement getSource() {
      return SourceElement.NONE;
   }

   @Override
   public final FilterRequest getAnnotations() {
      return Job.EMPTY;
   }

   @Override
   public final List getDeclaredTypeParameters() {
      return declaredTypeParameters;
   }

   @Override
   public final Collection getSealedSubclasses() {
      return EmptyList.INSTANCE;
   }

   @Override
   public final String toString() {
      // Prints only the class name.
      return getName().asString();
   }

   @Override
   public final boolean isInline() {
      return false;
   }

   @Override
   public final boolean isSealed() {
      return false;
   }

   @Override
   public final DescriptorOwner getStaticScope() {
      // The static scope is the FunctionMemberScope created for this descriptor.
      return memberScope;
   }

   @Override
   public final Encoding getUnsubstitutedMemberScope() {
      return Encodings.DEFAULT;
   }

   @Override
   public final DescriptorSourceType getUnsubstitutedInnerClassesScope() {
      return typeConstructor;
   }

   @Override
   public final CompanionDescriptor getCompanionObjectDescriptor() {
      return null;
   }

   @Override
   public final ValueClassRepresentation getValueClassRepresentation() {
      return null;
   }

   @Override
   public final boolean isFun() {
      return false;
   }

   @Override
   public final boolean isActual() {
      return false;
   }

   @Override
   public final Modality getModality() {
      return Modality.ABSTRACT;
   }

   @Override
   public final Resolvable getContainingDeclaration() {
      return containingPackage;
   }

   @Override
   public final boolean isInner() {
      return false;
   }

   @Override
   public final boolean isData() {
      return false;
   }

   @Override
   public final boolean isExpect() {
      return false;
   }

   @Override
   public final boolean isValueClass() {
      return false;
   }
}
