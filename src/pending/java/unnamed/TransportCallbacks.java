/*
 * One adapter class that serves several callback interfaces. Each method casts the single target
 * to the type its callback needs, so an instance works only for the callback that matches its
 * target. It forwards video frames to a VideoSource and reloads stored transport contexts from
 * SQLite, scheduling a job for each. It also builds a database open helper from a Context, buffers
 * camera frames whose focus, exposure and white balance have settled, and spreads window insets to
 * frame layout children by their size and gravity.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selsavo.ui.widget.WindowInsetsFrameLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;

public final class TransportCallbacks implements VideoSink, ScopedCallback, OpenHelperFactory, Listener, ImageAvailableListener
{
    /**
     * Typed per callback; calling a method whose cast does not match throws ClassCastException.
     */
    public final Object target;

    public TransportCallbacks(final Object target) {
        this.target = target;
    }

    @Override
    public final void onFrame(final VideoFrame videoFrame) {
        VideoSource.b((VideoSource)target, videoFrame);
    }
    
    @Override
    public final Object loadContexts() {
        final CameraControl cameraControl = (CameraControl)target;
        final SQLiteDatabase database = ((DatabaseHelper)cameraControl.settings).getDatabase();
        // The transaction is marked successful only after the cursor has been read and closed; an
        // exception leaves it unmarked when endTransaction runs.
        database.beginTransaction();
        final ArrayList list;
        try {
            // The join keeps only contexts that at least one event refers to, and distinct stops a
            // context with many events from appearing more than once.
            final Cursor rawQuery = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
            try {
                list = new ArrayList();
                while (rawQuery.moveToNext()) {
                    final ContextBuilder builder = TransportContextInfo.builder();
                    // Column 0, the id, is selected but never read; columns 1 to 3 are backend
                    // name, priority and extras.
                    builder.setBackendName(rawQuery.getString(1));
                    builder.tertiary = PriorityMapper.fromValue(rawQuery.getInt(2));
                    final String string = rawQuery.getString(3);
                    byte[] decode;
                    // A null extras column stays null instead of being decoded.
                    if (string == null) {
                        decode = null;
                    }
                    else {
                        decode = Base64.decode(string, 0);
                    }
                    builder.secondary = decode;
                    list.add(builder.buildOptions());
                }
            }
            finally {
                rawQuery.close();
            }
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        // Jobs are scheduled only after the transaction has ended, so scheduling never runs while
        // it is open.
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ((TaggedHolder)cameraControl.session).scheduleJob((TransportContextInfo)iterator.next(), 1, false);
        }
        return null;
    }
    
    @Override
    public final OpenHelper createOpenHelper(final OpenHelperConfig config) {
        final Context context = (Context)this.target;
        final String name = (String)config.databaseName;
        final TypeTaggedHolder callback = (TypeTaggedHolder)config.callback;
        // Throws NullPointerException at once if no callback was configured.
        callback.getClass();
        // Null or empty names fall through to Checks.fail, and null is returned if that call
        // returns.
        if (name != null && name.length() != 0) {
            return new FrameworkOpenHelper(context, name, callback, true, true);
        }
        Checks.fail("Must set a non-null database name to a configuration that uses the no backup directory.");
        return null;
    }
    
    @Override
    public final void analyze(final ImageProxyReader reader) {
        final CameraImageReader cameraImageReader = (CameraImageReader)this.target;
        try {
            final CameraImage image = reader.acquireLatestImage();
            if (image != null) {
                final FrigateConfig buffer = cameraImageReader.frameBuffer;
                buffer.getClass();
                final TimedItem info = image.getInfo();
                CaptureMetadata metadata;
                if (info instanceof CaptureResultInfo) {
                    metadata = ((CaptureResultInfo)info).captureResult;
                }
                else {
                    // Images without capture metadata count as unsettled and are closed below.
                    metadata = null;
                }
                // only keep frames with settled focus, exposure and white balance
                if (metadata != null && (metadata.getAutoFocusState() == AutoFocusState.LOCKED_FOCUSED || metadata.getAutoFocusState() == AutoFocusState.PASSIVE_FOCUSED) && metadata.getAutoExposureState() == AutoExposureState.CONVERGED && metadata.getAutoWhiteBalanceState() == AutoWhiteBalanceState.CONVERGED) {
                    Object evicted = null;
                    // Under the buffer's lock, a queue already holding three frames gives up its
                    // oldest before the new frame goes to the front.
                    synchronized (buffer.lock) {
                        if (((ArrayDeque)buffer.queue).size() >= 3) {
                            evicted = buffer.removeOldest();
                        }
                        ((ArrayDeque)buffer.queue).addFirst(image);
                    }
                    // The evicted frame is closed only after the lock is released.
                    if (evicted != null) {
                        ((CameraImage)evicted).close();
                    }
                }
                else {
                    // Rejected frames are closed right away rather than kept.
                    image.close();
                }
            }
        }
        catch (IllegalStateException ex) {
            // An IllegalStateException while acquiring or handling a frame is logged at error
            // level 6 and otherwise dropped.
            if (LogUtil.isLoggable(6, "")) {
                Log.e("", "Failed to acquire latest image");
            }
        }
    }
    
    @Override
    public final WindowInsetsWrapper onApplyWindowInsets(final View view, final WindowInsetsWrapper insets) {
        final ViewGroup windowInsetsFrameLayout = (WindowInsetsFrameLayout)this.target;
        final int default_FLAGS = WindowInsetsFrameLayout.DEFAULT_FLAGS;
        int i = 0;
        boolean fitsSystemWindows = false;
        // Each child that fits system windows gets its own adjusted copy of the insets; other
        // children are left alone.
        while (i < windowInsetsFrameLayout.getChildCount()) {
            final View child = windowInsetsFrameLayout.getChildAt(i);
            if (child.getFitsSystemWindows()) {
                fitsSystemWindows = true;
                // The top value is the largest of the plain top inset and two further top values
                // read from the underlying insets.
                final Rect rect = new Rect(insets.getLeftInset(), Math.max(insets.getTopInset(), Math.max(insets.impl.getInsets(1).top, insets.impl.getInsetsIgnoringVisibility(128).top)), insets.getRightInset(), insets.getBottomInset());
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)child.getLayoutParams();
                final int gravity = layoutParams.gravity;
                final WeakHashMap viewMap = ViewSupport.viewMap;
                // Resolves START and END gravity to LEFT and RIGHT using the child's layout
                // direction.
                final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, child.getLayoutDirection());
                // -1 is MATCH_PARENT, so a child that fills the width keeps both side insets.
                if (layoutParams.width != -1) {
                    // Only sides the child is pinned to keep their inset. For example, width
                    // WRAP_CONTENT with gravity TOP|RIGHT keeps the right inset and zeroes the
                    // left one, since 0x35&3 is 1.
                    if ((absoluteGravity & 0x3) != 0x3) {
                        rect.left = 0;
                    }
                    if ((absoluteGravity & 0x5) != 0x5) {
                        rect.right = 0;
                    }
                }
                // The same rule applies vertically, with TOP as 0x30 and BOTTOM as 0x50.
                if (layoutParams.height != -1) {
                    if ((absoluteGravity & 0x30) != 0x30) {
                        rect.top = 0;
                    }
                    if ((absoluteGravity & 0x50) != 0x50) {
                        rect.bottom = 0;
                    }
                }
                WindowInsetsConsumer windowInsetsConsumer;
                // Picks the consumer for the running SDK level, which rebuilds the insets with the
                // changed system window values.
                if (Build.VERSION.SDK_INT >= 36) {
                    windowInsetsConsumer = new InsetsConsumerApi36(insets);
                }
                else if (Build.VERSION.SDK_INT >= 35) {
                    windowInsetsConsumer = new InsetsConsumerApi35(insets);
                }
                else if (Build.VERSION.SDK_INT >= 34) {
                    windowInsetsConsumer = new InsetsConsumerApi34(insets);
                }
                else if (Build.VERSION.SDK_INT >= 31) {
                    windowInsetsConsumer = new InsetsConsumerApi31(insets);
                }
                else if (Build.VERSION.SDK_INT >= 30) {
                    windowInsetsConsumer = new InsetsConsumerApi30(insets);
                }
                else if (Build.VERSION.SDK_INT >= 29) {
                    windowInsetsConsumer = new InsetsConsumerApi29(insets);
                }
                else {
                    windowInsetsConsumer = new InsetsConsumerBase(insets);
                }
                windowInsetsConsumer.setSystemWindowInsets(InsetsFactory.of(rect.left, rect.top, rect.right, rect.bottom));
                ViewSupport.applyInsets(child, windowInsetsConsumer.build());
            }
            ++i;
        }
        // Returns the consumed marker once any child has received insets; otherwise the incoming
        // insets are returned unchanged.
        if (fitsSystemWindows) {
            return WindowInsetsWrapper.CONSUMED;
        }
        return insets;
    }
}
