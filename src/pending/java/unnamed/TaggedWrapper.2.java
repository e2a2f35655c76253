// The rest of TaggedWrapper: library internals merged into it (kotlin-reflect's annotation loader and class-data finder over kotlin metadata, protobuf's extension field writer, ZXing's Reed-Solomon polynomial; CameraX zoom/capture callbacks, emoji2 text helpers, media3 format snapshots and extractors, GridLayout cell table, Crashlytics cache and the other constructors); not built.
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
public class TaggedWrapper implements ZoomSource, CancelHandler, AnnotationLoader, AnnotationSource, AnimationSpec, Transformer2, UriResolver, FrameCallback3, ProtoResolver, ContextResolver {
    /**
     * Polynomial over the given field, with coefficients stored highest degree first. An empty
     * array is rejected. If the failure helper ever returns, the throw null still stops
     * construction.
     */
    public TaggedWrapper(GaloisField galoisfield, int ai[]) {
        tag = (byte)28;
        if(ai.length == 0) {
            CrashTransportHelper.failIllegalArgument();
            throw null;
        }
        first = galoisfield;
        int i = ai.length;
        // Leading zeros are stripped so that ai[0] is nonzero unless the polynomial is zero, which
        // is stored as {0}. isZero and getDegree rely on this. Example: {0,0,3,1} becomes {3,1}
        // (degree 1), and {0,0} becomes {0}. When nothing is stripped, the caller's array is kept
        // itself, not copied.
        int j = 0;
        // leading zero coefficients are stripped
        if(i <= 1 || ai[0] != 0)
            second = ai;
        else
        {
            while(j < i && ai[j] == 0)
                j++;
            if(j == i)
                second = new int[] {
                    0
                };
            else
            {
                second = new int[i - j];
                System.arraycopy(ai, j, second, 0, ((int[])second).length);
            }
        }
    }
    /**
     * Evaluates the polynomial at i using the field's add and multiply. For 0 it returns the
     * constant term, and for 1 it returns the sum of all coefficients.
     */
    public final int evaluateAt(int i)
    {
        GaloisField galoisfield = (GaloisField)first;
        int ai[] = (int[])second;
        if(i == 0)
            return getCoefficient(0);
        int j = 0;
        int k = 1;
        int l;
        int i1;
        if(i == 1)
        {
            l = ai.length;
            for(i1 = 0; i1 < l; i1++)
                j = galoisfield.add(j, ai[i1]);
        } else
        {
            // Horner's rule, highest coefficient first. Example: {2,3} (2x + 3) at 5 gives
            // add(multiply(5, 2), 3).
            i1 = ai.length;
            l = ai[0];
            for(; k < i1; k++)
                l = galoisfield.add(galoisfield.multiply(i, l), ai[k]);
            j = l;
        }
        return j;
    }
    /**
     * Returns the coefficient of x^i. Since storage is highest first, i = 0 is the last element.
     * An i above the degree throws ArrayIndexOutOfBoundsException.
     */
    public final int getCoefficient(int i) {
        int ai[] = (int[])second;
        return ai[(ai.length - 1) - i];
    }
    public final int getDegree() {
        return ((int[])second).length - 1;
    }
    /**
     * Correct only because the constructor strips leading zeros. ai[0] is 0 only for {0}.
     */
    public final boolean isZero() {
        return ((int[])second)[0] == 0;
    }
    /**
     * A non-empty primary list wins. Otherwise the extension list is used, or an empty list if
     * that is null. nameresolver is null-checked per element, so a null resolver goes unnoticed
     * when the chosen list is empty.
     */
    public final ArrayList resolveAll(List list, List list1, NameResolver nameresolver) {
        List list2;
        if (list.isEmpty()) {
            if (list1 == null) {
                list2 = EmptyList.INSTANCE;
            } else {
                list2 = list1;
            }
        } else {
            list2 = list;
        }

        ArrayList arraylist = new ArrayList(CollectionUtils2.sizeOrDefault(list2, 10));
        Iterator iterator = list2.iterator();
        while (iterator.hasNext()) {
            OptionList nullablejavalangannotation = (OptionList)iterator.next();
            nullablejavalangannotation.getClass();
            nameresolver.getClass();
            arraylist.add(((PayloadHolder)second).resolveAnnotation(nullablejavalangannotation, nameresolver));
        }
        return arraylist;
    }
    /**
     * Multiplying by 0 returns the field's shared zero, and by 1 returns this instance itself. Any
     * other value builds a new polynomial.
     */
    public final TaggedWrapper scale(int i) {
        int ai[] = (int[])second;
        GaloisField galoisfield = (GaloisField)first;
        if (i == 0)
            return galoisfield.zero;
        if (i == 1)
            return this;
        int j = ai.length;
        int ai1[] = new int[j];
        for (int k = 0; k < j; k++)
            ai1[k] = galoisfield.multiply(ai[k], i);
        return new TaggedWrapper(galoisfield, ai1);
    }
    /**
     * Schoolbook product. The result has l + i1 - 1 coefficients, e.g. degree 1 times degree 2
     * gives 4 coefficients (degree 3). If either factor is zero, the field's shared zero is
     * returned.
     */
    public final TaggedWrapper multiply(TaggedWrapper taggedwrapper)
    {
        GaloisField galoisfield = (GaloisField)first;
        if(galoisfield.equals((GaloisField)taggedwrapper.first))
        {
            if(isZero() || taggedwrapper.isZero())
                return galoisfield.zero;
            int ai[] = (int[])second;
            int l = ai.length;
            int ai1[] = (int[])taggedwrapper.second;
            int i1 = ai1.length;
            int ai2[] = new int[(l + i1) - 1];
            for(int j = 0; j < l; j++)
            {
                int i = ai[j];
                for(int k = 0; k < i1; k++)
                    ai2[j + k] = galoisfield.add(ai2[j + k], galoisfield.multiply(i, ai1[k]));

            }

            return new TaggedWrapper(galoisfield, ai2);
        } else
        {
            Preconditions.failFieldMismatch("ModulusPolys do not have same ModulusGF field");
            return null;
        }
    }
    /**
     * Subtraction is implemented as adding the negated operand.
     */
    public final TaggedWrapper subtract(TaggedWrapper taggedwrapper)
    {
        if(((GaloisField)first).equals((GaloisField)taggedwrapper.first))
        {
            if(taggedwrapper.isZero())
                return this;
            int ai[] = (int[])taggedwrapper.second;
            int j = ai.length;
            int ai1[] = new int[j];
            for(int i = 0; i < j; i++) {
                GaloisField galoisfield = (GaloisField)taggedwrapper.first;
                galoisfield.getClass();
                // negate the coefficient modulo 929
                ai1[i] = (929 - ai[i]) % 929;
            }

            return add3(new TaggedWrapper((GaloisField)taggedwrapper.first, ai1));
        } else
        {
            Preconditions.failFieldMismatch("ModulusPolys do not have same ModulusGF field");
            return null;
        }
    }
    /**
     * Writes every pending extension field whose number is below i, in the field map's iteration
     * order, and advances the cursor after each one. The first field with a number of i or more
     * stays in second, so the next call resumes there. A null second means the map is exhausted.
     */
    public final void writeFieldsUpTo(int i, CodedOutputStream codedoutputstream) {
        Iterator iterator = (Iterator)first;
        while(true) {
            Map.Entry entry = (Map.Entry)second;
            if(entry == null || ((FieldKey)entry.getKey()).number >= i)
                return;
            FieldKey fk = (FieldKey)((Map.Entry)second).getKey();
            Object obj = ((Map.Entry)second).getValue();
            FieldType fieldtype = fk.type;
            int j = fk.number;
            if(!fk.repeated) {
                // A group is framed by a start-group tag (wire type 3) and an end-group tag (wire
                // type 4) with the same field number around the nested message.
                if(fieldtype == FieldType.GROUP) {
                    MessageLite messagelite = (MessageLite)obj;
                    codedoutputstream.writeTag(j, 3);
                    messagelite.writeTo(codedoutputstream);
                    codedoutputstream.writeTag(j, 4);
                } else {
                    codedoutputstream.writeTag(j, fieldtype.wireType);
                    MessageFieldSet.writeField(codedoutputstream, fieldtype, obj);
                }
            } else if(fieldtype == FieldType.GROUP) {
                Iterator iterator1 = ((List)obj).iterator();
                while(iterator1.hasNext()){
                    MessageLite messagelite = (MessageLite)iterator1.next();
                    codedoutputstream.writeTag(j, 3);
                    messagelite.writeTo(codedoutputstream);
                    codedoutputstream.writeTag(j, 4);
                }

            } else {
                // Repeated non-group values are written one tag per element, not as a packed run.
                Iterator iterator2 = ((List)obj).iterator();
                while(iterator2.hasNext()){
                    obj = iterator2.next();
                    codedoutputstream.writeTag(j, fieldtype.wireType);
                    MessageFieldSet.writeField(codedoutputstream, fieldtype, obj);
                }

            }
            if(iterator.hasNext())
                second = (Map.Entry)iterator.next();
            else
                second = null;
        }
    }
    @Override
    public final Object loadFunctionAnnotations(ResolutionContext resolutioncontext, PropertyProto propertyproto, AnnotationSet annotationset) {
        ArgumentValueProto valueproto = (ArgumentValueProto) AppUtils.getFieldIfSet(propertyproto, ((ResourcesHolder)first).annotationTable);
        if (valueproto == null) {
            return null;
        }
        return ((PayloadHolder)second).createArgumentValue(annotationset, valueproto, (NameResolver)resolutioncontext.resolver);
    }
    /**
     * i = 0 is rejected. For properties, kind 1 reads the property annotations, 2 the getter
     * annotations and 3 the setter annotations. Any other kind fails.
     */
    @Override
    public final List loadCallableAnnotations(ResolutionContext resolutioncontext, MessageLite message, int i) {
        ResourcesHolder resourcesholder = (ResourcesHolder)first;
        NameResolver nameresolver = (NameResolver)resolutioncontext.resolver;
        if (i == 0)
            throw null;
        if (message instanceof ConstructorMessage) {
            ConstructorMessage constructormessage = (ConstructorMessage)message;
            List list = constructormessage.annotationList;
            list.getClass();
            return resolveAll(list, (List) constructormessage.getExtension(resourcesholder.constructorMessageAnnotation), nameresolver);
        }
        if (message instanceof ProtoFunctionProto) {
            ProtoFunctionProto functionproto = (ProtoFunctionProto)message;
            List list = functionproto.annotationList;
            list.getClass();
            return resolveAll(list, (List) functionproto.getExtension(resourcesholder.functionAnnotation), nameresolver);
        }
        if (message instanceof PropertyProto) {
            int j = MessageTypes.kindOf(i);
            if (j != 1) {
                if (j != 2) {
                    if (j == 3) {
                        PropertyProto proto = (PropertyProto)message;
                        List list = proto.setterAnnotationList;
                        list.getClass();
                        return resolveAll(list, (List) proto.getExtension(resourcesholder.propertySetterAnnotation), nameresolver);
                    }
                    Preconditions.failUnsupportedKind("Unsupported callable kind with property proto");
                    return null;
                }
                PropertyProto proto = (PropertyProto)message;
                List list = proto.getterAnnotationList;
                list.getClass();
                return resolveAll(list, (List) proto.getExtension(resourcesholder.propertyGetterAnnotation), nameresolver);
            }
            PropertyProto proto = (PropertyProto)message;
            List list = proto.annotationList;
            list.getClass();
            return resolveAll(list, (List) proto.getExtension(resourcesholder.propertyAnnotation), nameresolver);
        }
        SwitchDispatcher.failUnknown(message, "Unknown message: ");
        return null;
    }
    @Override
    public final List loadPropertyAnnotations(ResolutionContext resolutioncontext, PropertyProto propertyproto) {
        List list = propertyproto.backingFieldAnnotationList;
        list.getClass();
        return resolveAll(list, null, (NameResolver) resolutioncontext.resolver);
    }
    @Override
    public final ArrayList loadConstructorAnnotations(ConstructorProto constructorproto,
                                                      NameResolver nameresolver)
    {
        constructorproto.getClass();
        nameresolver.getClass();
        List list = constructorproto.annotationList;
        list.getClass();
        return resolveAll(list,
                (List)constructorproto.getExtension(((ResourcesHolder)first).constructorProtoAnnotation), nameresolver);
    }
    @Override
    public final ArrayList loadTypeAliasAnnotations(TypeAliasProto typealiasproto,
                                            NameResolver nameresolver)
    {
        typealiasproto.getClass();
        nameresolver.getClass();
        List list = typealiasproto.annotationList;
        list.getClass();
        return resolveAll(list,
                (List)typealiasproto.getExtension(((ResourcesHolder)first).typeAliasAnnotation), nameresolver);
    }
    @Override
    public final ClassData findClassById(ClassIdentifier classId) {
        classId.getClass();
        OnEditResultListener delist = (OnEditResultListener) first;
        ModuleRegistry moduleRegistry = (ModuleRegistry) second;
        ((AppHelper) moduleRegistry.getProvider().settings).getClass();
        ClassResource classResource = ByteUtils2.resolveEntry(delist, classId, ClassResolverKt.DEFAULT_RESOLVER);
        if (classResource == null) {
            return null;
        }
        TypeMapper.mapType(classResource.type).equals(classId);
        return moduleRegistry.createClassData(classResource);
    }
    @Override
    public final List loadEnumEntryAnnotations(ResolutionContext resolutioncontext, EnumProto enumproto) {
        resolutioncontext.getClass();
        List list = enumproto.annotationList;
        list.getClass();
        return resolveAll(list, (List)enumproto.getExtension(((ResourcesHolder)first).enumEntryAnnotation), (NameResolver)resolutioncontext.resolver);
    }
    /**
     * Property kinds 1 to 3 all read the same receiverAnnotationList.
     */
    @Override
    public final List loadReceiverAnnotations(ResolutionContext resolutioncontext, MessageLite message, int i) {
        NameResolver nameresolver = (NameResolver)resolutioncontext.resolver;
        if (i == 0)
            throw null;
        if (message instanceof ProtoFunctionProto) {
            List list = ((ProtoFunctionProto)message).receiverAnnotationList;
            list.getClass();
            return resolveAll(list, null, nameresolver);
        }
        if (message instanceof PropertyProto) {
            int j = MessageTypes.kindOf(i);
            if (j != 1 && j != 2 && j != 3) {
                throw new IllegalStateException("Unsupported callable kind with property proto for receiver annotations: "
                        .concat(i == 1 ? "FUNCTION" : i == 2 ? "PROPERTY" : i == 3 ? "PROPERTY_GETTER" : i == 4 ? "PROPERTY_SETTER" : "null").toString());
            }
            List list = ((PropertyProto)message).receiverAnnotationList;
            list.getClass();
            return resolveAll(list, null, nameresolver);
        }
        SwitchDispatcher.failUnknown(message, "Unknown message: ");
        return null;
    }
    @Override
    public final List loadValueParameterAnnotations(ProtoRequest protorequest) {
        protorequest.getClass();
        ClassProto classproto = protorequest.proto;
        List list = classproto.annotationList;
        list.getClass();
        return resolveAll(list, (List)classproto.getExtension(((ResourcesHolder)first).classAnnotation), (NameResolver)protorequest.resolver);
    }
    @Override
    public final List loadTypeParameterAnnotations(ResolutionContext resolutioncontext, MessageLite message, int i, int j,
            ItemMessage typeparameterproto)
    {
        if (i == 0)
            throw null;
        typeparameterproto.getClass();
        List list = typeparameterproto.annotationList;
        list.getClass();
        return resolveAll(list, (List)typeparameterproto.getExtension(((ResourcesHolder)first).itemAnnotation),
                (NameResolver)resolutioncontext.resolver);
    }
    /**
     * A missing type parameter or a null result becomes the shared empty list.
     */
    @Override
    public final List loadTypeAnnotationsOrEmpty(ResolutionContext resolutioncontext, MessageLite message, int i, int j, ItemMessage typeparameterproto) {
        List list;
        if(i == 0)
            throw null;
        if(typeparameterproto != null)
            list = loadTypeParameterAnnotations(resolutioncontext, message, i, j, typeparameterproto);
        else
            list = null;
        if(list == null)
            list = EmptyList.INSTANCE;
        return list;
    }
    @Override
    public final Object loadDelegateAnnotations(ResolutionContext resolutioncontext, PropertyProto propertyproto, AnnotationSet annotationset) { return null; }
    @Override
    public final List loadPropertyDelegateAnnotations(ResolutionContext resolutioncontext, PropertyProto propertyproto) {
        List list = propertyproto.delegateFieldAnnotationList;
        list.getClass();
        return resolveAll(list, null, (NameResolver) resolutioncontext.resolver);
    }
    /**
     * Sum of two polynomials over the same field. If either one is zero, the other operand itself
     * is returned.
     */
    public final TaggedWrapper add3(TaggedWrapper taggedwrapper)
    {
        GaloisField galoisfield = (GaloisField)first;
        if(galoisfield.equals((GaloisField)taggedwrapper.first))
        {
            if(isZero())
                return taggedwrapper;
            if(taggedwrapper.isZero())
                return this;
            int ai[] = (int[])second;
            int ai1[] = (int[])taggedwrapper.second;
            // ai becomes the longer array. Because coefficients are stored highest first, the
            // shorter one is aligned at the low-order end. Example: {1,2,3} + {4,5} gives offset 1
            // and {1, 2+4, 3+5}. Any leading zero in the result is stripped by the constructor.
            if(ai.length <= ai1.length)
            {
                int ai2[] = ai1;
                ai1 = ai;
                ai = ai2;
            }
            int ai3[] = new int[ai.length];
            int j = ai.length - ai1.length;
            System.arraycopy(ai, 0, ai3, 0, j);
            for(int i = j; i < ai.length; i++)
                ai3[i] = galoisfield.add(ai1[i - j], ai[i]);

            return new TaggedWrapper(galoisfield, ai3);
        } else
        {
            Preconditions.failFieldMismatch("ModulusPolys do not have same ModulusGF field");
            return null;
        }
    }
}
// ---- TaggedWrapper.java, lines 571-612 ----
    /**
     * A false token deletes the cached files in the main directory that match the filter, plus
     * everything in the fatal, non-fatal and ANR directories. It then completes reportAction and
     * returns an already completed task. A true token signals sending and continues on the worker
     * executor. A null token fails on unboxing.
     */
    @Override
    public final AsyncResult handleCachedReports(Object obj)
    {
        Boolean sendData = (Boolean) obj;
        CrashController controller = (CrashController) second;
        if (!sendData)
        {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
            }
            FileStore fileStore = controller.fileStore;
            FileNameFilter filter = CrashController.FILTER;
            for (File file : (List<File>) FileStore.asList(((File) fileStore.directory).listFiles(filter))) {
                file.delete();
            }

            FileStore reportFiles = controller.reportManager.reportStore.files;
            FileDeleter.deleteAll(FileStore.asList(((File) reportFiles.fatalDir).listFiles()));
            FileDeleter.deleteAll(FileStore.asList(((File) reportFiles.nonFatalDir).listFiles()));
            FileDeleter.deleteAll(FileStore.asList(((File) reportFiles.anrDir).listFiles()));

            controller.reportAction.trySetResult(null);
            return TaskNetwork.completed(null);
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
        }
        boolean booleanValue = sendData;
        CollectionState dataCollection = controller.dataCollection;
        if (booleanValue) {
            ((TaskSource) dataCollection.sendSignal).trySetResult(null);
            return ((AsyncResult)first).continueWithTask((SerialExecutor2) controller.worker.executor, new RunnableAutoClose(this, (byte) 7));
        }
        Preconditions.failUnsupportedKind("An invalid data collection token was used.");
        return null;
        public static final TapoStreamUtils DEFAULT_KIND = new TapoStreamUtils((byte) 7);
    /**
     * Only tag is set, and first and second stay null.
     */
    public TaggedWrapper(byte tag, boolean flag) {
        this.tag = tag;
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
