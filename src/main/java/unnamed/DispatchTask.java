/*
 * Holds a kind byte and two untyped operands and, when run, does the one small task that kind
 * selects. The tasks cover closing or hiding parts of the login screen, showing the soft keyboard,
 * releasing a surface pair and driving WebRTC session steps. Others turn zoom, PTZ, focus and iris
 * choices into native or camera control calls, report decoder errors and status, drain a talk
 * socket, or show a toast. Instances share no state; each case touches only its two operands and
 * objects reached through them. Some cases only hand work on, by posting a LocalDescriptionTask to
 * an executor or calling a listener.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LoginWyzeActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.scanner.QrScannerActivity;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.loadingindicator.LoadingIndicator;
import com.selsavo.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Runs one of several unrelated small tasks, chosen by kind. first and second are cast to the
 * types that branch expects, so a mismatched pair fails with ClassCastException when run. A kind
 * without its own case throws IllegalStateException.
 */
public final class DispatchTask implements Runnable {
    // Selects which task run() performs
    public final byte kind;
    /**
     * First operand; its expected type depends on kind, for example the login activity for kinds 0
     * and 1 or a PtzHandle for kinds 16 to 18.
     */
    public final Object first;
    /**
     * Second operand, for example the result string for kind 0 or the enum choice that kinds 16 to
     * 22 map to a command.
     */
    public final Object second;

    /**
     * Stores the operands in argument order: obj becomes first and obj2 becomes second.
     */
    public DispatchTask(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Builds a kind 1 task; the activity goes into first and the web view into second, the reverse
     * of parameter order, which matches how case 1 casts them.
     */
    public DispatchTask(WebView webView, LoginWyzeActivity loginWyzeActivity) {
        this.kind = 1;
        this.second = webView;
        this.first = loginWyzeActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 3 to 5, 9 to 15 and 26, and any kind above 28 or below 0, have no case and reach
        // the default branch.
        switch (this.kind) {
            case 0:
                LoginWyzeActivity loginWyzeActivity = (LoginWyzeActivity) this.first;
                String str = (String) this.second;
                // Sends the result string first and only then closes the activity; swapping the
                // two calls would request the close before the result goes out.
                loginWyzeActivity.sendLoginResult(str);
                loginWyzeActivity.finish();
                return;
            case 1:
                WebView webView = (WebView) this.second;
                LoginWyzeActivity loginWyzeActivity2 = (LoginWyzeActivity) this.first;
                // Stops the page load before hiding the view, then shows the loading indicator
                // held in the binding's first slot.
                webView.stopLoading();
                webView.setVisibility(View.GONE);
                PayloadHolder payloadHolder = loginWyzeActivity2.binding;
                if (payloadHolder != null) {
                    ((LoadingIndicator) payloadHolder.first).setVisibility(View.VISIBLE);
                    return;
                } else {
                    // A null binding makes the Kotlin helper throw
                    // UninitializedPropertyAccessException, so the throw below is never reached.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 2:
                EditText ed = (EditText) this.first;
                InputMethodManager inputMethodManager = (InputMethodManager) this.second;
                // Focus is requested even when no input manager was supplied; the keyboard is
                // shown only if one was, with flag 1 (SHOW_IMPLICIT).
                ed.requestFocus();
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(ed, 1);
                    return;
                }
                return;
            // Frees both objects unconditionally, the Surface first and then the SurfaceTexture;
            // neither may be used after this.
            case 6:
                ((Surface) this.first).release();
                ((SurfaceTexture) this.second).release();
                return;
            // optString never returns null, so a response without expiresAt still reaches
            // scheduleRefresh, with optString's default value.
            case 7:
                ((WebRtcSession) this.first).scheduleRefresh(((JSONObject) this.second).optString("expiresAt"));
                return;
            case 8:
                WebRtcSession webRtcSession = (WebRtcSession) this.first;
                PeerConnection peerConnection = (PeerConnection) this.second;
                // The identity check runs under the session lock so the connection cannot be
                // swapped in the middle of it; a task for a connection that has since been
                // replaced does nothing.
                synchronized (webRtcSession.lock) {
                    if (webRtcSession.peerConnection == peerConnection) {
                        SessionDescription localDescription = peerConnection.getLocalDescription();
                        // A missing local description or a null SDP text ends the task silently,
                        // and so does a null executor.
                        String str2 = localDescription != null ? localDescription.description : null;
                        if (str2 != null) {
                            Executor executor = webRtcSession.executor;
                            if (executor != null) {
                                // The SDP text is not used here; it is handed to a
                                // LocalDescriptionTask of kind 1 that runs on the session's
                                // executor.
                                executor.execute(new LocalDescriptionTask(webRtcSession, str2, (byte) 1));
                            }
                        }
                    }
                }
                return;
            case 16:
                PtzHandle ptzHandle = (PtzHandle) this.first;
                PtzZoomCommand ptzZoomCommand = (PtzZoomCommand) this.second;
                // Any Exception in the block, including a null operand or a failing native call,
                // is printed and swallowed, so cases 16 to 18 always return normally.
                try {
                    // Maps the zoom choice by ordinal: 0 sends 11, 1 sends 12, 2 keeps the initial
                    // 0, and any higher ordinal sends -1; 1000 is passed as the third argument
                    // each time.
                    int zoomCommand = 0;
                    int ordinal = ptzZoomCommand.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                zoomCommand = -1;
                            }
                        } else {
                            zoomCommand = 12;
                        }
                    } else {
                        zoomCommand = 11;
                    }
                    EllaRaJNI.PTZZoom(ptzHandle.getHandle(), zoomCommand, 1000);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 17:
                PtzHandle ptzHandle2 = (PtzHandle) this.first;
                ControlCommand controlCommand = (ControlCommand) this.second;
                try {
                    // Ordinals 0 to 5 map to 1 to 6, ordinal 6 maps to 8 and 7 to 7 (those two
                    // swap), 8 maps to 9, 9 keeps the initial 0, and higher ordinals give -1.
                    int ptzCommand = 0;
                    switch (controlCommand.ordinal()) {
                        case 0:
                            ptzCommand = 1;
                            break;
                        case 1:
                            ptzCommand = 2;
                            break;
                        case 2:
                            ptzCommand = 3;
                            break;
                        case 3:
                            ptzCommand = 4;
                            break;
                        case 4:
                            ptzCommand = 5;
                            break;
                        case 5:
                            ptzCommand = 6;
                            break;
                        case 6:
                            ptzCommand = 8;
                            break;
                        case 7:
                            ptzCommand = 7;
                            break;
                        case 8:
                            ptzCommand = 9;
                            break;
                        case 9:
                            break;
                        default:
                            ptzCommand = -1;
                            break;
                    }
                    EllaRaJNI.PtzCmd(ptzHandle2.getHandle(), ptzCommand, 1000);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 18:
                PtzHandle ptzHandle3 = (PtzHandle) this.first;
                FocusMode focusMode = (FocusMode) this.second;
                try {
                    // Starts at -1: ordinal 0 sends 17, 1 sends 16, 3 sends 18, and ordinal 2 or
                    // any other sends -1.
                    int focusCommand = -1;
                    int ordinal2 = focusMode.ordinal();
                    if (ordinal2 != 0) {
                        if (ordinal2 != 1) {
                            if (ordinal2 == 3) {
                                focusCommand = 18;
                            }
                        } else {
                            focusCommand = 16;
                        }
                    } else {
                        focusCommand = 17;
                    }
                    EllaRaJNI.PTZFocus(ptzHandle3.getHandle(), focusCommand, 1000);
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            // Unlike cases 16 to 18, cases 19 to 22 have no try block, and each call passes 0 as
            // the last argument.
            case 19:
                CameraViewDelegate cameraContext = (CameraViewDelegate) this.first;
                CameraSettings cameraSettings = cameraContext.settings;
                Context context3 = cameraContext.context;
                PtzZoomCommand ptzZoomCommand2 = (PtzZoomCommand) this.second;
                // Ordinal 0 sends command 7, 1 sends 8 and 2 sends 20; any other ordinal sends
                // nothing.
                int ordinal3 = ptzZoomCommand2.ordinal();
                if (ordinal3 == 0) {
                    HikvisionStream.sendControlCommand(context3, cameraSettings, (byte) 7, (byte) 0);
                    return;
                } else if (ordinal3 == 1) {
                    HikvisionStream.sendControlCommand(context3, cameraSettings, (byte) 8, (byte) 0);
                    return;
                } else {
                    if (ordinal3 != 2) {
                        return;
                    }
                    HikvisionStream.sendControlCommand(context3, cameraSettings, (byte) 20, (byte) 0);
                    return;
                }
            case 20:
                CameraViewDelegate cameraContext2 = (CameraViewDelegate) this.first;
                CameraSettings cameraSettings2 = cameraContext2.settings;
                Context context4 = cameraContext2.context;
                FocusMode focusMode2 = (FocusMode) this.second;
                // Ordinal 0 sends 10, 1 sends 9 and 3 sends 20; ordinal 2 sends nothing.
                int ordinal4 = focusMode2.ordinal();
                if (ordinal4 == 0) {
                    HikvisionStream.sendControlCommand(context4, cameraSettings2, (byte) 10, (byte) 0);
                    return;
                } else if (ordinal4 == 1) {
                    HikvisionStream.sendControlCommand(context4, cameraSettings2, (byte) 9, (byte) 0);
                    return;
                } else {
                    if (ordinal4 != 3) {
                        return;
                    }
                    HikvisionStream.sendControlCommand(context4, cameraSettings2, (byte) 20, (byte) 0);
                    return;
                }
            case 21:
                CameraViewDelegate cameraContext3 = (CameraViewDelegate) this.first;
                CameraSettings cameraSettings3 = cameraContext3.settings;
                Context context5 = cameraContext3.context;
                ControlCommand controlCommand2 = (ControlCommand) this.second;
                // Only ordinals 1 to 4 and 9 send anything: 1 to 4 pass through unchanged and 9
                // becomes 20; ordinal 0, which case 17 maps to 1, is ignored here.
                switch (controlCommand2.ordinal()) {
                    case 1:
                        HikvisionStream.sendControlCommand(context5, cameraSettings3, (byte) 1, (byte) 0);
                        return;
                    case 2:
                        HikvisionStream.sendControlCommand(context5, cameraSettings3, (byte) 2, (byte) 0);
                        return;
                    case 3:
                        HikvisionStream.sendControlCommand(context5, cameraSettings3, (byte) 3, (byte) 0);
                        return;
                    case 4:
                        HikvisionStream.sendControlCommand(context5, cameraSettings3, (byte) 4, (byte) 0);
                        return;
                    case 9:
                        HikvisionStream.sendControlCommand(context5, cameraSettings3, (byte) 20, (byte) 0);
                        return;
                    default:
                        return;
                }
            case 22:
                CameraViewDelegate cameraContext4 = (CameraViewDelegate) this.first;
                CameraSettings cameraSettings4 = cameraContext4.settings;
                Context context6 = cameraContext4.context;
                IrisMode irisMode = (IrisMode) this.second;
                // Ordinal 0 sends 5, 1 sends 6 and 3 sends 20; ordinal 2 sends nothing.
                int ordinal5 = irisMode.ordinal();
                if (ordinal5 == 0) {
                    HikvisionStream.sendControlCommand(context6, cameraSettings4, (byte) 5, (byte) 0);
                    return;
                } else if (ordinal5 == 1) {
                    HikvisionStream.sendControlCommand(context6, cameraSettings4, (byte) 6, (byte) 0);
                    return;
                } else {
                    if (ordinal5 != 3) {
                        return;
                    }
                    HikvisionStream.sendControlCommand(context6, cameraSettings4, (byte) 20, (byte) 0);
                    return;
                }
            case 23:
                CameraDelegate cameraDelegate = (CameraDelegate) this.first;
                PayloadIOException payloadIOException = (PayloadIOException) this.second;
                // Every error reported here is classed as ERROR_UNAUTHORIZED whatever its message,
                // and a null message becomes an empty string so the listener never gets null; with
                // no listener attached the error is dropped.
                VideoDecoderListener videoDecoderListener = cameraDelegate.videoListener;
                if (videoDecoderListener != null) {
                    ErrorCode2 errorCode2 = ErrorCode2.ERROR_UNAUTHORIZED;
                    String message = payloadIOException.getMessage();
                    if (message == null) {
                        message = "";
                    }
                    videoDecoderListener.onDecoderError(errorCode2, message);
                    return;
                }
                return;
            case 24:
                Socket sock = (Socket) this.first;
                CameraSettings talkSettings = ((TapoTalkStream) this.second).settings;
                Logger2 logger2 = Logger2.INSTANCE;
                logger2.setTag("k66");
                LogLevel level = LogLevel.INFO;
                Throwable th3 = new Throwable();
                if (logger2.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, "[Tapo] [uid " + talkSettings.serverUrl + "] Talk drain thread started", null, th3);
                }
                // One 4096-byte buffer is reused for every read, and its contents are never
                // examined.
                byte[] bArr = new byte[4096];
                // Read and discard incoming data until the socket is closed
                try {
                    // A timeout of 0 makes read block without limit, so the loop ends only at end
                    // of stream or on an IOException, such as when the socket is closed elsewhere;
                    // either way the stop message is logged next.
                    sock.setSoTimeout(0);
                    InputStream inputStream = sock.getInputStream();
                    while (inputStream.read(bArr) >= 0) {
                    }
                } catch (IOException unused2) {
                }
                Logger2 logger22 = Logger2.INSTANCE;
                Throwable th4 = ProtocolUtils.newThrowableWithMessage(logger22, "k66");
                if (logger22.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, "[Tapo] [uid " + talkSettings.serverUrl + "] Talk drain thread stopped", null, th4);
                    return;
                }
                return;
            case 25:
                WyzeWebRtcSession wyzeWebRtcSession = (WyzeWebRtcSession) this.first;
                ApiResponse apiResponse = (ApiResponse) this.second;
                WyzeWebRtcClient webRtcSession2 = wyzeWebRtcSession.rtcClient;
                // A null response value throws UninitializedPropertyAccessException naming client.
                // The status is sent only when the response's client is the session's current
                // client, compared by identity, and the state reports has(1), so replies for an
                // earlier client are ignored.
                Object obj = apiResponse.value;
                if (obj == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("client");
                    throw null;
                } else if (webRtcSession2 == ((WyzeWebRtcClient) obj) && ((CameraState2) wyzeWebRtcSession.state).has(1)) {
                    VideoDecoderListener videoDecoderListener2 = wyzeWebRtcSession.renderer;
                    if (videoDecoderListener2 != null) {
                        videoDecoderListener2.onDecoderStatus(30000);
                    }
                    return;
                } else {
                    return;
                }
            case 27:
                Context context7 = (Context) this.first;
                EditText editText = (EditText) this.second;
                // A missing service, or one that is not an InputMethodManager, becomes null and
                // the keyboard is then not shown; unlike case 2, focus is not requested first.
                Object systemService = context7.getSystemService("input_method");
                if (!(systemService instanceof InputMethodManager)) {
                    systemService = null;
                }
                InputMethodManager inputMethodManager2 = (InputMethodManager) systemService;
                if (inputMethodManager2 != null) {
                    inputMethodManager2.showSoftInput(editText, 1);
                    return;
                }
                return;
            case 28:
                CameraCommandQueue cameraCommandQueue = (CameraCommandQueue) this.first;
                String str3 = (String) this.second;
                Context context8 = cameraCommandQueue.appContext;
                // When the application context is set, the app's own toast is used and marked not
                // cancellable. Otherwise the platform Toast is shown with LENGTH_SHORT. A null
                // context throws at getClass().
                if (BaseApplication.appContext != null) {
                    context8.getClass();
                    Toast2 make = Toast2.makeText(context8, str3, Toast.LENGTH_SHORT);
                    make.cancelable = false;
                    make.show();
                    return;
                }
                Toast.makeText(context8, str3, Toast.LENGTH_SHORT).show();
                return;
            default:
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
