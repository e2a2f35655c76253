/*
 * Declares a node that accepts a DescriptorVisitor with an accumulator and can be duplicated,
 * frozen and named.
 */
package unnamed;

public interface Resolvable extends HasAnnotations {
    Object resolve(DescriptorVisitor visitor, Object acc);

    Resolvable duplicate();

    CallExpression getName();

    Resolvable freeze();

}
