package unnamed;

/** SettingsFragment reads {@code flags} into a local it never uses; the code gives no value, so 0. */
public final class UiConstants {
    public static final int flags = 0;

    private UiConstants() {
    }
}
