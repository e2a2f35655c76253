package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;

/**
 * The actions a camera's motion settings ask for when a motion event is raised: a notification
 * on the "channel_motion" channel ("Notification in notification bar"), the alarm sound, a
 * vibration, an e-mail over the app's SMTP settings, a Telegram message, and a GET of the camera's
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
        AppSettings app = AppSettings.getInstance(context);
        if (settings.hasAudio) {
            MediaPlayer player = AppUtils2.createPlayer(context, app.alarmSound, true);
            if (player != null) {
                player.start();
            }
        }
        if (settings.hasPtz) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(500L);
            }
        }
        String text = settings.name + ": " + FrameDecoder.getEventName(context, type);
        // e-mail type 1 is the user's own SMTP server; type 0 (the hosted service) sends from there.
        if (settings.hasIr && app.cloudRegion != 0 && !app.cloudToken.isEmpty()) {
            byte[] jpeg = frame != null && !frame.isRecycled() ? toJpeg(frame) : null;
            new Thread(() -> {
                try {
                    MediaUtils.sendEmail(app, text, "text/plain; charset=UTF-8", text, "motion.jpg", jpeg);
                } catch (Exception e) {
                    Logger2.INSTANCE.log(LogLevel.WARN, "[Motion] E-mail failed", e, new Throwable());
                }
            }, "MotionEmail").start();
        }
        if (settings.hasSpeaker && NetUtils.isTelegramEnabled(app)) {
            new Thread(() -> {
                try {
                    NetUtils.sendTelegramMessage(context, app.smtpTo, app.lastSync, text);
                } catch (Exception e) {
                    Logger2.INSTANCE.log(LogLevel.WARN, "[Motion] Telegram message failed", e, new Throwable());
                }
            }, "MotionTelegram").start();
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

    static byte[] toJpeg(Bitmap frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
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
