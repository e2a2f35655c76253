/*
 * Routes three callback interfaces onto the object held in target, casting it separately in each
 * method. The passcode dialog callbacks treat it as the Application, send_packet treats it as a
 * RaltaraCameraSource, and onFrame and onText treat it as a ReplayRange. An instance therefore
 * only works for the callbacks that match the object it was built with; any other call throws
 * ClassCastException. For replay, onFrame queues one header and then video packets in arrival
 * order, and either the end of the range or onText finishes it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.protocols.wyze.WyzeLogin;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.selsavo.app.Application;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class WrappedDelegate implements PasscodeDialogListener, IVideoDecoder, WebRtcStreamListener {
    /**
     * Null after the no-argument constructor, so every method that casts and uses it would then
     * throw; onDismissed, receive_frame, init and release never read it.
     */
    public Object target;

    public WrappedDelegate() {
        this.target = null;
    }

    public WrappedDelegate(Object target) {
        this.target = target;
    }

    @Override
    public final void onDismissed(Dialog dialog) {
    }

    @Override
    public final void verifyPin(Dialog dialog, String pin, PasscodeDialog whiteListPresenter) {
        Application mainApplication = (Application) this.target;
        String string = AppSettings.getInstance(mainApplication).appPasscode;
        // Only an exact match closes the dialog and clears analyticsEnabled; otherwise the dialog
        // stays open and a failure toast with cancelable cleared is shown.
        if (pin.length() == string.length() && string.equals(pin)) {
            dialog.cancel();
            mainApplication.analyticsEnabled = false;
        } else {
            PasscodeDialog passcodeDialog = whiteListPresenter;
            Context context = passcodeDialog.getContext();
            Objects.requireNonNull(context);
            Toast2 toast = Toast2.makeText(context, passcodeDialog.getText(R.string.pref_cam_status_failed), 0);
            toast.cancelable = false;
            toast.show();
        }
    }

    @Override
    public final void onDialogCancelled(Dialog dialog) {
        Application mainApplication = (Application) this.target;
        mainApplication.analyticsEnabled = false;
        // Unlike dismissDialog, cancelling also moves lastTrimMillis back by 15001.
        mainApplication.lastTrimMillis -= 15001L;
    }

    @Override
    public final void dismissDialog(Dialog dialog) {
        dialog.cancel();
        ((Application) this.target).analyticsEnabled = false;
    }

    @Override
    public final int receive_frame(AVData aVData) {
        return -1;
    }

    @Override
    public final int init(AVHeader aVHeader) {
        // A null header is accepted silently, and both paths return 0.
        if (aVHeader == null) {
            return 0;
        }
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("a86");
        logger.logLazy(new DispatchCallable(aVHeader, (byte) 22));
        return 0;
    }

    @Override
    public final void release() {
    }

    @Override
    public final int send_packet(AVData aVData) {
        RaltaraCameraSource raltaraCameraSource = (RaltaraCameraSource) this.target;
        if ((aVData != null ? aVData.data : null) != null) {
            // Copies every byte left in aVData.data into a new array of exactly that size.
            byte[] payload = new byte[aVData.data.remaining()];
            aVData.data.get(payload);
            raltaraCameraSource.audioMeter.addSample(payload.length);
            // The size is metered for every packet, but the packet is forwarded whole only when
            // state flag 1 is set and a callback is registered.
            if (((CameraState2) raltaraCameraSource.state).has(1)) {
                VideoDecoderListener streamCallback = raltaraCameraSource.streamCallback;
                if (streamCallback != null) {
                    streamCallback.onFrameDecoded(payload, 0, payload.length, aVData.pts, raltaraCameraSource.videoCodec);
                }
            }
        }
        return 0;
    }

    /**
     * Frames are dropped until the first key frame sets the start time. The range ends once
     * more than duration + 2000 ms have elapsed. Nothing is accepted after finish.
     */
    @Override
    public final void onFrame(long timestamp, boolean keyFrame, byte[] frame) {
        ReplayRange replayRange = (ReplayRange) this.target;
        if (replayRange.finished) {
            return;
        }
        // A negative startTimestamp means no key frame has arrived yet; the first key frame fixes
        // time zero for elapsed.
        if (replayRange.startTimestamp < 0) {
            if (!keyFrame) {
                return;
            }
            ((ReplayRange) this.target).startTimestamp = timestamp;
        }
        // The header is queued once, ahead of the first video packet.
        if (!((ReplayRange) this.target).started) {
            ((ReplayRange) this.target).started = true;
            ((ReplayRange) this.target).enqueue(((ReplayRange) this.target).frameFactory.header());
        }
        long elapsed = timestamp - ((ReplayRange) this.target).startTimestamp;
        // With duration 10000, a frame at elapsed 12000 is still queued, but one at 12001 finishes
        // the range and is dropped.
        if (elapsed > ((ReplayRange) this.target).duration + 2000L) {
            Logger2 logger = Logger2.INSTANCE;
            byte[] bArr2 = ReplayDataSource.EMPTY_EOS_MARKER;
            logger.setTag("og5");
            LogLevel logLevel2 = LogLevel.INFO;
            Throwable th = new Throwable();
            if (logger.isLoggable(logLevel2)) {
                logger.log(logLevel2, ProtocolUtils.concatIntPair(((ReplayRange) this.target).frameCount, "[Scrypted Replay] End of requested range (", " frames)"), null, th);
            }
            ((ReplayRange) this.target).finish();
            return;
        }
        // Prepend an access unit delimiter unless the frame already starts with one
        if (frame.length > 4 && frame[2] == 1 ? (frame[3] & 31) != 9 : frame.length <= 5 || frame[3] != 1 || (frame[4] & 31) != 9) {
            frame = ArrayUtils.concat(ReplayDataSource.ACCESS_UNIT_DELIMITER, frame);
        }
        ReplayRange replayRange2 = (ReplayRange) this.target;
        // Milliseconds become 90 kHz ticks offset by 90000, so elapsed 1000 gives 180000; a frame
        // landing on the same or an earlier tick gets the previous value + 1, keeping timestamps
        // strictly increasing.
        replayRange2.lastTimestamp = Math.max(((elapsed * 90L) + 90000L), replayRange2.lastTimestamp + 1L);
        ReplayRange replayRange3 = (ReplayRange) this.target;
        replayRange3.enqueue(replayRange3.frameFactory.videoPacket(((ReplayRange) this.target).lastTimestamp, keyFrame, frame));
        ((ReplayRange) this.target).frameCount++;
    }

    @Override
    public final void onText(String message) {
        // Text that arrives before any video packet is stored as an IOException; later text sets
        // no error, and the range is finished either way.
        if (!((ReplayRange) this.target).finished) {
            ReplayRange replayRange = (ReplayRange) this.target;
            if (replayRange.frameCount == 0) {
                replayRange.error = new IOException(message);
            }
        }
        ((ReplayRange) this.target).finish();
    }

}
