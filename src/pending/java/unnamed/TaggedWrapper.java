package unnamed;

import okhttp3.Response;
import okhttp3.Call;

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

/**
 * Tagged holder with two untyped slots whose meaning depends on the constructor used. tag records
 * which constructor that was. Each method casts the slots to the types its matching constructor
 * stored, so calling it on an instance built another way throws ClassCastException.
 */
public class TaggedWrapper implements ZoomSource, CancelHandler, AnimationSpec, Transformer2, UriResolver, FrameCallback3, ContextResolver {
    public static final CryptoUtils2 DEFAULT_KIND = new CryptoUtils2((byte) 7);
    public final byte tag;
    public Object first;
    public Object second;

    /**
     * Only tag is set, and first and second stay null.
     */
    public TaggedWrapper(byte tag, boolean flag) {
        this.tag = tag;
    }

    public TaggedWrapper(Object first, Object second, byte tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    /**
     * The getClass calls reject a null packageprovider or resourcesholder. cameracontrol is passed
     * on unchecked.
     */
    public TaggedWrapper(PackageProvider packageprovider, CameraControl cameracontrol, ResourcesHolder resourcesholder) {
        tag = (byte)4;
        packageprovider.getClass();
        resourcesholder.getClass();
        first = resourcesholder;
        second = new PayloadHolder(packageprovider, cameracontrol);
    }

    public TaggedWrapper(Converter converter) {
        tag = (byte)9;
        first = converter;
        second = new ConcurrentHashMap();
    }

    /**
     * The bounding box is copied. There is one cell slot per row from minY to maxY inclusive, e.g.
     * minY 2 and maxY 5 give 4 slots.
     */
    public TaggedWrapper(BoundingBox boundingbox) {
        tag = (byte)14;
        first = new BoundingBox(boundingbox);
        second = new Cell[(boundingbox.maxY - boundingbox.minY) + 1];
    }

    public TaggedWrapper(Context context) {
        tag = (byte)15;
        first = context;
        second = null;
    }

    public TaggedWrapper(FileStore fileStore) {
        tag = (byte)1;
        first = fileStore;
        second = DEFAULT_KIND;
    }

    public TaggedWrapper(EditText edittext) {
        tag = (byte)5;
        first = edittext;
        second = new OnEditResultListener(edittext);
    }

    /**
     * The arguments are stored crosswise: the first argument goes to second and the second goes to
     * first.
     */
    public TaggedWrapper(byte tag, Object first, Object second, boolean flag) {
        this.tag = tag;
        this.second = first;
        this.first = second;
    }

    /**
     * Caches the sensor active array rectangle as the full-field crop for createAnimatorTo. A
     * missing characteristic throws NullPointerException here.
     */
    public TaggedWrapper(CameraInfoHolder cameraInfoHolder) {
        tag = (byte)11;
        first = cameraInfoHolder;
        CameraMetadata metadata = cameraInfoHolder.marker;
        CameraCharacteristics.Key<Rect> key = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
        key.getClass();
        Object region = ((CameraMetadataImpl) metadata).get(key);
        region.getClass();
        second = (Rect) region;
    }

    /**
     * map1 is not stored.
     */
    public TaggedWrapper(AdLoaderSession session, HashMap map, HashMap map1) {
        tag = (byte)2;
        first = session;
        second = map;
    }

    public TaggedWrapper(Map map) {
        tag = (byte)29;
        first = map;
        second = (new NullabilityReport("Java nullability annotation states")).attach(new ReportCallback(this, (byte)23));
    }

    /**
     * Cursor over the field map. first holds the iterator and second holds the current entry,
     * which is null when the map is empty.
     */
    public TaggedWrapper(GeneratedMessageBase generatedmessagebase) {
        tag = (byte)22;
        MessageFieldSet fieldSet = generatedmessagebase.fields;
        fieldSet.getClass();
        Iterator iterator = fieldSet.fieldMap.entrySet().iterator();
        first = iterator;
        if(iterator.hasNext())
            second = (Map.Entry)iterator.next();
    }

    /**
     * The flag is set once the extension class is found missing.
     */
    public TaggedWrapper(SwitchDispatcher switchdispatcher) {
        tag = (byte)13;
        first = switchdispatcher;
        second = new AtomicBoolean(false);
    }

    /**
     * Per-tag defaults. Tag 24 sets a lock object and the pending list used by deliver, cancel and
     * dispatch. Any unlisted tag gets a 500-byte direct buffer and leaves second null.
     */
    public TaggedWrapper(byte b) {
        tag = b;
        switch(b) {
        case 8:
            first = new SessionHandle();
            second = PreferenceWriter.of(EmptyList.INSTANCE);
            return;

        case 18:
            first = new HashMap();
            second = MediaFormatSnapshot.EMPTY;
            return;

        case 24:
            first = new Object();
            second = new ArrayList();
            return;

        default:
            first = ByteBuffer.allocateDirect(500);
            return;
        }
    }

    /**
     * Returns a new snapshot holding only the keys in list. The input is not modified, and keys in
     * list that are absent from the map are ignored. An empty list yields an empty snapshot.
     */
    public static MediaFormatSnapshot filterKeys(MediaFormatSnapshot mediaformatsnapshot, List list) {
        mediaformatsnapshot.getClass();
        Map map = mediaformatsnapshot.values;
        HashMap hashmap = new HashMap(map);
        HashSet hashset = new HashSet(list);
        // Iterates the original key set while removing from the copy, so the iterator is never
        // invalidated.
        Iterator iterator = map.keySet().iterator();
        do {
            if(!iterator.hasNext())
                break;
            String s = (String)iterator.next();
            if(!hashset.contains(s))
                hashmap.remove(s);
        } while(true);
        return new MediaFormatSnapshot(hashmap);
    }

    /**
     * Compute-if-absent without a lock. Two threads may both call convert for the same class.
     * putIfAbsent keeps the first stored value, and both threads return it. convert must not
     * return null, because ConcurrentHashMap rejects null values.
     */
    public final Object getOrCreateForClass(Class class1) {
        class1.getClass();
        ConcurrentHashMap map = (ConcurrentHashMap)second;
        Object obj1 = map.get(class1);
        if(obj1 == null) {
            obj1 = ((Converter)first).convert(class1);
            Object obj2 = map.putIfAbsent(class1, obj1);
            if(obj2 != null)
                obj1 = obj2;
        }
        return obj1;
    }

    /**
     * Checks the row's own cell, then rows at distance 1 to 4, trying the lower index before the
     * higher one at each distance. Returns null if nothing is found within 4 rows. The row itself
     * must map inside the array.
     */
    public final Cell findNearestEntry(int i) {
        Cell acell[] = (Cell[])second;
        Cell cell = acell[toIndex(i)];
        if(cell != null)
            return cell;
        for(int j = 1; j < 5; j++) {
            int k = toIndex(i) - j;
            if(k >= 0) {
                Cell cell1 = acell[k];
                if(cell1 != null)
                    return cell1;
            }
            int l = toIndex(i) + j;
            if(l < acell.length) {
                Cell cell1 = acell[l];
                if(cell1 != null)
                    return cell1;
            }
        }
        return null;
    }

    /**
     * The constructor lookup runs under the flag's lock and only while the flag is false.
     * ClassNotFoundException sets the flag, so every later call returns null without retrying. Any
     * other lookup failure is rethrown and leaves the flag unset.
     */
    public final MediaExtractor2 createExtractor(Object... aobj) {
        Constructor constructor = null;
        AtomicBoolean atomicboolean = (AtomicBoolean)second;
        synchronized(atomicboolean) {
            if(!((AtomicBoolean)second).get()) {
                try {
                    constructor = ((SwitchDispatcher)first).createExtractorConstructor();
                }
                catch(ClassNotFoundException classnotfoundexception) {
                    ((AtomicBoolean)second).set(true);
                }
                catch(Exception ex) {
                    throw new RuntimeException("Error instantiating extension", ex);
                }
            }
        }
        if(constructor == null)
            return null;
        // Instantiation happens outside the lock. Its failures are logged and turned into a null
        // result.
        try {
            return (MediaExtractor2)constructor.newInstance(aobj);
        } catch(Exception ex2) {
            ErrorLog.log("Unexpected error creating extractor", ex2);
            return null;
        }
    }

    /**
     * Number key listeners and listeners that are already wrapped are returned as-is, so repeated
     * calls never nest wrappers. Null stays null.
     */
    public final KeyListener wrapKeyListener(KeyListener keyListener) {
        if (keyListener instanceof NumberKeyListener)
            return keyListener;
        if (keyListener instanceof KeyListenerWrapper)
            return keyListener;
        if (keyListener != null) {
            if (keyListener instanceof NumberKeyListener)
                return keyListener;
            return new KeyListenerWrapper(keyListener);
        }
        return null;
    }

    /**
     * Example: minY 10 and row 12 give index 2.
     */
    public final int toIndex(int i) {
        return i - ((BoundingBox)first).minY;
    }

    /**
     * The TypedArray is recycled in finally even if the read throws. The flag is applied only
     * after recycling.
     */
    public final void readStyleAttributes(AttributeSet attributeset, int i) {
        boolean flag;
        TypedArray typedarray = ((EditText)first).getContext().obtainStyledAttributes(attributeset, StyleableIds.SWITCH_STYLEABLE, i, 0);
        try {
            // enabled unless the attribute at index 14 says otherwise
            flag = typedarray.hasValue(14) ? typedarray.getBoolean(14, true) : true;
        }
        finally {
            typedarray.recycle();
        }
        setEnabled(flag);
    }

    public final void notifyClosed(String reason) {
        reason.getClass();
        for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) ((CallbackList)second).callbacks) {
            callback.onClosed((SessionHandle)first);
        }
    }

    public final void notifyConfigureFailed(String reason) {
        reason.getClass();
        for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) ((CallbackList)second).callbacks) {
            callback.onConfigureFailed((SessionHandle)first);
        }
    }

    public final void notifyConfigured(String reason) {
        reason.getClass();
        for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) ((CallbackList)second).callbacks) {
            callback.onConfigured((SessionHandle)first);
        }
    }

    /**
     * A null connection stays null, and a connection that is already a wrapper is not wrapped
     * again.
     */
    public final ImeWrapper wrapInputConnection(InputConnection inputconnection, EditorInfo editorinfo) {
        OnEditResultListener delist = (OnEditResultListener)second;
        InputConnection obj;
        if (inputconnection == null) {
            obj = null;
        } else {
            PayloadHolder holder = (PayloadHolder)delist.holder;
            if (inputconnection instanceof ImeWrapper)
                obj = inputconnection;
            else
                obj = new ImeWrapper(editorinfo, inputconnection, (EditText) holder.first);
        }
        return (ImeWrapper) obj;
    }

    /**
     * Accepts the new snapshot only if, for every registered key list, it agrees with the current
     * snapshot on those keys. The loop runs over a copy of the map. An entry with a non-null key
     * stops the method before second is replaced. A mismatch throws, also leaving second
     * unchanged.
     */
    public final void updateSnapshot(MediaFormatSnapshot mediaformatsnapshot) {
        for (Iterator iterator = new HashMap((HashMap) first).entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey() != null) {
                TalkNotifier.throwClassCast();
                return;
            }
            List list = (List) entry.getValue();
            if(!filterKeys(mediaformatsnapshot, list).equals(filterKeys((MediaFormatSnapshot)second, list)))
                throw null;
        }

        second = mediaformatsnapshot;
    }

    /**
     * Does nothing when the state is unchanged. Otherwise the old init callback is removed from
     * the registry under its write lock, which is released in finally. The callback is reapplied
     * only when enabling.
     */
    public final void setEnabled(boolean newEnabled) {
        TypefaceState typefaceState = (TypefaceState) ((PayloadHolder) ((OnEditResultListener)second).holder).second;
        if(typefaceState.enabled != newEnabled) {
            if(typefaceState.callback != null) {
                FontRequestRegistry registry = FontRequestRegistry.getInstance();
                InitCallback initCallback = typefaceState.callback;
                registry.getClass();
                Validator.requireNonNull(initCallback, "initCallback cannot be null");
                ReentrantReadWriteLock lock = registry.lock;
                lock.writeLock().lock();
                try {
                    registry.callbacks.remove(initCallback);
                }
                finally {
                    lock.writeLock().unlock();
                }
            }
            typefaceState.enabled = newEnabled;
            if(newEnabled) {
                TypefaceState.applyCallback(typefaceState.context, FontRequestRegistry.getInstance().getAppContext());
            }
        }
    }

    /**
     * The last entry of kind 1 wins. A parse failure on that entry leaves second null, and a list
     * with no kind-1 entry leaves second untouched.
     */
    public final void rebuildFromList(ArrayList arraylist) {
        for(int i = 0; i < arraylist.size(); i++) {
            if(((ParseEntry)arraylist.get(i)).kind == 1) {
                ParseEntry obj = (ParseEntry)arraylist.get(i);
                ParsedEntry parsedentry = null;
                try {
                    if (false) {
                        throw (ProtoParseException) null;
                    }
                    parsedentry = new ParsedEntry(obj);
                }
                catch(ProtoParseException ex) {
                }
                second = parsedentry;
            }
        }
    }

    /**
     * Reports the camera's maximum digital zoom. When the key is absent, 1.0 is used, and a zero
     * value is also replaced by 1.0.
     */
    @Override
    public final float getMinScale() {
        CameraMetadata metadata = ((CameraInfoHolder)first).marker;
        CameraCharacteristics.Key<Float> key = CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM;
        key.getClass();
        Object fallback = 1.0F;
        CameraMetadataImpl metadataImpl = (CameraMetadataImpl) metadata;
        metadataImpl.getClass();
        Object value = metadataImpl.get(key);
        Float maxZoom = (Float) (value != null ? value : fallback);
        float f1 = maxZoom;
        if(Math.abs(f1) < Math.ulp(Math.abs(f1)) * 2.0) {
            if(LogUtil.isLoggable(5, "CXCP"))
                Log.w("CXCP", "Invalid max zoom ratio of " + maxZoom + " detected, defaulting to 1.0f");
            return 1.0f;
        }
        return maxZoom;
    }

    @Override
    public final float getMaxScale() {
        return 1.0f;
    }

    /**
     * Completes each pending entry with null, then releases its code. The list is cleared
     * afterwards, all under the lock on first. The size is re-read every pass, so entries added
     * during a completion on the same thread (the monitor is reentrant) are also completed before
     * the clear.
     */
    @Override
    public final void cancel() {
        synchronized(first) {
            ArrayList aarraylist = (ArrayList)second;
            for(int i = 0; i < aarraylist.size(); i++) {
                PendingEntry pendingentry = (PendingEntry)aarraylist.get(i);
                ErrorCode errorcode = pendingentry.code;
                pendingentry.graph.complete(pendingentry.kind, null);
                errorcode.release();
            }
            ((ArrayList)second).clear();
        }
    }

    /**
     * A null errorcode is rejected before the lock is taken.
     */
    @Override
    public final void deliver(int i, ErrorCode errorcode, CameraGraph cameragraph) {
        errorcode.getClass();
        synchronized (first) {
            ((ArrayList)second).add(new PendingEntry(i, errorcode, cameragraph));
        }
    }

    /**
     * A link already bound to this owner with a delegate is reused. Otherwise a new link is built
     * on every call.
     */
    @Override
    public final Transform getOrCreateCache(Transform transform) {
        PayloadHolder antiexperiment = (PayloadHolder)first;
        ScopedLink transform1;
        if(transform instanceof ScopedLink)
            transform1 = (ScopedLink) transform;
        else
            transform1 = null;
        if(transform1 != null && transform1.owner == antiexperiment && transform1.delegate != null)
            return transform1;
        OnEditResultListener delist = (OnEditResultListener) antiexperiment.second;
        KeyDescriptorRegistry registry = ((KeyDescriptorRegistry) second).resolveWith((ResolutionScope) delist.holder);
        ScopedLink link = new ScopedLink();
        link.owner = antiexperiment;
        link.delegate = registry;
        return link;
    }

    /**
     * Releases the given code once for every pending entry holding an equal code. The entries
     * themselves stay queued until cancel.
     */
    @Override
    public final void dispatch(ErrorCode errorcode)
    {
        synchronized(first)
        {
            for(Iterator iterator = ((ArrayList)second).iterator(); iterator.hasNext(); )
            {
                PendingEntry pendingentry = (PendingEntry)iterator.next();
                pendingentry.getClass();
                if(Intrinsics.areEqual(pendingentry.code, errorcode))
                    errorcode.release();
            }

        }
    }

    /**
     * The stored list is applied only when it is non-null and non-empty.
     */
    @Override
    public final Object resolveUri(Uri uri, UriContext urlcontext)
            throws ParserException
    {
        ListReducer reducer = (ListReducer)((UriResolver)first).resolveUri(uri, urlcontext);
        List list = (List)second;
        if(list != null && !list.isEmpty())
        {
            return (ListReducer)reducer.apply(list);
        }
        return reducer;
    }


    /**
     * Removing the crop region leaves the request without an explicit crop.
     */
    @Override
    public final RequestResult createAnimator(RequestBuilder requestbuilder) {
        requestbuilder.getClass();
        return requestbuilder.removeParameters(ProtocolHelpers.singletonListOf(CaptureRequest.SCALER_CROP_REGION));
    }

    /**
     * The crop is centred in the sensor active array. Example: a 4000x3000 array at zoom 2 gives a
     * 2000x1500 crop at (1000, 750). Coordinates are truncated to int.
     */
    @Override
    public final RequestResult createAnimatorTo(float zoomRatio, RequestBuilder requestbuilder) {
        requestbuilder.getClass();
        Rect rect = (Rect) second;
        // This test is true only for zero and the smallest subnormal values, so small but valid
        // ratios pass through.
        if (Math.abs(zoomRatio) < Math.ulp(Math.abs(zoomRatio)) * 2.0) {
            if (LogUtil.isLoggable(5, "CXCP"))
                Log.w("CXCP", "ZoomCompat: Invalid zoom ratio of 0.0f passed in, defaulting to 1.0f");
            zoomRatio = 1.0f;
        }
        float f = rect.width() / zoomRatio;
        float f1 = rect.height() / zoomRatio;
        float f2 = (rect.width() - f) * 0.5F;
        float f3 = (rect.height() - f1) * 0.5F;
        Rect rect1 = new Rect((int)f2, (int)f3, (int)(f2 + f), (int)(f3 + f1));
        Map map = Collections.singletonMap(CaptureRequest.SCALER_CROP_REGION, rect1);
        map.getClass();
        return requestbuilder.setParameters(map, TypeDefaults.DEFAULT_NULLABILITY);
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger2 logger = Logger2.INSTANCE;
        logger.getClass();
        LogLevel level = LogLevel.ERROR;
        if (logger.isLoggable(level)) {
            String msg = "[Nimbus] Agora streams error: '" + e.getMessage() + "'";
            Logger2.INSTANCE.log(level, msg, e, e);
        }
        ((HostPostAction) second).invoke();
    }

    /**
     * Only the code "1" counts as success, and only the first element of data is read. A missing
     * key, a bad code or malformed JSON all end in the catch block, which logs the error and runs
     * the same failure action as onFailure.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        String responseData = response.body().text();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            String code = jsonObject.getString("code");
            String encryption_key, encryption_salt;
            int protocol, encryption_mode;

            // failure response
            if (!(Intrinsics.areEqual(code, "1"))) {
                Exception exc = new Exception("Error: " + code);
                throw exc;
            }

            // parse the response
            JSONArray dataArray = jsonObject.getJSONArray("data");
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
            ParamsHolder paramsHolder = new ParamsHolder(protocol, encryption_mode, channel, encryption_key, encryption_salt);

            ((ChannelCallback) this.first).onParams(paramsHolder);
        } catch (Exception e) {
            Logger2 logger = Logger2.INSTANCE;
            logger.getClass();
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String msg = "[Nimbus] Agora parse error: '" + e.getMessage() + "'";
                Logger2.INSTANCE.log(level, msg, e, e);
            }
            ((HostPostAction)this.second).invoke();
        }
    }

    /**
     * Tag 14 prints one row per cell as index, total and span, with blank columns for empty rows.
     * Tag 28 prints the polynomial from the highest degree down, skipping zero terms and
     * coefficients of 1 except in the constant term, e.g. {3,0,1} gives "3x^2 + 1".
     */
    @Override
    public String toString() {
        switch(tag) {
        case 14:
            try (Formatter formatter = new Formatter()) {
                int j = 0;
                Cell[] cells = (Cell[])second;
                for(int i = 0; i < cells.length; i++)
                {
                    Cell cell = cells[i];
                    if(cell == null)
                    {
                        formatter.format("%3d:    |   %n", new Object[] {
                                Integer.valueOf(j)
                            });
                        j++;
                    } else
                    {
                        formatter.format("%3d: %3d|%3d%n", new Object[] {
                                Integer.valueOf(j), Integer.valueOf(cell.total), Integer.valueOf(cell.span)
                            });
                        j++;
                    }
                }

                return formatter.toString();
            }
        case 28:
            StringBuilder stringbuilder = new StringBuilder(getDegree() << 3);
            for(int k = getDegree(); k >= 0; k--)
            {
                int i1 = getCoefficient(k);
                if(i1 == 0)
                    continue;
                if(i1 < 0)
                {
                    stringbuilder.append(" - ");
                    i1 = -i1;
                } else
                if(stringbuilder.length() > 0)
                    stringbuilder.append(" + ");
                if(k == 0 || i1 != 1)
                    stringbuilder.append(i1);
                if(k != 0)
                    if(k == 1)
                        stringbuilder.append('x');
                    else
                        stringbuilder.append("x^").append(k);
            }

            return stringbuilder.toString();
        default:
            return super.toString();
        }
    }

    /**
     * Drops both references. Any later method that casts the slots fails.
     */
    public final void clearFields() {
        first = null;
        second = null;
    }
}
