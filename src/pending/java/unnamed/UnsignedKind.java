/*
 * Lists Kotlin's four unsigned types. Each constant stores the class reference parsed from its
 * path, that reference's short name, and an array class reference in the same package named by
 * appending "Array", so kotlin/UInt gives UIntArray.
 */
package unnamed;

public enum UnsignedKind
{
    UBYTE(ClassRefs.parse("kotlin/UByte", false)),
    USHORT(ClassRefs.parse("kotlin/UShort", false)),
    UINT(ClassRefs.parse("kotlin/UInt", false)),
    ULONG(ClassRefs.parse("kotlin/ULong", false));

    public final ClassRef classId;
    public final CallExpression shortName;
    public final ClassRef arrayClassId;

    UnsignedKind(ClassRef classRef)
    {
        classId = classRef;
        shortName = classRef.shortClassName();
        String simpleName = shortName.asString();
        arrayClassId = new ClassRef(classRef.packageName, CallExpression.fromString(simpleName + "Array"));
    }
}
