/*
 * Handles the outcome of an OkHttp call that fetches Agora stream parameters, using the two
 * untyped slots as callbacks. On success it reads the JSON body, requires a code of "1", takes the
 * first element of "data", and hands its "params" to the success callback in first as a
 * ChannelInfo. A network failure, a non-"1" code or any parsing exception is logged and then
 * triggers the no-argument failure callback in second.
 */
package unnamed;

import okhttp3.Response;
import okhttp3.Call;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaggedWrapper implements okhttp3.Callback {
    public final byte tag;
    /**
     * Must hold a StreamsCallback, since onResponse casts it to one.
     */
    public Object first;
    /**
     * Must hold a Function0, since both failure paths cast it to one and invoke it.
     */
    public Object second;

    public TaggedWrapper(Object first, Object second, byte tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }


    @Override
    public final void onFailure(Call call, IOException e) {
        Logger2 logger = Logger2.INSTANCE;
        logger.getClass();
        LogLevel level = LogLevel.ERROR;
        if (logger.isLoggable(level)) {
            String msg = "[Nimbus] Agora streams error: '" + e.getMessage() + "'";
            // The exception is passed twice, as the last two arguments of log.
            Logger2.INSTANCE.log(level, msg, e, e);
        }
        ((Function0) second).invoke();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read before the try, so an IOException raised while reading propagates to
        // OkHttp and does not invoke the failure callback.
        String responseData = response.body().string();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            String code = jsonObject.getString("code");
            String encryption_key, encryption_salt;
            int protocol, encryption_mode;

            // failure response
            if (!(Intrinsics.areEqual(code, "1"))) {
                // For example, a code of "0" throws "Error: 0", which the catch below logs as
                // "Agora parse error: 'Error: 0'" before calling second.
                Exception exc = new Exception("Error: " + code);
                throw exc;
            }

            // parse the response
            JSONArray dataArray = jsonObject.getJSONArray("data");
            // Only the first entry is used; an empty array throws and takes the failure path.
            JSONObject dataObject = dataArray.getJSONObject(0);
            JSONObject params = dataObject.getJSONObject("params");

            String channel = params.getString("channel");
            channel.getClass();
            protocol = params.getInt("protocol");
            encryption_mode = params.getInt("encryption_mode");
            encryption_key = params.getString("encryption_key");
            encryption_key.getClass();
            encryption_salt = params.getString("encryption_salt");
            encryption_salt.getClass();
            ChannelInfo paramsHolder = new ChannelInfo(protocol, encryption_mode, channel, encryption_key, encryption_salt);

            ((StreamsCallback) this.first).onParams(paramsHolder);
        } catch (Exception e) {
            Logger2 logger = Logger2.INSTANCE;
            logger.getClass();
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String msg = "[Nimbus] Agora parse error: '" + e.getMessage() + "'";
                Logger2.INSTANCE.log(level, msg, e, e);
            }
            ((Function0) this.second).invoke();
        }
    }

}
