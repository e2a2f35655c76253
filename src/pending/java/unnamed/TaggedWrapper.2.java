// The rest of TaggedWrapper: library internals merged into it (kotlin-reflect's annotation loader and class-data finder over kotlin metadata, protobuf's extension field writer, ZXing's Reed-Solomon polynomial); not built.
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
    }
