/*
 * Value object grouping a name resolver, class proto, metadata version and source element, with
 * field-by-field equality, hashing and a readable string form.
 */
package unnamed;

public final class ClassData {

    public final NameResolver nameResolver;
    public final ClassProto classProto;
    public final BinaryVersion metadataVersion;
    public final SourceElement sourceElement;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ClassData) {
                ClassData classData = (ClassData) obj;
                // metadataVersion is compared with its own equals rather than the null-tolerant
                // helper used for the other fields.
                if (EqualityUtils.areEqual(nameResolver, classData.nameResolver) && EqualityUtils.areEqual(classProto, classData.classProto) && metadataVersion.equals(classData.metadataVersion) && EqualityUtils.areEqual(sourceElement, classData.sourceElement)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields as ((n*31 + c)*31 + m)*31 + s, in the same order that equals checks
        // them.
        return sourceElement.hashCode() + ((metadataVersion.hashCode() + ((classProto.hashCode() + (nameResolver.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        return "ClassData(nameResolver=" + nameResolver + ", classProto=" + classProto + ", metadataVersion=" + metadataVersion + ", sourceElement=" + sourceElement + ")";
    }

    public ClassData(NameResolver nameResolver2, ClassProto classProto2, BinaryVersion binaryVersion, SourceElement sourceElement2) {
        // Calling getClass() throws NullPointerException on a null argument; metadataVersion is
        // not checked this way.
        nameResolver2.getClass();
        classProto2.getClass();
        sourceElement2.getClass();
        this.nameResolver = nameResolver2;
        this.classProto = classProto2;
        this.metadataVersion = binaryVersion;
        this.sourceElement = sourceElement2;
    }
}
