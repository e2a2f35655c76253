/*
 * Chooses PROVIDER once at class load: CameraNetworkUtils below SDK 26, and ByteProvider when
 * sdkInt is 26 or more or is null.
 */
package unnamed;

public abstract class CryptoProviderHolder {
    public static final ProviderBase PROVIDER;

    static {
        Integer sdkInt = PlatformInfo.sdkInt;
        PROVIDER = (sdkInt != null && sdkInt.intValue() < 26 ? 0 : 1) != 0 ? new ByteProvider((byte) 5) : new CameraNetworkUtils((byte) 5);
    }
}
