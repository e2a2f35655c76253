/*
 * Value key identified only by a class name string: equality and hash both use className alone,
 * and toString builds on the "KClassValue(" prefix, the name and a closing parenthesis.
 */
package unnamed;

public final class ClassKey extends ClassValueBase {
    public final String className;

    public ClassKey(String className) {
        this.className = className;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof test accepts only ClassKey, and the class is final, so no subclass can
        // make equality asymmetric.
        if (!(other instanceof ClassKey)) return false;
        ClassKey var2 = (ClassKey) other;
        
        if (!Intrinsics.areEqual(this.className, var2.className)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.className.hashCode();
    }

    @Override
    public final String toString() {
        return CodeMapper.appendWithSuffix(new StringBuilder("KClassValue("), this.className, ')');
    }
}
