package unnamed;

/**
 * The night-shot property of a camera's MIoT spec: where it sits (service and property iid) and
 * the values its value-list gives for on, off and auto (null where the spec lists none).
 */
public final class NightVisionProperty {
    public int serviceIid;
    public int propertyIid;
    public Integer onValue;
    public Integer offValue;
    public Integer autoValue;
}
