/*
 * Groups three service references in final fields, stored as passed so that one object can carry
 * them.
 */
package unnamed;

public final class ServiceBundle {
    public final ServiceEntry serviceA;
    public final ServiceHandle serviceB;
    public final ServiceContext serviceC;

    public ServiceBundle(
            final ServiceEntry serviceA,
            final ServiceHandle serviceB,
            final ServiceContext serviceC)
    {
        this.serviceA = serviceA;
        this.serviceB = serviceB;
        this.serviceC = serviceC;
    }
}
