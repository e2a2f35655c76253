/*
 * Lite protocol-buffer message holding status fields, with integer status codes 1 through 6
 * exposed as constants. A single default instance is built in the static block and registered with
 * p4c.t, and v answers the runtime's requests for schema, new instances and builders from it.
 */
package unnamed;

public final class DeviceStatusProto extends p4c {

    public static final int STATUS_OK = 1;
    public static final int STATUS_WARNING = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_UNKNOWN = 4;
    public static final int STATUS_DISABLED = 5;
    public static final int STATUS_PENDING = 6;

    private static final DeviceStatusProto DEFAULT_INSTANCE;

    private int zzg;
    private ProtoMessage14 zzi;
    private int zzj;
    private int zzk;
    private int zzl;
    private long zzm;
    /**
     * A fresh instance starts at 1000 here, not at 0.
     */
    private int zzh = 1000;

    // ---- proto-lite boilerplate ----

    @Override
    public final Object v(int method, p4c other) {
        switch (MethodOrdinals.of(method)) {
            // Ordinal 2 supplies the schema info, 3 a blank message, 4 a builder seeded from the
            // default instance; any other ordinal gets null.
            case 2:
                return new p5c(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", CodeValidator.TYPE_23, "", "", "", "", ""});
            case 3:
                return new DeviceStatusProto();
            case 4:
                return new DeviceStatusProtoBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    // ---- default instance ----

    static {
        DeviceStatusProto instance = new DeviceStatusProto();
        DEFAULT_INSTANCE = instance;
        p4c.t(DeviceStatusProto.class, instance);
    }
}
