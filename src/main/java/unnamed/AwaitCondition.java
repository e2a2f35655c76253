package unnamed;

/**
 * A condition EzvizSessionThread waits for on an EzvizP2pSession (session.await): kind 0, the device
 * punched back or every P2P server answered with an error; kind 1, the data session started (a peer
 * address is known); kind 2, a media unit is queued.
 */
public final class AwaitCondition implements Supplier2 {
    public final EzvizP2pSession session;
    public final byte kind;

    public AwaitCondition(EzvizP2pSession session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return session.punched || session.failedServers >= session.config.servers.size();
            case 1:
                return session.dataStarted;
            default:
                return !session.incoming.isEmpty();
        }
    }
}
