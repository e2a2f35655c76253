package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.CameraSettings;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The actions a camera's motion settings ask for when a motion event is raised: a notification
 * on the "channel_motion" channel ("Notification in notification bar") and a GET of the camera's
 * webhook URL with %MOTION_TYPE% replaced by the event type.
 */
public final class MotionAlarm {
    /** Motion notifications use this id plus the camera id, one notification per camera. */
    public static final int NOTIFICATION_ID_MOTION = 100;

    private static OkHttpClient client;

    private MotionAlarm() {
    }

    public static void onMotion(Context context, CameraSettings settings, MotionType type, Bitmap frame) {
        if (settings.hasMotion) {
            notifyMotion(context, settings, type, frame);
        }
        String webhook = settings.secret;
        if (webhook != null && !webhook.trim().isEmpty()) {
            String url = webhookUrl(webhook.trim(), type);
            new Thread(() -> callWebhook(url), "MotionWebhook").start();
        }
    }

    /** The webhook URL with %MOTION_TYPE% replaced by the type's name (Motion, Person ...). */
    public static String webhookUrl(String template, MotionType type) {
        return template.replace("%MOTION_TYPE%", type.name());
    }

    static void notifyMotion(Context context, CameraSettings settings, MotionType type, Bitmap frame) {
        Intent intent = new Intent(context, LiveViewActivity.class).setAction(Intent.ACTION_VIEW)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, settings.cameraId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_motion")
                .setSmallIcon(R.drawable.ic_event_motion_blur_24px)
                .setContentTitle(settings.name)
                .setContentText(FrameDecoder.getEventName(context, type))
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        if (frame != null && !frame.isRecycled()) {
            builder.setLargeIcon(frame);
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (manager.areNotificationsEnabled()) {
            try {
                manager.notify(NOTIFICATION_ID_MOTION + settings.cameraId, builder.build());
            } catch (SecurityException e) {
                Logger2.INSTANCE.log(LogLevel.WARN, "[Motion] Notification not allowed", e, new Throwable());
            }
        }
    }

    static void callWebhook(String url) {
        try {
            OkHttpClient http;
            synchronized (MotionAlarm.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
                http = client;
            }
            try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
                Logger2.INSTANCE.log(LogLevel.INFO, "[Motion] Webhook " + url + ": HTTP " + response.code(), null, new Throwable());
            }
        } catch (Exception e) {
            Logger2.INSTANCE.log(LogLevel.WARN, "[Motion] Webhook " + url + " failed", e, new Throwable());
        }
    }
}
