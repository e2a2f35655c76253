/*
 * Builds one of three results from a TypeProjection, chosen by the byte given at construction.
 * Case 0 gives an error type for an erroneous projection; otherwise it builds a simple type over
 * the projection's constructor, using that constructor's own parameters as arguments, empty
 * built-ins and a SubstitutionLambda of kind 1 as callback. Case 1 wraps the projection's
 * attributes, and any other value wraps the projection itself.
 */
package unnamed;

import java.util.List;

public final class TypeSubstitutor implements Supplier2 {
    public final byte type;
    public final TypeProjection source;

    public TypeSubstitutor(TypeProjection typeProjection, byte b) {
        this.type = b;
        this.source = typeProjection;
    }

    @Override
    public final Object invoke() {
        byte b = this.type;
        TypeProjection typeProjection = this.source;
        switch (b) {
            case 0: {
                DescriptorSourceType attributes = typeProjection.getAttributes();
                SubstitutionLambda function1 = new SubstitutionLambda(this, (byte)1);
                PlaceholderType placeholder = DescriptorUtils.PLACEHOLDER;
                // The error type carries the projection's text, so the message names the type that
                // could not be substituted.
                if (ErrorTypes.isError(typeProjection)) {
                    String[] strArr = new String[1];
                    strArr[0] = typeProjection.toString();
                    return ErrorTypes.createErrorType(DescriptorTemplate.UNABLE_TO_SUBSTITUTE_TYPE, strArr);
                }
                DescriptorOwner classifierDescriptor = typeProjection.getConstructor();
                // A null constructor or attributes is reported with code 12 or 13, and the call
                // never returns normally.
                if(classifierDescriptor == null) {
                    DescriptorUtils.reportNull(12);
                    throw null;
                }
                if(attributes == null) {
                    DescriptorUtils.reportNull(13);
                    throw null;
                }
                List list = DescriptorUtils.toProjections(classifierDescriptor.getParameters());
                BuiltInsHolder.Companion.getClass();
                return CommonUtils.createSimpleTypeWithScope(BuiltInsHolder.EMPTY, classifierDescriptor, list, false, attributes, function1);
            }
            case 1: {
                return new TypeSourceHolder(typeProjection.getAttributes());
            }
            default: {
                return new UnsubstitutedType(typeProjection);
            }
        }
    }
}
