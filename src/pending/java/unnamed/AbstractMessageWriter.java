/*
 * A base class that holds a single untyped target. Each constructor picks its type: a service
 * holder, a weak view reference, ad request data, a string list, a concurrent map, a timeline
 * state or a filter request. The concrete methods each cast target to the type they expect. A
 * caller must therefore use only the methods that match the constructor it used, or a
 * ClassCastException follows. The abstract write, size and buffer methods are left to subclasses,
 * and checkWriteCount depends on a subclass overriding getSpaceLeft.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractMessageWriter implements ValueSink, SessionCallbacks, BundleCallbacks {
    /**
     * Set by the constructor, or replaced by setListener. The no-argument constructor leaves it
     * null.
     */
    public Object target;

    public AbstractMessageWriter() {
    }

    public AbstractMessageWriter(ServiceHolder service) {
        this.target = service;
    }

    public abstract int getFixed32Size();

    public abstract void writeFixed64Raw(long value) throws IOException;

    public abstract void writeInt32(int fieldNumber, int value) throws IOException;

    public abstract void writeUInt32(int fieldNumber, int value) throws IOException;

    public abstract void writeGroup(CameraControl gameObject);

    public abstract ConfigResponse getTypeAdapter();

    public abstract void flushBuffer();

    public abstract void writeRawMessage(SerializableMessage message) throws IOException;

    public abstract int getPosition();

    public abstract void writeRawByte(byte value) throws IOException;

    public abstract void writeMessage(int n, ByteStringHolder enumDescriptor) throws IOException;

    public abstract void writeRawVarint32(int value) throws IOException;

    public abstract void writeStringNoTag(String value) throws IOException;

    public abstract void writeMessageNoTag(ByteStringHolder enumDescriptor) throws IOException;

    public abstract void writeFixed64(int fieldNumber, long value) throws IOException;

    public abstract int getBytesUntilLimit();

    public abstract void writeLength(int length) throws IOException;

    public abstract void writeString(int fieldNumber, String value) throws IOException;

    public abstract void writeRawVarint64(long value) throws IOException;

    public abstract boolean hasRemaining();

    public abstract void writeInt64(int wireType, long value);

    public abstract void writeTag(int wireType) throws IOException;

    public abstract void writeBool(int wireType, boolean value) throws IOException;

    public abstract void writeEnum(int wireType, int value) throws IOException;

    public abstract void writeSInt64(int wireType, long value) throws IOException;

    public abstract void writeRawBytes(int offset, int length, byte[] array) throws IOException;

    public abstract void writeBytes(int wireType, byte[] value) throws IOException;

    public abstract void clearBuffer();

    public abstract Object createNewValue();

    public abstract void writeSInt32(int wireType, int value) throws IOException;

    /**
     * These three overrides are final: getNothing returns null, and onAttach and onDetach do
     * nothing, so subclasses cannot change this.
     */
    @Override
    public final SessionResult getNothing(SessionKey key) {
        return null;
    }

    @Override
    public final void onAttach(SessionKey key, SessionContext context) {
    }

    @Override
    public final void onDetach(SessionHandle handle) {
    }

    /**
     * These three state callbacks forward to the ServiceHolder passed to the constructor, and fail
     * with a ClassCastException for any other target.
     */
    @Override
    public void onRestoreState(Bundle state) {
        ((ServiceHolder)this.target).onRestoreState(state);
    }

    @Override
    public void onSaveState(Bundle state) {
        ((ServiceHolder)this.target).onSaveState(state);
    }

    @Override
    public void onCreateState(Bundle state) {
        ((ServiceHolder)this.target).onCreateState(state);
    }

    /**
     * The view is held only weakly, so this object does not keep it from being garbage collected.
     */
    public AbstractMessageWriter(View view) {
        this.target = new WeakReference<View>(view);
    }

    /**
     * Picks the target from n. Value 4 gives the string list used by add2 and flush, 5 gives the
     * default settings, 6 gives the concurrent map used by getOrCreate and addValue, and 9 gives a
     * TimelineState. Any other value, such as 0, gives AdRequestData.
     */
    public AbstractMessageWriter(byte n) {
        switch (n) {
            default:
                final AdRequestData first = new AdRequestData();
                this.target = first;
                // This is the same device id that addAdMobExtras can later remove.
                first.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
                return;
            case 4:
                this.target = new ArrayList<String>();
                return;
            case 5:
                this.target = HiChipUtils.createDefaultSettings();
                return;
            case 6:
                this.target = new ConcurrentHashMap<>();
                return;
            case 9:
                this.target = new TimelineState();
                return;
        }
    }


    /**
     * Always throws. With n == 1 it throws an IllegalStateException with the null-return message,
     * as getAnnotations uses. Any other n, such as the constructor's 0, throws an
     * IllegalArgumentException naming the "annotations" parameter.
     */
    public static void throwNullArgument(int n) {
        java.lang.String format = java.lang.String.format(
                n != 1 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"	: "@NotNull method %s.%s must not return null"
                , n != 1 ? "annotations" : "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl"
                , n != 1 ? "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl" : "getAnnotations"
                , n != 1 ? "<init>" : "getAnnotations"
        );

        final RuntimeException e;

        if(n==1){
            e = new IllegalStateException(format);
        }else {
            e = new IllegalArgumentException(format);
        }

        throw e;
    }

    /**
     * Adds the value to the collected list if it is a String.
     */
    @Override
    public final void add2(Object value) {

        // Values that are not Strings, including null, are ignored. The target must be the list
        // made for n == 4.
        if (value instanceof String)
            ((ArrayList<String>) target).add((String) value);
    }

    public abstract void setUrls(String[] urls);

    @Override
    public final void flush() {
        // Passes a copy of the strings collected so far. The list is not cleared, so a later flush
        // includes the earlier values again.
        String[] chosen = ((ArrayList<String>) target).toArray(new String[0]);
        setUrls(chosen);
    }

    public void checkKey(String key) {
        // No validation by default; subclasses may override.
    }

    public void checkValue(String value) {
        // No validation by default; subclasses may override.
    }

    public AbstractMessageWriter self() {
        return this;
    }

    /**
     * A null argument throws before target is assigned.
     */
    public AbstractMessageWriter(FilterRequest annotations) {
        if (annotations == null) {
            throwNullArgument(0);
        }
        this.target = annotations;
    }

    /**
     * Target can still be null here through the no-argument constructor, which triggers the
     * IllegalStateException path.
     */
    @Override
    public FilterRequest getAnnotations() {
        FilterRequest annotations = (FilterRequest) target;
        if (annotations == null) {
            throwNullArgument(1);
        }
        return annotations;
    }

    /**
     * Returns quietly only when the space left is exactly zero. For example, 3 left fails with
     * "Did not write as much data as expected.", and -2 fails with "Wrote more data than
     * expected.". The base getSpaceLeft throws, so a subclass must override it.
     */
    public void checkWriteCount() {
        if (getSpaceLeft() <= 0) {
            if (getSpaceLeft() >= 0) {
                return;
            }
            Preconditions.fail("Wrote more data than expected.");
            return;
        }
        Preconditions.fail("Did not write as much data as expected.");
    }

    public int getSpaceLeft() {
        throw new UnsupportedOperationException("spaceLeft() can only be called on CodedOutputStreams that are writing to a flat array or ByteBuffer.");
    }

    /**
     * The fast path returns a value already in the map. Otherwise putIfAbsent decides a race: only
     * the thread whose value was stored clears PLACEHOLDER entries in list, and the others return
     * the stored value and drop their own. ConcurrentHashMap rejects null keys and values, so key
     * and createNewValue's result must be non-null.
     */
    public final Object getOrCreate(CacheKey key, AppUtils list) {
        ConcurrentHashMap map = (ConcurrentHashMap) this.target;
        Object existing = map.get(key);
        if (existing != null) {
            return existing;
        } else {
            Object created = createNewValue();
            Object previous = map.putIfAbsent(key, created);
            if (previous == null) {
                int index = 0;

                // The count is read once before the loop, so items added to list during the loop
                // are not checked.
                for (int count = list.count(); index < count; ++index) {
                    if (ValueMarkers.PLACEHOLDER.equals(list.itemAt(index))) {
                        list.resetAt(index);
                    }
                }

                return created;
            } else {
                return previous;
            }
        }
    }

    /**
     * Replaces the whole list. Null or empty entries are logged and skipped, so ["a", "", "b"]
     * keeps ["a", "b"].
     */
    public final void setNeighboringContentUrls(ArrayList<String> neighboringContentUrls) {
        ArrayList<String> urls = ((AdRequestData) target).neighboringContentUrls;
        urls.clear();
        for (String adUrl : neighboringContentUrls) {
            if (TextUtils.isEmpty(adUrl)) {
                AdLog.log("neighboring content URL should not be null or empty");
            } else {
                urls.add(adUrl);
            }
        }
    }

    public final void putCustomTargeting(String key, String value) {
        // A comma is only logged; the value is still stored below.
        if (!TextUtils.isEmpty(value) && value.contains(",")) {
            int length = value.length();
            AdLog.log(new StringBuilder(length + 108).append("Value ").append(value)
                    .append(" contains invalid character ',' (comma). The server will parse it as a list of comma-separated values.")
                    .toString());
        }
        ((AdRequestData) target).customTargeting.putString(key, value);
    }

    public final AbstractMessageWriter addAdMobExtras(Bundle bundle) {
        AdRequestData requestData = (AdRequestData) target;
        requestData.networkExtras.putBundle(AdMobAdapter.class.getName(), bundle);
        // The class comparison is between AdMobAdapter and itself, so the "_emulatorLiveAds" flag
        // alone decides whether the test device id from the default constructor is removed.
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
            requestData.testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
        return self();
    }

    /**
     * The value is checked before the key, and checkKey runs only when a key gets its first list,
     * so repeated keys are checked once. Duplicate values are all kept.
     */
    public final void addValue(String key, String value) {
        checkValue(value);
        Map map = (Map) target;
        List list = (List) map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            checkKey(key);
            map.put(key, list);
        }
        list.add(value);
    }

    /**
     * The key's list is created and checked first, and then every value is checked before any is
     * added. A failing value check therefore adds no values but can leave an empty list under the
     * key. The values are iterated twice, so values must support repeated iteration.
     */
    public final void addValues(String key, Iterable values) {
        Map map = (Map) target;
        List list = (List) map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            checkKey(key);
            map.put(key, list);
        }
        for (String value : (Iterable<String>) values) {
            checkValue(value);
        }
        CollectionUtil.addAll(list, values);
    }

    public String getStyleClassName() {
        return "androidx.core.app.NotificationCompat$BigPictureStyle";
    }

    /**
     * The identity check keeps setStyle from being called again for the builder already stored.
     */
    public final void setListener(NotificationBuilder builder) {
        if (((NotificationBuilder) target) != builder) {
            target = builder;
            builder.setStyle(this);
        }
    }

    /**
     * The limit is inclusive: a 512-character URL is stored, while 513 throws with "Provided
     * length was 513".
     */
    public final void setContentUrl(String contentUrl) {
        MediaUtils2.checkNotNull(contentUrl, "Content URL must be non-null.");
        MediaUtils2.checkNotEmpty(contentUrl, "Content URL must be non-empty.");
        int length = contentUrl.length();
        Object[] args = new Object[]{Integer.valueOf(512), Integer.valueOf(contentUrl.length())};
        if (length > 512) {
            throw new IllegalArgumentException(String.format("Content URL must not exceed %d in length.  Provided length was %d.", args));
        }
        ((AdRequestData) this.target).contentUrl = contentUrl;
    }

}
