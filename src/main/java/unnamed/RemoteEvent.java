package unnamed;

/**
 * A device report from the Raltara message listener (RemoteMsgListener.onNotify), posted on the
 * MessageBus: type 2 upgrade progress (intValue, data = device id), 4 fill light, 5 siren (longValue),
 * 6 turned off, 7 storage card, 8 network and 9 power info (data = JSON). mask tells which of the
 * values were left at their defaults.
 */
public final class RemoteEvent {
    public final long longValue;
    public final int type;
    public final int intValue;
    public final int mask;
    public final String data;

    public RemoteEvent(long longValue, int type, int intValue, int mask, String data) {
        this.longValue = longValue;
        this.type = type;
        this.intValue = intValue;
        this.mask = mask;
        this.data = data;
    }

    @Override
    public final String toString() {
        return "RemoteEvent(type=" + this.type + ", longValue=" + this.longValue + ", intValue=" + this.intValue + ", data=" + this.data + ")";
    }
}
