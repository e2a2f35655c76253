/*
 * Adapter methods that mostly return their argument unchanged, typed as another interface, or that
 * wrap a Class in SimpleClassRef or SimpleContainerRef. withFlagSet and createFunction build
 * BasicMediaCollection objects from settings, items and an int flag word. getFunctionName derives
 * a name from a lambda's first generic interface.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public class ReflectionHelper {
   public CallableHandle wrapCallable(CallableRef callable) {
      return callable;
   }

   public ClassRef createInstanceProvider(Class jClass) {
      return new SimpleClassRef(jClass);
   }

   public ContainerRef createFieldAccessor(Class j_class) {
      return new SimpleContainerRef(j_class);
   }

   public MediaCollection withFlagSet(MediaCollection function) {
      BasicMediaCollection collection = (BasicMediaCollection)function;
      // OR with 2 keeps the existing bits and sets bit 1, so flags 1 becomes 3. The cast throws
      // ClassCastException for other MediaCollection types.
      return new BasicMediaCollection(function.getSettings(), function.getItems(), collection.flags | 2);
   }

   public EntrySink asProperty(PropertyAccessor property) {
      return property;
   }

   public LazyProvider asFunction(GenericFunctionStub genericFunctionStub) {
      return genericFunctionStub;
   }

   public MutableProperty asMutableFunction(MutablePropertyStub kPropertyStub) {
      return kPropertyStub;
   }

   public ResultSource asFunctionReference(MutablePropertyStubWithReceiver kPropertyStub) {
      return kPropertyStub;
   }

   public String getFunctionName(LambdaBase lambda) {
      String supertype = lambda.getClass().getGenericInterfaces()[0].toString();
      // The prefix is 21 characters long, so 'kotlin.jvm.functions.Function1<...>' becomes
      // 'Function1<...>'; any other interface name is returned whole.
      return supertype.startsWith("kotlin.jvm.functions.") ? supertype.substring(21) : supertype;
   }

   public String getLambdaName(FunctionLambda lambda) {
      return this.getFunctionName(lambda);
   }

   public MediaCollection createFunction(ClassRef owner, List signature, boolean isConstructor) {
      // isConstructor maps to flag 1 or 0. A null owner or signature throws NullPointerException
      // before construction.
      return new BasicMediaCollection(Objects.requireNonNull(owner), Objects.requireNonNull(signature), isConstructor ? 1 : 0);
   }
}
