/*
 * Describes one value parameter by its type, annotations, optional name and vararg flag;
 * annotation lookup and listing are delegated to AnnotationUtils over the stored array, and
 * toString prints these pieces after the class name.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collection;

public final class AnnotatedValueParameter extends ArgChecks2 implements AnnotationOwner {
    public final Annotation[] annotations;
    public final TypeInfo type;
    public final boolean isVararg;
    public final String name;

    public AnnotatedValueParameter(TypeInfo typeInfo, Annotation[] annotations, String name, boolean isVararg) {
        this.type = typeInfo;
        this.annotations = annotations;
        this.name = name;
        this.isVararg = isVararg;
    }

    @Override
    public final ReflectAnnotation findAnnotation(PackageOwner packageOwner) {
        return AnnotationUtils.findAnnotation(this.annotations, packageOwner);
    }

    @Override
    public final Collection getAnnotations() {
        return AnnotationUtils.getAnnotations(this.annotations);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AnnotatedValueParameter.class.getName());
        stringBuilder.append(": ");
        // The vararg prefix keeps its trailing space before the name.
        stringBuilder.append(this.isVararg ? "vararg " : "");
        String str = this.name;
        // A present name goes through CallExpression.parse; a null name is appended as the text
        // null.
        stringBuilder.append(str != null ? CallExpression.parse(str) : null);
        stringBuilder.append(": ");
        stringBuilder.append(this.type);
        return stringBuilder.toString();
    }
}
