package unnamed;

/**
 * One entry of a camera's MIoT spec: service iid and the property or action iid inside it. kind
 * tells what it is for: 11 the reboot action, 12 the battery-level property.
 */
public final class MiotProperty {
    public final int serviceIid;
    public final int iid;
    public final byte kind;

    public MiotProperty(int serviceIid, int iid, byte kind) {
        this.serviceIid = serviceIid;
        this.iid = iid;
        this.kind = kind;
    }
}
