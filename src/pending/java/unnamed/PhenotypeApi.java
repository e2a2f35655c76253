/*
 * Holds the single MultiHandler named Phenotype.API, built once in the static initializer from a
 * client builder and a callbacks factory.
 */
package unnamed;

public abstract class PhenotypeApi {
    public static final MultiHandler PHENOTYPE_API;

    static {
        AbstractClientBuilder2 abstractClientBuilder2 = new AbstractClientBuilder2((byte) 21);
        ClientCallbacksFactory clientCallbacksFactory = new ClientCallbacksFactory((byte) 8);
        PHENOTYPE_API = new MultiHandler("Phenotype.API", clientCallbacksFactory, abstractClientBuilder2, (byte) 2);
    }
}
