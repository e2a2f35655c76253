/*
 * Carries a fixed kind byte and three untyped fields, and uses them to hand view events to a
 * listener on a Handler's thread. Both posting methods read value as a Handler, target as a Map
 * and extra as a View, so a holder must be built with those three types before either is called.
 * The work is wrapped in a task object and posted, not run on the caller's thread.
 */
package unnamed;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.Trace;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.dalralix.dvr.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.zip.Adler32;

/* Shared holder; what value, target and extra hold depends on kind. */
public final class TaggedHolder {
    /**
     * Final, so set once by the constructor, while the other three fields stay public and can be
     * reassigned.
     */
    public final byte kind;
    public Object value;
    public Object target;
    public Object extra;

    /**
     * Stores the arguments as given, with no checks or copies.
     */
    public TaggedHolder(Object value, Object target, Object extra, byte kind) {
        this.kind = kind;
        this.value = value;
        this.target = target;
        this.extra = extra;
    }

    public final void postEvent(AnalyticsType listener, int event) {
        // Calling getClass on a null listener throws NullPointerException, so nothing is posted in
        // that case.
        listener.getClass();
        // The fields are read at call time, so a reassignment takes effect; a wrong type throws
        // ClassCastException here.
        Handler handler = (Handler) value;
        Map map = (Map) target;
        View view = (View) extra;
        // The map and view are captured now, but the task runs later on the Handler's thread.
        handler.post(new ViewEventTask(listener, event, map, view));
    }

    public final void postRangeEvent(AnalyticsType listener, int event, int start, int end) {
        listener.getClass();
        Handler handler = (Handler) value;
        Map map = (Map) target;
        View view = (View) extra;
        // Same as postEvent, with start and end passed to the task unchanged.
        handler.post(new ViewRangeEventTask(listener, event, start, end, map, view));
    }

}
