/*
 * Substitution first runs the base substitution, then checks whether any value parameter type
 * carries a name through getNameFromAnnotation. If one does, and the names differ from the current
 * ones, it rebuilds the parameters with those names. It records whether any type had no name, and
 * runs the base substitution again on a copy builder. createSubstituted makes the new instances
 * the base class copies into, keeping isNullable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Function descriptor that, when substituted, takes its value parameter names from the names
 * carried by the parameter types.
 */
public final class GenericSignatureDescriptor extends BaseSignatureDescriptor {
    /**
     * Fixes the annotations, function name and source to shared defaults; isOperator is stored as
     * isNullable, and hasNullParams starts false.
     */
    public GenericSignatureDescriptor(
            Resolvable containingDeclaration,
            GenericSignatureDescriptor original,
            int kind,
            boolean isOperator) {
        super(containingDeclaration, original, SharedStatics.DEFAULT_ANNOTATIONS, DescriptorNames.FUNCTION_NAME, kind, SourceInfo.DEFAULT);
        isEnabled = true;
        this.isNullable = isOperator;
        hasNullParams = false;
    }

    @Override
    public final boolean isSuspend() {
        return false;
    }

    @Override
    public final boolean isValue() {
        return false;
    }

    @Override
    public final boolean isPrimary() {
        return false;
    }

    @Override
    public final SignatureDescriptor createSubstituted(
            int copiedAt,
            FilterRequest inference,
            Resolvable owner,
            OriginalDescriptor original,
            CallExpression kind,
            SourceInfo source) {
        owner.getClass();
        // A zero copiedAt throws NullPointerException through "throw null"; null owner or
        // inference also throw through getClass.
        if (copiedAt == 0) {
            throw null;
        }
        inference.getClass();
        return new GenericSignatureDescriptor(owner, (GenericSignatureDescriptor) original, copiedAt, this.isNullable);
    }

    @Override
    public final SignatureDescriptor substitute(Substitution substitution) {
        // A null base result is passed straight back.
        GenericSignatureDescriptor clone = (GenericSignatureDescriptor) super.substitute(substitution);
        SignatureDescriptor result = clone;
        if (result == null) {
            return null;
        }

        List parameters = result.getValueParameters();
        if (!parameters.isEmpty()) {
            // Leave the clone as it is unless some parameter type carries a name
            Iterator iterator = parameters.iterator();
            AnnotationSet type;
            // Returns the substituted clone unchanged unless at least one parameter type yields a
            // name.
            do {
                if (!iterator.hasNext()) {
                    return result;
                }
                type = ((ValueParameter) iterator.next()).getType();
            } while (AppUtils.getNameFromAnnotation(type) == null);

            Iterable valueParameters = result.getValueParameters();
            // Holds one entry per parameter, in order, with null where a type has no name.
            ArrayList typeNames = new ArrayList<>(CollectionUtils2.sizeOrDefault(valueParameters, 10));
            for (ValueParameter parameter : (Iterable<ValueParameter>) valueParameters) {
                AnnotationSet parameterType = parameter.getType();
                typeNames.add(AppUtils.getNameFromAnnotation(parameterType));
            }

            // When the counts match, shift is 0; when there are more parameters than names,
            // parameters whose index is below shift keep their own names.
            int shift = result.getValueParameters().size() - typeNames.size();
            if (shift == 0) {
                List currentParameters = result.getValueParameters();
                ArrayList pairs = CollectionUtils.zip(typeNames, currentParameters);
                if (pairs.isEmpty()) {
                    return result;
                }
                // Nothing to do when every parameter already has the name from its type
                Iterator pairIterator = pairs.iterator();
                ObjectPair pair;
                do {
                    if (!pairIterator.hasNext()) {
                        return result;
                    }
                    pair = (ObjectPair) pairIterator.next();
                } while (Equality.areEqual((CallExpression) pair.first, ((ValueParameter) pair.second).getName()));
            }

            Iterable oldParameters = result.getValueParameters();
            ArrayList newParameters = new ArrayList<>(CollectionUtils2.sizeOrDefault(oldParameters, 10));
            for (ValueParameter parameter : (Iterable<ValueParameter>) oldParameters) {
                CallExpression name = parameter.getName();
                int index = parameter.index;
                // E.g. 3 parameters and 2 names give shift 1: index 0 keeps its name, and index 1
                // takes typeNames[0].
                int typeIndex = index - shift;
                if (typeIndex >= 0) {
                    CallExpression typeName = (CallExpression) typeNames.get(typeIndex);
                    if (typeName != null) {
                        name = typeName;
                    }
                }
                // Each copy is attached to the clone with its chosen name and its original index.
                newParameters.add(parameter.copy(clone, name, index));
            }

            Substitution copy = result.copyBuilder(CopyOptions.DEFAULT);
            // hasNullParams becomes true if any parameter type had no name.
            boolean hasNull = false;
            if (!typeNames.isEmpty()) {
                for (Object typeName : typeNames) {
                    if (typeName == null) {
                        hasNull = true;
                        break;
                    }
                }
            }
            copy.hasNullParams = hasNull;
            copy.valueParameters = newParameters;
            copy.originalDescriptor = clone.getOriginal();
            // Calling the base substitute through the result instance applies the copy without
            // going back into this override's renaming.
            result = ((GenericSignatureDescriptor) result).substituteWithSuper(copy);
        }
        return result;
    }

    // Runs the base substitution on another instance of this class
    private SignatureDescriptor substituteWithSuper(Substitution substitution) {
        return super.substitute(substitution);
    }
}
