package unnamed;

/**
 * The charging-state property of a camera's MIoT spec and the value that means "charging".
 */
public final class ChargingStateRef {
    public final int serviceIid;
    public final int propertyIid;
    public final int chargingValue;

    public ChargingStateRef(int serviceIid, int propertyIid, int chargingValue) {
        this.serviceIid = serviceIid;
        this.propertyIid = propertyIid;
        this.chargingValue = chargingValue;
    }
}
