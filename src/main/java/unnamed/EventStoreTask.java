/*
 * Handles an input id by saving it as a camera preset. It then runs the controls' button click
 * handler and shows a short toast naming the id. The three state objects are cast on every call,
 * so they must be a PtzControls, a View and a View.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import com.dalralix.dvr.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class EventStoreTask implements InputCallback {
    /**
     * Cast to PtzControls in onInput; its camera field must already be set.
     */
    public final Object stateA;
    public final Object stateB;
    /**
     * Root view whose context supplies both the string resource and the toast.
     */
    public final Object stateC;
    public final byte opcode;

    public EventStoreTask(Object a, Object b, Object c, byte op) {
        this.opcode = op;
        this.stateA = a;
        this.stateB = b;
        this.stateC = c;
    }

    @Override
    public final void onInput(int id) {
        PtzControls ptzInstance = (PtzControls) this.stateA;
        View view = (View) this.stateB;
        View root = (View) this.stateC;

        CameraWrapper camWrapper = ptzInstance.camera;
        // An unset camera ends the call with an exception before any preset is written, because
        // the helper always throws.
        if (camWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("camera");
            throw null;
        }
        AlertSource p = camWrapper.getCameraInfo();
        p.setPreset(id);

        // getClass here works only as a null check and throws if the view is null.
        view.getClass();
        ptzInstance.onButtonClick(view);

        Context rawCtx = root.getContext();
        String templateText = root.getContext().getString(R.string.ptz_preset_saved);
        templateText.getClass();

        // The id is the only format argument, so a template with one placeholder and id 3 gives
        // that template with 3 inserted.
        Toast2 toast = Toast2.makeText(rawCtx, String.format(templateText, Arrays.copyOf(new Object[]{id}, 1)), Toast.LENGTH_SHORT);
        // The toast is marked cancelable before show so the setting is in place when it appears.
        toast.cancelable = true;
        toast.show();
    }

}
