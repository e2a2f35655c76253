/*
 * Resolves keys to member descriptors, lists all entries for an owner, and tests whether a call
 * expression is accepted.
 */
package unnamed;

import java.util.Collection;

public interface ResourceResolver {
    AbstractMemberDescriptor resolve(ResourceKey key);

    Collection findAll(
            PackageOwner context);

    boolean accepts(PackageOwner context, CallExpression expression);
}
