/*
 * Manages one camera's audio over HTTP, after the constructor rejects models with no audio-receive
 * template and cameras with a stream URL. onReset starts an HttpAudioListener held in recorder,
 * and onDisconnect must stop and clear it before another onReset. startRecording builds an
 * AudioReader from PlayerFactory, tuned from the camera settings, and keeps it in state until
 * closeRecorder releases it. onPlaybackRequested should come before startRecording, because the
 * reader copies the error handler at that moment. isAvailable, isActive, getValue and isStreamIdle
 * all read the current recorder.
 */
package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.work.impl.WorkDatabase;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.core.VendorSettings;
import com.google.android.material.datepicker.MaterialCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * The HTTP audio-receive role of a camera: it listens to the camera's audio over HTTP (the
 * model's audio request template) and plays it through an AudioReader while the stream runs.
 * The library roles merged into this class are in CameraRecorderController.2.java.
 */
public class CameraRecorderController implements CameraStreamListener, Progressive, FloatSupplier {
    /**
     * These four fields are typed Object and cast at each use to Context, CameraSettings and
     * ModelSettings.
     */
    public final Object context;
    public Object settings;
    public Object vendorSettings;
    public Object dependency;
    public AudioCodecCallbacks registry;
    public ArloErrorHandler callback;
    /**
     * Holds the reader from startRecording, and is null when none is open; recorder likewise is
     * null outside onReset and onDisconnect.
     */
    public AudioReader state;
    public HttpAudioListener recorder;
    public static final int MODE_NONE = 0;

    public CameraRecorderController(Context context, CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings, MimeCodecMap statusListener) throws UnsupportedModeException {
        super();
        this.context = context;
        this.settings = cameraSettings;
        this.vendorSettings = modelSettings;
        this.dependency = statusListener;
        // Both checks must pass, so a camera with a stream URL is refused even when the model has
        // an audio template.
        if (TextUtils.isEmpty(modelSettings.requestAudioReceive) || !TextUtils.isEmpty(cameraSettings.streamUrl)) {
            throw new UnsupportedModeException();
        }
    }

    @Override
    public final void onPlaybackRequested(
        AudioCodecCallbacks cameraCallbacks, 
        ArloErrorHandler arloErrorHandler
    ) {
        this.registry = cameraCallbacks;
        this.callback = arloErrorHandler;
    }

    @Override
    public final boolean isAvailable() {
        // Protocol 1, which buildRtspUrl turns into https, counts as available without a stream;
        // any other protocol needs a connected recorder.
        if (CameraSettings.getProtocol((Context) this.context, (CameraSettings) this.settings) != 1) {
            CameraStream stream = this.recorder;
            if (stream == null || !stream.isConnected()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final synchronized void onReset() {
        HttpAudioListener stream;
        // Only one stream at a time. onDisconnect must run before starting again.
        if(this.recorder!=null){
            throw new IllegalStateException("onDisconnect() was not called");
        }
        stream = this.createRecorder();
        ThreadUtils.configure(
            stream, 
            0, 
            0, 
            (CameraSettings)settings, 
            "h6"
        );
        stream.start();
        // The stream is stored and useHttps set only after start() returns, so a failing start
        // leaves both unchanged.
        this.recorder = stream;
        ((CameraSettings) settings).useHttps = true;
    }

    @Override
    public final synchronized void onDisconnect() {
        CameraStream httpAudioListener;

        httpAudioListener = this.recorder;
        // The null check lets onDisconnect run when no stream was started, and it still clears
        // useHttps.
        if (httpAudioListener != null) {
            httpAudioListener.stopThread();
        }
        this.recorder = null;
        ((CameraSettings) this.settings).useHttps = false;
    }

    /**
     * Calling this twice does no harm, and it must run before startRecording can succeed again.
     */
    public final void closeRecorder() {
        if(this.state!=null){
            this.state.releaseTrack();
        }
        this.state = null;
    }

    public String buildRtspUrl() throws UnsupportedModeException {
        Object context = this.context;
        CameraSettings settings = (CameraSettings) this.settings;
        String t = ((VendorSettings.ModelSettings) this.vendorSettings).requestAudioReceive;
        if (t == null || t.length() == 0) {
            throw new UnsupportedModeException();
        }
        String username = settings.username;
        // A missing username becomes an empty string, so the placeholder is removed, not left in
        // the URL.
        if (username == null) {
            username = "";
        } else {
            username = IntParser2.urlEncode(username);
        }

        // The order of replacements does not matter: "%PASSWORD%" cannot match inside
        // "%PASSWORD_BASE64%", nor "%CAMERANO%" inside "%CAMERANO-1%".
        t = Strings.replace(t, "%USERNAME%", username);

        String password = settings.password;
        if (password == null) {
            password = "";
        } else {
            password = IntParser2.urlEncode(password);
        }

        t = Strings.replace(t, "%PASSWORD%", password);

        // Base64 is taken from the raw password, not from the URL-encoded copy above.
        String password64 = settings.password;
        if (password64 == null) {
            password64 = "";
        } else {
            password64 = IntParser2.toBase64(password64);
        }

        t = Strings.replace(t, "%PASSWORD_BASE64%", password64);

        t = Strings.replace(t, "%CAMERANO%", String.valueOf(settings.quality));
        // Quality 1 gives "0" here.
        t = Strings.replace(t, "%CAMERANO-1%", String.valueOf(settings.quality - 1));

        Object[] objArr = new Object[4];
        objArr[0] = CameraSettings.getProtocol((Context) context, settings) == 1 ? "https" : "http";
        objArr[1] = CameraSettings.getHost((Context) context, settings);
        objArr[2] = Integer.valueOf(CameraSettings.getHttpPort((Context) context, settings));
        objArr[3] = t;

        // Locale.US keeps the port digits in ASCII whatever the device locale.
        return String.format(Locale.US, "%s://%s:%d%s", Arrays.copyOf(objArr, 4));
    }

    public final void startRecording(int mode) {
        Object ctx = this.context;
        Object set = this.settings;
        // A reader still open makes this throw, so closeRecorder has to come first.
        boolean bl = this.state == null;
        if(!bl){
          throw new IllegalStateException("Check failed.");
        }else{
          AudioReader streamRecorder = PlayerFactory.getInstance((Context)ctx).create((Context)ctx, (CameraSettings) set);
          streamRecorder.sampleRate = mode;
          streamRecorder.alarmTriggered = false;
          streamRecorder.setAmplifyFactor(((CameraSettings) set).saturation);
          // The second argument scales the default maxFileCount by 1000, so a count of 5 passes
          // 5000.
          streamRecorder.setSquelch(((CameraSettings) set).brightness, DefaultSettings.getInstance((Context)ctx).maxFileCount * 1000);

          // The handler is read now, and a later onPlaybackRequested will not change this reader's
          // listener.
          final ArloErrorHandler alertListener = callback;

          streamRecorder.setAlarmListener(alertListener, ((CameraSettings) set).contrast);
          streamRecorder.start();
          // The reader is stored only after start() returns, so a failing start leaves state null.
          this.state = streamRecorder;
        }
    }

    @Override
    public final boolean isActive() {
        // Counts a stream as active even before it connects, unlike isAvailable.
        return this.recorder !=null;
    }

    @Override
    public final float getValue() {
        final CameraStream cameraStream = this.recorder;
        if (cameraStream != null) {
            // Reports the stream's rate-meter average, and 0 when no stream exists.
            return cameraStream.rateMeter.averageSamples();
        }
        else {
            return 0f;
        }
    }

    /** True when no audio stream runs. */
    public final boolean isStreamIdle() {
        HttpAudioListener stream = this.recorder;
        // When a stream exists, the answer comes from its own idle check.
        return stream == null || stream.isStreamIdle();
    }

    public HttpAudioListener createRecorder() {
        // Each call makes a new listener with this controller as its first argument, and onReset
        // relies on that.
        return new HttpAudioListener(this, (Context) this.context, (CameraSettings) this.settings, (VendorSettings.ModelSettings) this.vendorSettings);
    }
}
