package unnamed;

import java.net.InetSocketAddress;

/** A UDP relay the server lists in its MTP_RES answer (ProbeSender.connect). */
public final class RelayEndpoint {
    public final InetSocketAddress address;

    public RelayEndpoint(InetSocketAddress address) {
        this.address = address;
    }
}
