/*
 * Routes platform and library callbacks to one target object. Each interface method casts target
 * to the class it serves and calls into it, so an instance works only for the callback that
 * matches the target it was built with. Any other callback fails with ClassCastException. Only
 * onActivityResult reads the kind byte, using it to send a local-network permission result to
 * either the scanner fragment or the intro screen. The other methods forward directly: replay
 * extractors and data sources, slider labels, camera status progress, WebRTC playback samples,
 * camera password checks and pull-to-refresh. Both fields are final and are set once in the
 * constructor.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.activity.result.ActivityResultCallback;
import androidx.media3.datasource.DataSource;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralix.dvr.intro.MainIntro;
import com.dalralix.dvr.protocols.onvif.OnvifReplayMediaSourceHandler;
import com.dalralix.dvr.protocols.scrypted.ScryptedReplayMediaSourceHandler;
import com.github.appintro.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.snackbar.Snackbar;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;
import com.tutk.IOTC.AVAPIs;

import java.util.ArrayList;

import org.webrtc.audio.JavaAudioDeviceModule;

public final class ForwardingCallback implements ActivityResultCallback, ExtractorsFactory, DataSource.Factory, IStatusListener, AVAPIs.avPasswordAuthFn, JavaAudioDeviceModule.PlaybackSamplesReadyCallback, SwipeRefreshLayout.OnRefreshListener, LabelFormatter, OnSuccessListener
{
    /**
     * Read only by onActivityResult: 5 selects the MainIntro branch, and every other value selects
     * the ScannerFragment branch.
     */
    public final byte type;
    /**
     * Each method casts this to its own expected class, so nothing checks its type until a
     * callback actually runs.
     */
    public final Object target;
    
    public ForwardingCallback(final Object target, final byte b) {
        this.type = b;
        this.target = target;
    }
    
    /** The Google Drive authorization's result (LoginGoogleDriveActivity) goes to its ActionHandler (kind 20). */
    @Override
    public final void onSuccess(final Object o) {
        ((ActionHandler)this.target).convert(o);
    }
    
    /**
     * The result is unboxed to boolean, so a null or non-Boolean result throws before either
     * branch does anything.
     */
    @Override
    public final void onActivityResult(final Object o) {
        switch (this.type) {
            default: {
                final ScannerFragment scannerFragment = (ScannerFragment)this.target;
                final boolean boolean1 = (boolean)o;
                final ArrayList scanGroups = ScannerFragment.scanGroups;
                if (boolean1) {
                    final Logger2 logger = Logger2.INSTANCE;
                    logger.getClass();
                    // A new Throwable is built on every call, even when INFO is not loggable, and
                    // is passed to the log call as its trace.
                    final Throwable trace = new Throwable();
                    final LogLevel level = LogLevel.INFO;
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "ACCESS_LOCAL_NETWORK permission granted", null, trace);
                    }
                    // Dismissing and clearing any outstanding prompt means a grant removes the
                    // warning left by an earlier denial.
                    final Snackbar pendingTask = scannerFragment.pendingTask;
                    if (pendingTask != null) {
                        pendingTask.dismiss();
                    }
                    scannerFragment.pendingTask = null;
                }
                else {
                    final Logger2 logger2 = Logger2.INSTANCE;
                    logger2.getClass();
                    final Throwable trace2 = new Throwable();
                    final LogLevel level2 = LogLevel.WARN;
                    if (logger2.isLoggable(level2)) {
                        Logger2.INSTANCE.log(level2, "ACCESS_LOCAL_NETWORK permission NOT granted. Scanning will not work.", null, trace2);
                    }
                    scannerFragment.awaitingPermission = false;
                    scannerFragment.permissionPending = true;
                    final Snackbar pendingTask = scannerFragment.pendingTask;
                    if (pendingTask != null) {
                        pendingTask.dismiss();
                    }
                    scannerFragment.pendingTask = null;
                    final View swipeLayout = scannerFragment.swipeLayout;
                    // throwUninitializedPropertyAccessException always throws, so the throw null
                    // after it is never reached.
                    if (swipeLayout == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("swipeLayout");
                        throw null;
                    }
                    // LENGTH_INDEFINITE keeps the prompt on screen until it is dismissed, which
                    // the next permission result does through pendingTask.
                    final Snackbar prompt = Snackbar.make(swipeLayout, swipeLayout.getResources().getText(com.dalralix.dvr.R.string.perm_needed_local_network_scanner), Snackbar.LENGTH_INDEFINITE);
                    prompt.setBackgroundTint(scannerFragment.requireContext().getColor(com.dalralix.dvr.R.color.warn_background));
                    prompt.setActionTextColor(Color.WHITE);
                    // The grant button hands the fragment to a ClickDispatcher2 of kind 18.
                    prompt.setAction(com.dalralix.dvr.R.string.perm_needed_local_network_grant_button, new ClickDispatcher2(scannerFragment, (byte)18));
                    final View scanButton = scannerFragment.scanButton;
                    if (scanButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("scanButton");
                        throw null;
                    }
                    // The parent is cast to View, so a parent that is not a View throws here, and
                    // a null parent makes the layout-params read throw.
                    final ViewParent parent = scanButton.getParent();
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. For example, a parent whose
                    // height is MATCH_PARENT (-1) or a fixed pixel size is rejected, and the scan
                    // button is used instead.
                    View anchor = (View)parent;
                    // Anchor to the wrapping container only when it sizes to its content
                    if (anchor.getLayoutParams().height != -2) {
                        anchor = null;
                    }
                    // anchor can be null here only when the parent was rejected above, since a
                    // null parent has already failed; the scan button is then read again and
                    // checked for initialization.
                    if (anchor == null) {
                        anchor = scannerFragment.scanButton;
                        if (anchor == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("scanButton");
                            throw null;
                        }
                    }
                    prompt.setAnchorView(anchor);
                    prompt.show();
                    // Kept so that the next result, whether grant or denial, dismisses this
                    // prompt.
                    scannerFragment.pendingTask = prompt;
                }
                break;
            }
            // The intro screen keeps its own prompt in permissionPrompt and logs through
            // android.util.Log rather than Logger2.
            case 5: {
                final MainIntro mainIntro = (MainIntro)this.target;
                final boolean granted = (boolean)o;
                final int index = 0; // never read; MainIntro has no such constant
                if (granted) {
                    Log.i("MainIntro", "ACCESS_LOCAL_NETWORK permission granted");
                    final Snackbar previousPrompt = mainIntro.permissionPrompt;
                    if (previousPrompt != null) {
                        previousPrompt.dismiss();
                    }
                    mainIntro.permissionPrompt = null;
                    // Unlike the scanner branch, a grant here starts the scan at once through the
                    // view model.
                    mainIntro.getViewModel().startScan();
                }
                else {
                    Log.w("MainIntro", "ACCESS_LOCAL_NETWORK permission NOT granted. Scanning will not work.");
                    final Snackbar previousPrompt = mainIntro.permissionPrompt;
                    if (previousPrompt != null) {
                        previousPrompt.dismiss();
                    }
                    mainIntro.permissionPrompt = null;
                    // Without a background view no prompt is shown, and permissionPrompt stays null.
                    final View viewById = mainIntro.findViewById(R.id.background);
                    if (viewById != null) {
                        final Snackbar prompt = Snackbar.make(viewById, viewById.getResources().getText(com.dalralix.dvr.R.string.perm_needed_local_network_scanner), Snackbar.LENGTH_INDEFINITE);
                        prompt.setBackgroundTint(mainIntro.getColor(com.dalralix.dvr.R.color.warn_background));
                        prompt.setActionTextColor(Color.WHITE);
                        // Tapping the action hands the intro screen to a ScanClickListener of kind
                        // 1.
                        prompt.setAction(com.dalralix.dvr.R.string.perm_needed_local_network_grant_button, new ScanClickListener(mainIntro, (byte)1));
                        prompt.setAnchorView(mainIntro.findViewById(R.id.bottom));
                        prompt.show();
                        // Stored so that the next permission result dismisses it.
                        mainIntro.permissionPrompt = prompt;
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Each call returns a one-element array holding a new OffsetExtractor built from the handler's
     * end time times 1000; for example, an end time of 90 gives 90000. The OffsetExtractor[] is
     * returned as Extractor[] through array covariance.
     */
    @Override
    public final Extractor[] createExtractors() {
        return new OffsetExtractor[] { new OffsetExtractor(((ScryptedReplayMediaSourceHandler)this.target).getEndTime() * 1000L) };
    }
    
    /**
     * Each call reads the handler's current URL, profile token, session id and time range, so a
     * data source created later picks up values changed in between. ReplayDataSource takes the two
     * times before the three strings.
     */
    @Override
    public final DataSource createDataSource() {
        final OnvifReplayMediaSourceHandler onvifReplayMediaSourceHandler = (OnvifReplayMediaSourceHandler)this.target;
        final String url = onvifReplayMediaSourceHandler.getUrl();
        final String profileToken = onvifReplayMediaSourceHandler.getProfileToken();
        final String sessionId = onvifReplayMediaSourceHandler.getSessionId();
        final long startTime = onvifReplayMediaSourceHandler.getStartTime();
        final long endTime = onvifReplayMediaSourceHandler.getEndTime();
        return new ReplayDataSource(startTime, endTime, url, profileToken, sessionId);
    }
    
    /**
     * The float-to-long cast drops the fraction toward zero; for example, 1234.9 becomes 1234
     * before formatTime.
     */
    @Override
    public final String getFormattedValue(final float value) {
        // Kind 10: the playback slider's label shows its position (ms) as time.
        return ((ExoPlaybackControlView)this.target).formatTime((long) value);
    }

    /**
     * Statuses 2 to 5 set progress to 60, 70, 80 and 90, status 7 clears talking, and other codes
     * change nothing. Every code, handled or not, is then logged lazily through a Command of kind
     * 1 after the tag a86 is set on the shared logger.
     */
    @Override
    public final void onStatus(final int n) {
        final RaltaraCameraSource raltaraCameraSource = (RaltaraCameraSource)this.target;
        if (n != 2) {
            if (n != 3) {
                if (n != 4) {
                    if (n != 5) {
                        if (n == 7) {
                            // talking is written under playerLock, so the change is ordered with
                            // other code that holds that lock.
                            synchronized (raltaraCameraSource.playerLock) {
                                raltaraCameraSource.talking = false;
                            }
                        }
                    }
                    else {
                        raltaraCameraSource.reportProgress(90);
                    }
                }
                else {
                    raltaraCameraSource.reportProgress(80);
                    // Status 4 also posts a CameraSourceTask of kind 1, but only when the camera
                    // state has flag 4. The main handler runs that task later on its own thread,
                    // not inside this callback.
                    if (((CameraState2)raltaraCameraSource.state).has(4)) {
                        raltaraCameraSource.mainHandler.post(new CameraSourceTask(raltaraCameraSource, (byte)1));
                    }
                }
            }
            else {
                raltaraCameraSource.reportProgress(70);
            }
        }
        else {
            raltaraCameraSource.reportProgress(60);
        }
        final Logger2 logger = Logger2.INSTANCE;
        logger.setTag("a86");
        logger.logLazy(new Command((byte)1, n));
    }
    
    /**
     * Each batch of played samples goes to the session listener as its sample rate and raw byte
     * array; a null listener throws NullPointerException.
     */
    @Override
    public final void onWebRtcAudioTrackSamplesReady(final JavaAudioDeviceModule.AudioSamples audioSamples) {
        final ScryptedWebRtcSession webRtcSession3 = (ScryptedWebRtcSession)this.target;
        final WebRtcStreamListener listener = webRtcSession3.listener;
        final int sampleRate = audioSamples.getSampleRate();
        final byte[] data = audioSamples.getData();
        // getClass on a null array throws NullPointerException before the listener is called.
        data.getClass();
        listener.onBytes(sampleRate, data);
    }
    
    /**
     * Accepts only the user name admin; a null or other name returns -20000 and leaves array
     * untouched. On success the chosen token goes into array[0], so array needs at least one slot,
     * and 0 is returned.
     */
    @Override
    public final int password_auth(final String s, final String[] array) {
        final WyzeProtocol wyzeProtocol = (WyzeProtocol)this.target;
        if (s == null || !s.equals("admin")) {
            return -20000;
        }
        String s2;
        // The parent's token is used whenever parentMac is set; otherwise the device's own token
        // (the rule connectClient, connectByUid and startServer use).
        if (TextUtils.isEmpty((CharSequence)wyzeProtocol.cameraCredentials.parentMac)) {
            // TextUtils.isEmpty is true for both null and an empty string, so either value of
            // parentMac selects the device's own token.
            s2 = wyzeProtocol.cameraCredentials.token;
        }
        else {
            s2 = wyzeProtocol.cameraCredentials.parentToken;
        }
        array[0] = s2;
        return 0;
    }
    
    /**
     * The adapter is notified before reload runs. An uninitialized adapter throws the Kotlin
     * uninitialized-property exception naming _adapter, and reload is skipped.
     */
    @Override
    public final void onRefresh() {
        final UpnpMapperFragment upnpMapperFragment = (UpnpMapperFragment)this.target;
        final RecyclerView.Adapter adapter = upnpMapperFragment.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            upnpMapperFragment.reload();
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("_adapter");
        throw null;
    }
}
