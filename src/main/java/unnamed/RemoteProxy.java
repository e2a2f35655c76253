package unnamed;

/** An object of the Scrypted peer, known by its proxy id (ScryptedRpcClient.deserializeValue's "__remote_proxy_id"). */
public final class RemoteProxy {
    public final String id;
    public final String constructorName;

    public RemoteProxy(String id, String constructorName) {
        this.id = id;
        this.constructorName = constructorName;
    }
}
