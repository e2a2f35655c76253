/*
 * A protobuf-lite style message answering the runtime's numbered requests in dispatchMethod.
 */
package unnamed;

public final class SettingsMessage3 extends ProtoLiteMessage {

    /**
     * Single shared default instance, registered with ProtoLiteMessage in the static block and
     * returned for request 6.
     */
    private static final SettingsMessage3 DEFAULT_INSTANCE =
            new SettingsMessage3();

    private int zzd;
    private int zze;
    private int zzf;
    private int zzg;
    private int zzh;
    private ProtoMessage12 zzk;
    private ProtoList zzi = DefaultValues.EMPTY_LIST;
    private String zzj = "";

    static {
        ProtoLiteMessage.registerDefaultInstance(SettingsMessage3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int method) {
        // Code 1 returns byte 1, 3 a MessageInfo built on the default instance, 4 a fresh message,
        // 5 a MessageBuilder2 seeded with the default, and 6 the default itself.
        switch (method) {
            case 1:
                return (byte) 1;

            case 3:
                Object[] fieldInfo = new Object[]{
                        "", "", "",
                        AppHelper.logHandler, "",
                        SessionHelper.KIND_20, "",
                        Checker.CHECK_TYPE, "",
                        HttpClient.TYPE_19, "", "",
                };
                return new MessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        fieldInfo);

            case 4:
                return new SettingsMessage3();

            case 5:
                return new MessageBuilder2(DEFAULT_INSTANCE);

            case 6:
                return DEFAULT_INSTANCE;

            default:
                // throw null raises a NullPointerException for every other code, 2 included.
                throw null;
        }
    }
}
