/*
 * Applies a big-text style to a platform notification. writeGroup expects the builder's settings
 * to hold a Notification.Builder, and the style attaches itself to that builder when it is
 * constructed, so the new object needs no further use.
 */
package unnamed;

import android.app.Notification;

/**
 * Helper for generating big text notifications.
 */
public final class BigTextStyleCompat extends AbstractMessageWriter {
    public CharSequence bigText;

    @Override
    public final void writeGroup(CameraControl builder) {
        Notification.Builder notificationBuilder = (Notification.Builder) builder.settings;
        new Notification.BigTextStyle(notificationBuilder).setBigContentTitle(null).bigText(bigText);
    }

    @Override
    public final String getTypeName() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }


}
