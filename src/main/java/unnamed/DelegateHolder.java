package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-purpose wrapper around a single delegate object.
 */
public final class DelegateHolder {

    /**
     * Volatile static slot, so a holder stored by one thread is seen by reads on other threads.
     */
    public static volatile DelegateHolder instance;

    /**
     * Kept untyped; each method below casts it, so calling one that does not match the object
     * throws ClassCastException.
     */
    public Object delegate;

    public DelegateHolder(Context context, int sampleRate, int channelCount, Uri uri) {
        // Fails with NullPointerException on a null context before any delegate is built.
        context.getClass();
        // A null uri selects MicRecorder, any other uri UriAudioPlayer.
        this.delegate = uri == null ? new MicRecorder(context, sampleRate, channelCount) : new UriAudioPlayer(context, sampleRate, channelCount, uri);
    }

    public DelegateHolder(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Leaves delegate null, so forwardEvent, start and stop throw NullPointerException until it is
     * set.
     */
    public DelegateHolder() {
    }

    public void forwardEvent(int arg) {
        CameraStreamSource source = (CameraStreamSource)delegate;
        // The event is forwarded only when the state reports has(1) and a listener is attached;
        // otherwise it is dropped.
        if(((CameraState2) source.state).has(1)){
            VideoDecoderListener listener = source.sourceHolder;
            if(listener != null){
                listener.onProgress(arg);
            }
        }

    }

    public void start() {
        ((StreamListener)delegate).start();
    }

    public void stop() {
        ((StreamListener)delegate).stop();
    }

}
