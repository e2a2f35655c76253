/*
 * Names three kinds of member: a function, a property, or a field in a Java class.
 */
package unnamed;

public enum MemberKind {
    FUNCTION,
    PROPERTY,
    FIELD_IN_JAVA_CLASS;
}
