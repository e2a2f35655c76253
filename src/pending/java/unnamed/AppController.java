/*
 * Keeps one lazily created controller for the whole process, with its settings holder and a shared
 * default config.
 */
package unnamed;

public final class AppController extends DeviceUtils {
    public static volatile AppController instance;
    public static final AppConfig DEFAULT_CONFIG = new AppConfig((byte) 0);

    public final SettingsHolder settings = new SettingsHolder();

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside the lock stops two threads from each creating an instance.
     */
    public static AppController getInstance() {
        if (AppController.instance != null) {
            return AppController.instance;
        }
        synchronized (AppController.class) {
            if (AppController.instance == null) {
                AppController.instance = new AppController();
            }
        }
        return AppController.instance;
    }
}
