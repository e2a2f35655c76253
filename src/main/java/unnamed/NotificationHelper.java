package unnamed;

/** Ids of the app's notifications and the channels Application creates. */
public final class NotificationHelper {
    /** The app's ongoing notification. */
    public static final int NOTIFICATION_ID = 1;
    /** Leaks or crash report notification, cancelled when the home screen opens from it. */
    public static final int NOTIFICATION_ID_LEAKS = 9;
    /** Live-view watchdog notification. */
    public static final int NOTIFICATION_ID_WATCHDOG = 50;

    private NotificationHelper() {
    }
}
