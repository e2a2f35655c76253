/*
 * Immutable value for a method signature: return type, value parameters, type parameters and
 * errors. equals, hashCode and toString are built from those four fields. toString also prints a
 * receiver type fixed at null and a stable-parameter-names flag fixed at false, and hashCode folds
 * in the same two constants, so they never tell two instances apart.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MethodSignatureData {
    public final AnnotationSet returnType;
    public final List valueParameters;
    public final ArrayList typeParameters;
    public final List errors;

    public MethodSignatureData(AnnotationSet returnType, List valueParameters, ArrayList typeParameters, List errors) {
        this.returnType = returnType;
        this.valueParameters = valueParameters;
        this.typeParameters = typeParameters;
        this.errors = errors;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (!(other instanceof MethodSignatureData)) {
            result = false;
        } else {
            MethodSignatureData data = (MethodSignatureData)other;
            if (!this.returnType.equals(data.returnType) || !this.valueParameters.equals(data.valueParameters) || !this.typeParameters.equals(data.typeParameters) || !this.errors.equals(data.errors)) {
                return false;
            }

            result = true;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // 961 is 31 times 31, one step past the null receiver's zero contribution; 1237 is
        // Boolean.hashCode(false) for the fixed flag, so the hash matches a six-component form.
        return (((this.returnType.hashCode() * 961 + this.valueParameters.hashCode()) * 31
                + this.typeParameters.hashCode()) * 31
                + 1237) * 31
                + this.errors.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("MethodSignatureData(returnType=");
        builder.append(this.returnType);
        builder.append(", receiverType=");
        builder.append((Object)null);
        builder.append(", valueParameters=");
        builder.append(this.valueParameters);
        builder.append(", typeParameters=");
        builder.append(this.typeParameters);
        builder.append(", hasStableParameterNames=");
        builder.append(false);
        builder.append(", errors=");
        builder.append(this.errors);
        builder.append(')');
        return builder.toString();
    }
}
