/*
 * Subclass of BaseOwner with no members of its own, shared through the single INSTANCE.
 */
package unnamed;

public final class DefaultOwner extends BaseOwner {

    public static final DefaultOwner INSTANCE = new DefaultOwner();
}
