package unnamed;

public final class Endpoint implements Address {

    public String host = "0.0.0.0";
    public int port = 80;
    public final AddressType type = AddressType.DEFAULT;

    @Override
    public int getPort() {
        return this.port;
    }

    @Override
    public String getHost() {
        return this.host;
    }

    @Override
    public AddressType getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return this.type.label + ' ' + this.host + ':' + this.port;
    }
}
