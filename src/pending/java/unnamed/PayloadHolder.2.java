// The rest of PayloadHolder: library internals merged into it (kotlin-metadata annotation deserializer, CameraX quirk marker, ZXing detector grid, Firebase installations lock/crashlytics marker/datastore/CCT backend, ConstraintLayout constraint-set parser, gradient colour lists, fragment animator cancel, font callbacks, Guava cache builder, toStringHelper, media3 chunk output); not built.
package unnamed;

import kotlin.coroutines.CoroutineContext;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import android.animation.Animator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.camera.camera2.compat.quirk.DngCreatorSizeMismatchQuirk;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalralix.dvr.activity.LoginWyzeActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.protocols.wyze.WyzeLogin;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.material.loadingindicator.LoadingIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * kind selects how first and second are typed. Methods cast them without checking kind, so calling
 * a method meant for another kind throws ClassCastException.
 */
public class PayloadHolder implements ProgressListener, CancelListener, Callback, InstanceProvider {
   public static final StoreSerializer DEFAULT_SERIALIZER = new StoreSerializer();
   /**
    * params.value must be a BigInteger.
    */
   public PayloadHolder(NumberField field, KeyParameters params) {
      this.kind = 21;
      this.first = params;
      this.second = new FieldWrapper(field.fromBigInteger((BigInteger) params.value), (byte) 22);
   }
   public PayloadHolder(Object value, byte kind) {
      this.kind = kind;
      this.first = value;
      this.second = null;
   }
   /**
    * Collects "name=value" strings for toString, which prints them after the owner's simple class
    * name.
    */
   public PayloadHolder(Object owner) {
      this.kind = 27;
      this.second = owner;
      this.first = new ArrayList<>();
   }
   public PayloadHolder(Marker4 marker) {
      this.kind = 15;
      this.first = marker;
      this.second = (DngCreatorSizeMismatchQuirk) DeviceQuirkSet.current().get(DngCreatorSizeMismatchQuirk.class);
   }
   public PayloadHolder() {
      this.kind = 8;
      ConfigHolder config = new ConfigHolder();
      config.entries = CollectionUtils.immutableCopy(DefaultEntries.INSTANCE);
      this.first = config;
      this.second = new Wrapper((byte) 8);
   }
   public PayloadHolder(PackageProvider module, FrameRefreshRunnable notFoundClasses) {
      this.kind = 4;
      this.first = module;
      this.second = notFoundClasses;
   }
   public PayloadHolder(BitMatrix image) throws DetectionException {
      this.kind = 14;
      this.first = image;
      this.second = new RectangleDetector(image);
   }
   public PayloadHolder(MultiRoleAdapter adapter) {
      this.kind = 17;
      this.second = new ArrayList<>();
      this.first = adapter;
   }
   public PayloadHolder(ChainOwner owner) {
      this.kind = 29;
      this.second = owner;
   }
   public PayloadHolder(Animator animator) {
      this.kind = 20;
      this.first = animator;
      this.second = null;
   }
   /**
    * positions must hold at least as many items as colors. Elements must be non-null Integer and
    * Float values, else unboxing throws.
    */
   public PayloadHolder(ArrayList colors, ArrayList positions) {
      this.kind = 22;
      int size = colors.size();
      this.first = new int[size];
      this.second = new float[size];

      for (int i = 0; i < size; ++i) {
         ((int[]) this.first)[i] = (Integer) colors.get(i);
         ((float[]) this.second)[i] = (Float) positions.get(i);
      }
   }
   public PayloadHolder(int startColor, int endColor) {
      this.kind = 22;
      this.first = new int[]{startColor, endColor};
      this.second = new float[]{0.0F, 1.0F};
   }
   /**
    * The centre colour sits at 0.5, halfway between the ends.
    */
   public PayloadHolder(int startColor, int centerColor, int endColor) {
      this.kind = 22;
      this.first = new int[]{startColor, centerColor, endColor};
      this.second = new float[]{0.0F, 0.5F, 1.0F};
   }
   public PayloadHolder(byte kind) {
      this.kind = kind;
   }
   public PayloadHolder(ImmutableObjectArrayList items, int[] values) {
      this.kind = 26;
      this.first = DeviceGroup.toList(items);
      this.second = values;
   }
   public PayloadHolder(TaskRunnable3 task, Semaphore semaphore) {
      this.kind = 12;
      this.second = task;
      this.first = semaphore;
   }
   public PayloadHolder(SharedTarget target) {
      this.kind = 5;
      this.second = target;
      this.first = target;
   }
   /**
    * The factory is created once per process under a lock, with a second null check inside.
    * Class.forName loads the class without initialising it, and a failure still installs the
    * factory.
    */
   public PayloadHolder(EditText text) {
      this.kind = 16;
      this.first = text;
      EditTextWatcher watcher = new EditTextWatcher(text);
      this.second = watcher;
      text.addTextChangedListener(watcher);
      if (EditableFactory.instance == null) {
         Object lock = EditableFactory.LOCK;
         synchronized (lock) {
            if (EditableFactory.instance == null) {
               EditableFactory factory = new EditableFactory();
               try {
                  EditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                        EditableFactory.class.getClassLoader());
               } catch (Throwable e) {
               }

               EditableFactory.instance = factory;
            }
         }
      }

      text.setEditableFactory(EditableFactory.instance);
   }
   // Takes an exclusive lock shared between processes; returns null when it cannot be acquired.
   public static PayloadHolder acquireLock(Context context) {
      FileChannel channel = null;
      FileLock lock = null;
      try {
         // Every process opening this file name contends for the same lock. lock() blocks until no
         // other process holds it.
         File file = new File(context.getFilesDir(), "generatefid.lock");
         channel = new RandomAccessFile(file, "rw").getChannel();
         lock = channel.lock();
         // The returned kind 11 holder owns both the channel and the lock, and releaseLock must be
         // called on it.
         return new PayloadHolder(channel, lock, (byte) 11);
      } catch (IOException | Error | OverlappingFileLockException e) {
         Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
         // Partial state is undone in reverse order of acquisition before returning null.
         if (lock != null) {
            try {
               lock.release();
            } catch (IOException ignored) {
            }
         }

         if (channel != null) {
            try {
               channel.close();
            } catch (IOException ignored) {
            }
         }

         return null;
      }
   }
   /**
    * Each coordinate moves one unit away from the reference point; an equal coordinate moves up.
    * For example, (5,5) from (10,2) becomes (4,6).
    */
   public static GridPoint moveAway(GridPoint point, float fromX, float fromY) {
      float x = point.x;
      float y = point.y;
      float newX = x < fromX ? x - 1.0F : x + 1.0F;
      float newY = y < fromY ? y - 1.0F : y + 1.0F;
      return new GridPoint(newX, newY);
   }
   /**
    * Moves 1/(div+1) of the way toward to. For example, (0,0) toward (10,20) with div 4 gives
    * (2,4). div -1 divides by zero and yields infinite or NaN coordinates rather than an
    * exception.
    */
   public static GridPoint shiftPoint(GridPoint point, GridPoint to, int div) {
      float toX = to.x;
      float x = point.x;
      float divisor = (float) (div + 1);
      float toY = to.y;
      float y = point.y;
      return new GridPoint(x + (toX - x) / divisor, y + (toY - y) / divisor);
   }
   @Override
   public void onProgress(int index, float value) {
   }
   /**
    * The builder is sized exactly for name, '=' and the text. A null value is written as "null".
    */
   public final void addValue(Object value, String name) {
      int nameLength = name.length();
      String text = String.valueOf(value);
      int textLength = text.length();
      String entry = StringBuilders.join(name, "=", text, new StringBuilder(nameLength + 1 + textLength));
      ((ArrayList) this.first).add(entry);
   }
   /**
    * createNewFile leaves an existing marker in place without throwing.
    */
   public final void createMarker() {
      String name = (String) this.first;
      try {
         ((FileStore) this.second).fileFor(name).createNewFile();
      } catch (IOException e) {
         Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(name), e);
      }
   }
   /**
    * Arguments stay empty when the proto has none, when the class is an error type or not an
    * annotation class, or when it lacks exactly one constructor. singleOrNull gives null for zero
    * or several.
    */
   public final AnnotationDescriptor deserializeAnnotation(AnnotationProto proto, NameResolver nameResolver) {
      ClassId classId = ClassIdResolver.getClassId(nameResolver, proto.id);
      ClassDescriptor annotationClass = ClassLookup.findClass((PackageProvider) this.first, classId,
            (FrameRefreshRunnable) this.second);
      Map arguments;
      if (proto.arguments.size() != 0 && !ErrorTypes.isError(annotationClass)) {
         if (DescriptorUtils.isKind(annotationClass, ClassKind.ANNOTATION_CLASS)) {
            Collection constructors = annotationClass.getConstructors();
            CallableDescriptor constructor = (ConstructorDescriptor) CollectionExt.singleOrNull(constructors);
            if (constructor != null) {
               Iterable parameters = constructor.getValueParameters();
               int capacity = MapUtils.capacity(IterableUtils.sizeOrDefault(parameters, 10));
               // Capacity never goes below 16 buckets.
               int initialCapacity = capacity < 16 ? 16 : capacity;
               LinkedHashMap parametersByName = new LinkedHashMap<>(initialCapacity);
               for (Object parameter : parameters) {
                  parametersByName.put(((ValueParameterDescriptor) parameter).getName(), parameter);
               }

               Iterable argumentProtos = proto.arguments;
               ArrayList resolved = new ArrayList<>();
               for (ArgumentProto argument : (Iterable<ArgumentProto>) argumentProtos) {
                  VariableDescriptor parameter = (ValueParameterDescriptor) parametersByName
                        .get(Identifier.of(nameResolver.getString(argument.nameId)));
                  Object entry = null;
                  // Arguments whose name matches no constructor parameter are dropped. A name
                  // match with a mismatched value type is kept as an ErrorValue, so the annotation
                  // still carries the argument.
                  if (parameter != null) {
                     Identifier name = Identifier.of(nameResolver.getString(argument.nameId));
                     TypeRef type = parameter.getType();
                     ValueProto value = argument.value;
                     ConstantValue constant = resolveValue(type, value, nameResolver);
                     if (valueMatchesType(constant, type, value)) {
                        entry = constant;
                     }

                     if (entry == null) {
                        String message = "Unexpected argument value: actual type " + value.type + " != expected type "
                              + type;
                        entry = new ErrorValue(message);
                     }

                     entry = new NamedValue(name, entry);
                  }

                  if (entry != null) {
                     resolved.add(entry);
                  }
               }

               arguments = MapUtils.toMap(resolved);
            } else {
               arguments = EmptyMap.INSTANCE;
            }
         } else {
            arguments = EmptyMap.INSTANCE;
         }
      } else {
         arguments = EmptyMap.INSTANCE;
      }

      SimpleType type = annotationClass.getDefaultType();
      SourceElement source = SourceElements.NO_SOURCE;
      return new AnnotationDescriptor(type, arguments, source);
   }
   /**
    * Index 10 is the case that resolveValue turns into a class literal, and 13 the array case.
    * Every other kind must equal the expected type exactly.
    */
   public final boolean valueMatchesType(ConstantValue value, TypeRef expectedType, ValueProto proto) {
      PackageProvider module = (PackageProvider) this.first;
      ValueType type = proto.type;
      int index;
      if (type == null) {
         index = -1;
      } else {
         index = xe.$SwitchMap$unnamed$hv5[type.ordinal()];
      }

      if (index != 10) {
         if (index != 13) {
            return EqualityUtils.areEqual(value.getType(module), expectedType);
         }

         // An array matches only when it has as many elements as the proto and each element
         // matches the element type recursively. A size mismatch or a non-array value fails via
         // Checks.fail.
         if (value instanceof ArrayValue) {
            Object elements = ((ArrayValue) value).value;
            if (((List) elements).size() == proto.arrayElements.size()) {
               TypeRef elementType = module.getBuiltIns().getArrayElementType(expectedType);
               if (elementType != null) {
                  IntRange indices = IndexUtils.indices((Collection) elements);
                  // An empty array matches any array type.
                  if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                     return true;
                  }

                  Iterator iterator = indices.iterator();
                  ConstantValue element;
                  ValueProto elementProto;
                  do {
                     IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                     if (!rangeIterator.hasMore) {
                        return true;
                     }

                     int position = rangeIterator.nextInt();
                     element = (ConstantValue) ((List) elements).get(position);
                     elementProto = (ValueProto) proto.arrayElements.get(position);
                  } while (valueMatchesType(element, elementType, elementProto));
               }

               return false;
            }
         }

         Checks.fail(value, "Deserialized ArrayValue should have the same number of elements as the original array value: ");
         return false;
      }

      ClassifierDescriptor classifier = expectedType.getConstructor().getDeclarationDescriptor();
      ClassDescriptor classDescriptor;
      if (classifier instanceof ClassDescriptor) {
         classDescriptor = (ClassDescriptor) classifier;
      } else {
         classDescriptor = null;
      }

      // For class literals, a classifier that is not a class, such as a type parameter, is
      // accepted. Otherwise it must be the class type itself.
      if (classDescriptor == null) {
         return true;
      }

      return BuiltInChecks.isClass(classDescriptor, ClassNames.CLASS_TYPE);
   }
   /**
    * Builds the backend-name to class-name map on the first call and caches it in second. An empty
    * map is cached too, so a failed metadata lookup is never retried.
    */
   public final CctBackendFactory getBackendFactory(String name) {
      Map backends = (Map) this.second;
      if (backends == null) {
         Context context = (Context) this.first;
         BaseBundle metadata;
         try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
               Log.w("BackendRegistry", "Context has no PackageManager.");
               metadata = null;
            } else {
               // 128 is PackageManager.GET_META_DATA; without it serviceInfo.metaData would not be
               // filled in.
               ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context,
                     TransportBackendDiscovery.class), 128);
               if (serviceInfo != null) {
                  metadata = serviceInfo.metaData;
               } else {
                  Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                  metadata = null;
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
            Log.w("BackendRegistry", "Application info not found.");
            metadata = null;
         }

         if (metadata == null) {
            Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
            backends = Collections.emptyMap();
         } else {
            HashMap found = new HashMap<>();
            for (String key : metadata.keySet()) {
               Object value = metadata.get(key);
               // A key "backend:a.B" with value "cct, x" maps both "cct" and "x" to "a.B". The
               // substring(8) strips the eight-character prefix.
               if (value instanceof String && key.startsWith("backend:")) {
                  // The limit of -1 keeps trailing empty parts, and the empty-name check below
                  // drops them. When two keys list the same name, the one iterated last wins.
                  String[] names = ((String) value).split(",", -1);
                  for (String part : names) {
                     String backendName = part.trim();
                     if (!backendName.isEmpty()) {
                        found.put(backendName, key.substring(8));
                     }
                  }
               }
            }

            backends = found;
         }

         this.second = backends;
      }

      String className = (String) backends.get(name);
      if (className == null) {
         return null;
      }

      // Returns null when the class is missing or cannot be built with its no-argument
      // constructor, so callers must handle a null factory.
      try {
         return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class)
               .getDeclaredConstructor().newInstance();
      } catch (ClassNotFoundException e) {
         Log.w("BackendRegistry", "Class " + className + " is not found.", e);
      } catch (IllegalAccessException e) {
         Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
      } catch (InstantiationException e) {
         Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
      } catch (NoSuchMethodException e) {
         Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
      } catch (InvocationTargetException e) {
         Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
      }

      return null;
   }
   /**
    * Builds a new store on every call from the wrapped context and scheduler.
    */
   @Override
   public final Object get() {
      Context context = (Context) ((Holder) this.first).value;
      CoroutineContext scheduler = (CoroutineContext) ((Holder) this.second).value;
      return StoreFactory.create(StoreSerializer.INSTANCE,
            new TypeAdapterHolder(new DefaultValueFactory((byte) 3), (byte) 20), Scopes.from(scheduler),
            new FileProducer(context, (byte) 4));
   }
   /**
    * Accepts x from 0 to width-1 and y above 0 up to height-1.
    */
   public final boolean isValid(GridPoint point) {
      float x = point.x;
      if (x >= 0.0F) {
         BitMatrix image = (BitMatrix) this.first;
         if (x <= image.width - 1) {
            float y = point.y;
            if (y > 0.0F && y <= image.height - 1) {
               return true;
            }
         }
      }

      return false;
   }
   /**
    * Status 0 delivers the typeface. Any other status goes to the failure callback unchanged, and
    * both run on the executor.
    */
   public final void onFontResult(FontResult result) {
      CallbackExecutor executor = (CallbackExecutor) this.second;
      FontCallback callback = (FontCallback) this.first;
      int status = result.result;
      if (status == 0) {
         Typeface typeface = result.typeface;
         executor.execute(new TypefaceRetrievedTask(callback, typeface, (byte) 2));
         return;
      }

      executor.execute(new FontFailedTask(callback, status, (byte) 1));
   }
   /**
    * Only the first "id" attribute is handled; the method returns right after storing the set.
    * Without an id attribute nothing is stored.
    */
   public final void parseConstraintSet(Context context, XmlResourceParser parser) {
      ConstraintSetData set = new ConstraintSetData();
      int attributeCount = parser.getAttributeCount();
      for (int i = 0; i < attributeCount; i++) {
         String attributeName = parser.getAttributeName(i);
         String attributeValue = parser.getAttributeValue(i);
         if (attributeName != null && attributeValue != null && "id".equals(attributeName)) {
            int identifier;
            if (attributeValue.contains("/")) {
               String name = attributeValue.substring(attributeValue.indexOf('/') + 1);
               identifier = context.getResources().getIdentifier(name, "id", context.getPackageName());
            } else {
               identifier = -1;
            }

            if (identifier == -1) {
               // A value without a slash is read from its second character on. For example, "#12"
               // gives 12, and non-digits throw NumberFormatException.
               if (attributeValue.length() > 1) {
                  identifier = Integer.parseInt(attributeValue.substring(1));
               } else {
                  Log.e("ConstraintLayoutStates", "error in parsing id");
               }
            }

            try {
               int eventType = parser.getEventType();
               ConstraintEntry entry = null;
               parseLoop:
               for (; eventType != 1; eventType = parser.next()) {
                  if (eventType != 0) {
                     if (eventType != 2) {
                        if (eventType == 3) {
                           // Closing tags are matched in lower case. Closing a constraint-like tag
                           // stores the current entry under its view id, and closing the
                           // constraint set ends parsing.
                           switch (parser.getName().toLowerCase(Locale.ROOT)) {
                              case "guideline":
                                 break;
                              case "constraint":
                                 break;
                              case "constraintoverride":
                                 break;
                              case "constraintset":
                                 break parseLoop;
                              default:
                                 continue;
                           }

                           set.constraints.put(entry.viewId, entry);
                           entry = null;
                        }
                     } else {
                        switch (parser.getName()) {
                           case "Layout":
                              // Child tags need an open Constraint, Guideline, Barrier or
                              // ConstraintOverride first, else parsing aborts with the line
                              // number.
                              if (entry == null) {
                                 throw new RuntimeException("XML parser error must be within a Constraint "
                                       + parser.getLineNumber());
                              }

                              entry.layout.fillFromAttributes(context, Xml.asAttributeSet(parser));
                              continue;
                           case "Motion":
                              if (entry == null) {
                                 throw new RuntimeException("XML parser error must be within a Constraint "
                                       + parser.getLineNumber());
                              }

                              entry.motion.fillFromAttributes(context, Xml.asAttributeSet(parser));
                              continue;
                           case "ConstraintOverride":
                              entry = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser), true);
                              continue;
                           case "PropertySet":
                              if (entry == null) {
                                 throw new RuntimeException("XML parser error must be within a Constraint "
                                       + parser.getLineNumber());
                              }

                              entry.propertySet.fillFromAttributes(context, Xml.asAttributeSet(parser));
                              continue;
                           case "Transform":
                              if (entry == null) {
                                 throw new RuntimeException("XML parser error must be within a Constraint "
                                       + parser.getLineNumber());
                              }

                              entry.transform.fillFromAttributes(context, Xml.asAttributeSet(parser));
                              continue;
                           case "Guideline":
                              entry = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser), false);
                              entry.layout.isGuideline = true;
                              continue;
                           case "CustomMethod":
                              break;
                           case "Barrier":
                              entry = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser), false);
                              entry.layout.helperType = 1;
                              continue;
                           case "CustomAttribute":
                              break;
                           case "Constraint":
                              entry = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser), false);
                              continue;
                           default:
                              continue;
                        }

                        if (entry == null) {
                           throw new RuntimeException("XML parser error must be within a Constraint "
                                 + parser.getLineNumber());
                        }

                        CustomAttributeParser.parse(context, parser, entry.customAttributes);
                     }
                  } else {
                     parser.getName();
                  }
               }
            } catch (XmlPullParserException e) {
               Log.e("ConstraintSet", "Error parsing XML resource", e);
            } catch (IOException e) {
               Log.e("ConstraintSet", "Error parsing XML resource", e);
            }

            ((SparseArray) this.second).put(identifier, set);
            return;
         }
      }
   }
   /**
    * Releases the lock before closing the channel. Closing would also drop the lock, but the
    * explicit release keeps the order clear.
    */
   public final void releaseLock() {
      try {
         ((FileLock) this.second).release();
         ((FileChannel) this.first).close();
      } catch (IOException e) {
         Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
      }
   }
   @Override
   public final void onCancel() {
      ((Animator) this.first).end();
      if (androidx.fragment.app.t.H(2)) {
         Log.v("FragmentManager", "Animator from operation " + (androidx.fragment.app.z) this.second + " has been canceled.");
      }
   }
   /**
    * Integer kinds are narrowed from a long by plain casts, so out-of-range values wrap. For
    * example, 300 stored for a byte becomes 44.
    */
   public final ConstantValue resolveValue(TypeRef expectedType, ValueProto value, NameResolver nameResolver) {
      // With the unsigned flag set, byte, short, int and long all become UnsignedValue instead of
      // their signed types.
      boolean unsigned = ProtoFlags.IS_UNSIGNED.get(value.flags);
      ValueType type = value.type;
      switch (type == null ? -1 : xe.$SwitchMap$unnamed$hv5[type.ordinal()]) {
         case 1: {
            byte byteValue = (byte) (int) value.intValue;
            if (unsigned) {
               return new UnsignedValue(byteValue);
            }

            return new ByteValue(byteValue);
         }
         case 2: {
            Character character = (char) (int) value.intValue;
            return new CharValue(character);
         }
         case 3: {
            short shortValue = (short) (int) value.intValue;
            if (unsigned) {
               return new UnsignedValue(shortValue);
            }

            return new ShortValue(shortValue);
         }
         case 4: {
            int intValue = (int) value.intValue;
            if (unsigned) {
               return new UnsignedValue(intValue);
            }

            return new IntValue(intValue);
         }
         case 5: {
            long longValue = value.intValue;
            if (unsigned) {
               return new UnsignedValue(longValue);
            }

            return new LongValue(longValue);
         }
         case 6: {
            float floatValue = value.floatValue;
            return new PrimitiveValue(floatValue);
         }
         case 7: {
            double doubleValue = value.doubleValue;
            return new PrimitiveValue(doubleValue);
         }
         case 8: {
            // Any non-zero value is true.
            Boolean booleanValue = value.intValue != 0L;
            return new PrimitiveValue(booleanValue);
         }
         case 9: {
            String string = nameResolver.getString(value.stringValue);
            return new StringValue(string);
         }
         case 10: {
            ClassId classId = ClassIdResolver.getClassId(nameResolver, value.classId);
            int dimensions = value.arrayDimensionCount;
            return new ClassLiteralValue(classId, dimensions);
         }
         case 11: {
            ClassId classId = ClassIdResolver.getClassId(nameResolver, value.classId);
            Identifier entryName = Identifier.of(nameResolver.getString(value.enumValueId));
            return new EnumValue(classId, entryName);
         }
         case 12: {
            AnnotationProto annotation = value.annotation;
            AnnotationDescriptor descriptor = deserializeAnnotation(annotation, nameResolver);
            return new AnnotationValue((Object) descriptor);
         }
         case 13: {
            Iterable elements = value.arrayElements;
            int size = IterableUtils.sizeOrDefault(elements, 10);
            ArrayList resolved = new ArrayList<>(size);
            // Elements are resolved against the Any type, and only the resulting array carries the
            // expected type.
            for (ValueProto element : (Iterable<ValueProto>) elements) {
               SimpleType anyType = ((PackageProvider) this.first).getBuiltIns().getAnyType();
               resolved.add(resolveValue(anyType, element, nameResolver));
            }

            return new TypedArrayValue(resolved, expectedType);
         }
         // A null value type also ends up here.
         default: {
            String message = ("Unsupported annotation argument type: " + value.type + " (expected " + expectedType + ")")
                  .toString();
            throw new IllegalStateException(message);
         }
      }
   }
   /**
    * Types and queues are parallel arrays, and the first matching type wins. An unknown type gets
    * a discarding output, so its samples are dropped instead of failing.
    */
   public final TrackOutput track(int type) {
      int index = 0;
      while (true) {
         int[] types = (int[]) this.first;
         if (index >= types.length) {
            break;
         }

         if (type == types[index]) {
            return ((SampleQueue[]) this.second)[index];
         }

         index++;
      }

      MediaLog.w("BaseMediaChunkOutput", "Unmatched track of type: " + type);
      return new DiscardingTrackOutput();
   }
   // Counts colour changes along the line between two points (Bresenham walk).
   public final int transitionsBetween(GridPoint from, GridPoint to) {
      int x = (int) from.x;
      int y = (int) from.y;
      int endX = (int) to.x;
      BitMatrix image = (BitMatrix) this.first;
      int height = image.height;
      int xStep = 1;
      // Only the end y is clamped to the last row. The end x is used as given, so the caller must
      // keep it inside the matrix.
      int endY = Math.min(height - 1, (int) to.y);
      int spanY = Math.abs(endY - y);
      int spanX = Math.abs(endX - x);
      int transitions = 0;
      // When the line rises faster than it runs, x and y are swapped so the loop always steps
      // along the longer axis. Every matrix read swaps them back.
      boolean steep = spanY > spanX;
      if (steep) {
         int swap = x;
         x = y;
         y = swap;
         swap = endX;
         endX = endY;
         endY = swap;
      }

      int deltaX = Math.abs(endX - x);
      int deltaY = Math.abs(endY - y);
      int error = -deltaX / 2;
      int yStep = y < endY ? 1 : -1;
      if (x >= endX) {
         xStep = -1;
      }

      // Starts from the first pixel's colour, so the first iteration compares that pixel with
      // itself and never counts a change there.
      boolean inBlack = steep ? image.get(y, x) : image.get(x, y);
      for (; x != endX; x += xStep) {
         boolean isBlack = steep ? image.get(y, x) : image.get(x, y);
         if (isBlack != inBlack) {
            transitions++;
            inBlack = isBlack;
         }

         error += deltaY;
         if (error > 0) {
            // Stops early once y has reached its end and would have to step past it.
            if (y == endY) {
               return transitions;
            }

            y += yStep;
            error -= deltaX;
         }
      }

      return transitions;
   }
   /**
    * Kind 27 prints like "Owner{a=1, b=2}".
    */
   @Override
   public final String toString() {
      byte kind = this.kind;
      int i = 0;
      switch (kind) {
         case 0: {
            ToStringHelper helper = new ToStringHelper(PayloadHolder.class.getSimpleName());
            Strength strength = (Strength) this.first;
            if (strength != null) {
               String text = AsciiCase.toLowerCase(strength.toString());
               ToStringEntry entry = new ToStringEntry((byte) 11, false);
               ((ToStringEntry) helper.tail).next = entry;
               helper.tail = entry;
               entry.value = text;
               entry.name = "keyStrength";
            }

            if ((Equivalence) this.second != null) {
               ToStringEntry entry = new ToStringEntry((byte) 11, false);
               ((ToStringEntry) helper.tail).next = entry;
               helper.tail = entry;
               entry.value = "keyEquivalence";
            }

            return helper.toString();
         }
         case 27: {
            StringBuilder builder = new StringBuilder(100);
            builder.append(this.second.getClass().getSimpleName());
            builder.append('{');
            ArrayList values = (ArrayList) this.first;
            int size = values.size();
            for (; i < size; i++) {
               builder.append((String) values.get(i));
               if (i < size - 1) {
                  builder.append(", ");
               }
            }

            return builder.append('}').toString();
         }
         // Kind 29 reads exactly nine values from the row, so values must hold at least nine.
         case 29: {
            SolverRow row = (SolverRow) this.first;
            String text = "[ ";
            if (row != null) {
               for (; i < 9; i++) {
                  text = new StringBuilder(text).append(((SolverRow) this.first).values[i]).append(" ").toString();
               }
            }

            return Strings.builderOf(text, "] ").append((SolverRow) this.first).toString();
         }
         default:
            return super.toString();
      }
   }
}
