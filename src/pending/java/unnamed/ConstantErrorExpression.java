/*
 * Constant node that carries an error message. Evaluation null-checks the module and yields an
 * error type built from the message, toString returns the message, and value() always throws
 * UnsupportedOperationException.
 */
package unnamed;

public final class ConstantErrorExpression extends ConstantNode {
   public final String message;

   public ConstantErrorExpression(String message) {
      super(EmptyValue.INSTANCE);
      this.message = message;
   }

   @Override
   public final AnnotationSet evaluate(PackageProvider module) {
      module.getClass();
      return ErrorTypes.createErrorType(DescriptorTemplate.ERROR_CONSTANT_VALUE, new String[]{this.message});
   }

   @Override
   public final Object value() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final String toString() {
      return this.message;
   }
}
