/*
 * Drives the recording controls of a camera view: a record button, an elapsed-time label and one
 * indicator icon for each active destination. startRecording and stopRecording flip
 * settings.hasBacklight, which updateUi treats as the recording flag. They also animate the root
 * background between red and transparent and log the event. updateUi then rebuilds the indicator
 * visibility, the button image and the timer runnable from that flag. The destination checks in
 * startRecording mirror the indicator conditions in updateUi, so the two must change together.
 * Every method touches views, so calls belong on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.selsavo.ui.widget.ImageLayout;

public final class RecordingControls {
    public final View rootView;
    public final Context context;
    public final ImageView recordButton;
    public final View recordingLayout;
    public final View recordingLayoutInfo;
    public final ImageView localButton;
    public final ImageView timelapseButton;
    public final ImageView cloudButton;
    public final ImageView ftpButton;
    public final ImageView telegramButton;
    public final TextView recordingTime;
    /**
     * May be null: updateVisibility then hides the button and stopRecording only refreshes the UI,
     * while startRecording requires it to be non-null.
     */
    public CameraSettings settings;
    /**
     * True when the constructor got a dimAlpha below 1. It caps the button at 0.7 alpha and
     * selects the mini record images.
     */
    public final boolean dimmed;
    public final Handler handler;
    /**
     * Posted on the main-looper handler; updateUi removes it before each post, so its posts never
     * stack.
     */
    public final ActionRunnable3 updater;

    public RecordingControls(final Context context, final View container, final CameraSettings settings, final float dimAlpha) {
        rootView = container;
        this.context = context;
        this.settings = settings;
        handler = new Handler(Looper.getMainLooper());
        updater = new ActionRunnable3(this, (byte) 4);
        View layout = container.findViewById(R.id.recordingLayout);
        // When the container lacks recordingLayout, it is taken from the host view instead, and its
        // next layout change is animated over 200 ms.
        if (layout == null) {
            int n = ImageLayout.DEFAULT_ZERO;
            layout = LayoutUtils.getButtonsRoot(container).findViewById(R.id.recordingLayout);
            ActivityHelper.scheduleAnimation(200L, R.id.recordingLayout, container);
        }
        recordingLayout = layout;
        recordingLayoutInfo = container.findViewById(R.id.recordingLayoutInfo);
        View recordBtn = container.findViewById(R.id.recording);
        this.recordButton = (ImageView) recordBtn;
        // A missing view leaves recordButton null and skips the click listener, while updateUi
        // later asserts it is non-null.
        ImageView btn = (ImageView) recordBtn;
        if (btn != null) {
            btn.setOnClickListener(new ClickDispatcher2(this, (byte) 17));
        }
        View local = container.findViewById(R.id.recording_local);
        this.localButton = (ImageView) local;
        View timelapse = container.findViewById(R.id.recording_timelapse);
        this.timelapseButton = (ImageView) timelapse;
        View cloud = container.findViewById(R.id.recording_cloud);
        this.cloudButton = (ImageView) cloud;
        View ftp = container.findViewById(R.id.recording_ftp);
        this.ftpButton = (ImageView) ftp;
        View telegram = container.findViewById(R.id.recording_telegram);
        this.telegramButton = (ImageView) telegram;
        View time = container.findViewById(R.id.recording_time);
        this.recordingTime = (TextView) time;
        // Any dimAlpha below 1 applies a fixed 0.7 alpha rather than dimAlpha itself, so 0.2 and
        // 0.9 look the same.
        this.dimmed = dimAlpha < 1.0f;
        if (dimAlpha < 1.0f) {
            applyAlpha(0.7f);
        }
        // localButton must exist here. Its icon is a television when AppComponents reports isTv
        // and a phone otherwise.
        this.localButton.setImageResource(
                AppComponents.get(context).isTv
                        ? R.drawable.ic_television_white_18dp
                        : R.drawable.ic_cellphone_android_white_18dp);
        this.recordingLayout.setVisibility(View.VISIBLE);
        updateUi();
    }

    public final void setRecordEnabled(final boolean enabled) {
        View btn = this.recordButton;
        btn.setEnabled(enabled);
        // Alpha is 1 only when the button is enabled and not dimmed; a disabled or dimmed button
        // stays at 0.7.
        btn.setAlpha(enabled && !dimmed ? 1.0f : 0.7f);
    }

    public final void updateVisibility() {
        ImageView btn = this.recordButton;
        if (btn == null) return;
        if (settings == null) {
            btn.setVisibility(View.GONE);
            return;
        }
        btn.setVisibility(View.VISIBLE);
        // When settings are present, the button is shown but left disabled and unfocusable.
        setRecordEnabled(false);
        btn.setFocusable(false);
    }

    public final void applyAlpha(final float alpha) {
        View btn = this.recordButton;
        btn.setAlpha(alpha);
        recordingTime.setAlpha(alpha);
        // On a disabled button, setRecordEnabled replaces the alpha just set with 0.7, so only an
        // enabled button follows a requested alpha above zero.
        if (!btn.isEnabled() && alpha > 0.0f) {
            setRecordEnabled(false);
        }
        recordingLayoutInfo.setAlpha(alpha);
        // 4 is INVISIBLE, so alpha 0 hides the layout while keeping its space.
        int vis = (alpha > 0.0f) ? 0 : 4;
        recordingLayout.setVisibility(vis);
    }

    public final void startRecording() {
        Context ctx = this.context;
        // The background animates only on the change from not recording to recording. A background
        // that is not a ColorDrawable starts from 0, which is transparent.
        if (!settings.hasBacklight) {
            int newColor = ctx.getColor(R.color.background_red);
            View root = rootView;
            Drawable bg = root.getBackground();
            ColorDrawable cd = bg instanceof ColorDrawable ? (ColorDrawable) bg : null;
            int oldColor = cd != null ? cd.getColor() : 0;
            MediaUtils.animateBackgroundColor(root, oldColor, newColor);
        }
        settings.hasBacklight = true;
        CameraSettings.markSettingsChanged(ctx);
        PayloadHolder.logEvent(
                PayloadHolder.getInstance(ctx), "Recording", "Started", null);
        CameraSettings s = this.settings;
        // Recording needs at least one destination: local when motionEnabled is set, cloud when
        // preAlarm is set and the cloud service is ready, or cropEnabled when MediaUtils2 reports
        // the settings as configured.
        boolean canRecord = s.motionEnabled;
        AppComponents components = AppComponents.get(ctx);
        if (s.preAlarm) {
            ResultUtils cloudService = components.cloudService;
            if (cloudService != null && cloudService.isReady()) {
                canRecord = true;
            }
        }
        if (s.cropEnabled) {
            if (MediaUtils2.isConfigured(AppSettings.getInstance(ctx))) {
                canRecord = true;
            }
        }
        // A configured Telegram target counts as a recording destination on its own
        boolean telegramReady = s.pushEnabled
                && NetUtils.isTelegramEnabled(AppSettings.getInstance(ctx));
        // With no destination, a warning toast is shown and stopRecording undoes the start, which
        // also runs updateUi once before the call below. The snapshot with enabled false is
        // applied before the message text is read, and the one with enabled true after it.
        if (!telegramReady && !canRecord) {
            SettingsSnapshot disabledSnapshot = SettingsSnapshot.capture();
            disabledSnapshot.enabled = false;
            disabledSnapshot.apply();
            CharSequence msg = ctx.getText(R.string.pref_cam_record_disabled_toast);
            SettingsSnapshot enabledSnapshot = SettingsSnapshot.capture();
            enabledSnapshot.enabled = true;
            enabledSnapshot.apply();
            Drawable icon = ctx.getDrawable(R.drawable.ic_alert_white_36dp);
            int bg = ctx.getColor(R.color.warn_background);
            int fg = ctx.getColor(R.color.defaultTextColor);
            Toaster.makeText(ctx, msg, icon, bg, fg, 1).show();
            this.stopRecording();
        }
        updateUi();
    }

    public final void stopRecording() {
        CameraSettings s = this.settings;
        if (s != null) {
            Context ctx = this.context;
            if (s.hasBacklight) {
                View root = rootView;
                Drawable bg = root.getBackground();
                ColorDrawable cd = bg instanceof ColorDrawable ? (ColorDrawable) bg : null;
                // When the background is not a ColorDrawable, the fade starts from background_red.
                int fromColor = cd != null ? cd.getColor() : ctx.getColor(R.color.background_red);
                MediaUtils.animateBackgroundColor(root, fromColor, 0);
            } else {
                rootView.setBackgroundColor(0);
            }
            s.hasBacklight = false;
            // Zeroing lastSeen makes the next updateUi in the recording state restart the timer at
            // 0:00.
            s.lastSeen = 0L;
            CameraSettings.markSettingsChanged(ctx);
            PayloadHolder.logEvent(
                    PayloadHolder.getInstance(ctx), "Recording",
                    "Stopped", null);
        }
        updateUi();
    }

    public final void updateUi() {
        ImageView rb = this.recordButton;
        CoreUtils.assertNotNull(rb, null);
        Context ctx = this.context;
        AppComponents components = AppComponents.get(ctx);
        AppSettings appSettings = AppSettings.getInstance(ctx);

        CameraSettings s = this.settings;
        // Null settings count as not recording.
        boolean recording = s != null && s.hasBacklight;

        if (recording) {
            // Each indicator uses the same test as the matching destination check in
            // startRecording. local shows for motion without nightMode, and timelapse shows for
            // motion with nightMode.
            this.localButton.setVisibility(
                    (s.motionEnabled && !s.nightMode) ? View.VISIBLE : View.GONE);
            this.timelapseButton.setVisibility(
                    (s.motionEnabled && s.nightMode) ? View.VISIBLE : View.GONE);
            ResultUtils cloudService = components.cloudService;
            this.cloudButton.setVisibility(
                    (s.preAlarm && cloudService != null
                            && cloudService.isReady()) ? View.VISIBLE : View.GONE);
            this.ftpButton.setVisibility(
                    (s.cropEnabled
                            && MediaUtils2.isConfigured(AppSettings.getInstance(ctx))) ? View.VISIBLE : View.GONE);
            this.telegramButton.setVisibility(
                    (s.pushEnabled
                            && NetUtils.isTelegramEnabled(appSettings)) ? View.VISIBLE : View.GONE);
        } else {
            this.localButton.setVisibility(View.GONE);
            this.timelapseButton.setVisibility(View.GONE);
            this.cloudButton.setVisibility(View.GONE);
            this.ftpButton.setVisibility(View.GONE);
            this.telegramButton.setVisibility(View.GONE);
        }

        // 0 is VISIBLE and 8 is GONE.
        this.recordingTime.setVisibility(recording ? 0 : 8);
        Handler h = this.handler;
        Runnable run = this.updater;
        boolean dim = this.dimmed;
        if (recording) {
            int imgRes = dim ? R.drawable.btn_record_on_mini : R.drawable.btn_record_on;
            rb.setImageResource(imgRes);
            CameraSettings cs = this.settings;
            CoreUtils.assertNotNull(cs, null);
            long now = System.currentTimeMillis();
            // Restart the elapsed time unless recording resumes within a second of stopping
            if (now - cs.lastUpdated > 1000L || cs.lastSeen == 0L) {
                cs.lastSeen = now;
                this.recordingTime.setText("0:00");
            }
            h.removeCallbacks(run);
            h.post(run);
        } else {
            int imgRes = dim ? R.drawable.btn_record_off_mini : R.drawable.btn_record_off;
            rb.setImageResource(imgRes);
            h.removeCallbacks(run);
            CameraSettings cs = this.settings;
            if (cs == null) return;
            // Records the stop time for the one-second resume check.
            cs.lastUpdated = System.currentTimeMillis();
        }
    }
}
