/*
 * Always reports the platform name android; the constructor ignores its argument.
 */
package unnamed;

public final class PlatformName implements PlatformProvider {
    public final Object lock = new Object();

    @Override
    public final String getPlatformName() {
        return "android";
    }

    public PlatformName(BiometricContext biometricContext) {
    }
}
