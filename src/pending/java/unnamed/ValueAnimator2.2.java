// The rest of ValueAnimator2: library internals merged into it (fragment-manager state dispatch, ZXing binarizer/detector/UPC-EAN reader, Gson constructor constructor, kotlin-reflect descriptor visitor, gms ads query info, emoji2 span applier, CameraX tracing/surface node callbacks, Dagger providers); not built.
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Trace;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.widget.AbsSeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import coil3.target.ImageViewTarget;

import com.dalralix.dvr.core.CameraSettings;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.internal.ads.zzcfu;
import com.selsavo.ui.widget.ImageLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * One class serves many unrelated roles. Each constructor sets kind and fills primary and
 * secondary with the objects that role expects. Methods cast these fields to their own role's
 * types, so calling a method meant for another kind fails.
 */
public class ValueAnimator2 implements DescriptorVisitor, ExpressionVisitor, TypeVisitor, MatchCallback, ValueCallback, EmptyMarker {
   /**
    * Relative bar widths of the start guard that decodeUpcEan searches for.
    */
   public static final int[] EXTENSION_START_PATTERN = new int[]{1, 1, 2};
   /**
    * Shared by all instances and set lazily in queryInfo under the class lock.
    */
   public static AdInfoService adInfoService;
   /**
    * Both fields hold the same scope: visitType reads primary and visitProperty reads secondary.
    */
   public ValueAnimator2(Scope scope) {
      this.kind = 11;
      this.primary = scope;
      this.secondary = scope;
   }
   public ValueAnimator2(byte kind, Object secondary, Object primary, boolean marker) {
      this.kind = kind;
      this.secondary = secondary;
      this.primary = primary;
   }
   /**
    * A null binarizer fails here rather than at first use.
    */
   public ValueAnimator2(MultiHandler binarizer) {
      this.kind = 7;
      if (binarizer == null) {
         Preconditions.fail("Binarizer must be non-null.");
         throw null;
      } else {
         this.primary = binarizer;
      }
   }
   public ValueAnimator2(FragmentManager fragmentManager) {
      this.kind = 21;
      this.primary = new CopyOnWriteArrayList<>();
      this.secondary = fragmentManager;
   }
   /**
    * The layout is locked while its surface is invalidated and its session gets new settings, a
    * fresh token and a higher version. Anyone else locking the layout sees all three change
    * together. Each call makes a new token object, so it never equals one from an earlier call.
    */
   public ValueAnimator2(ImageLayout layout, CameraSettings settings) {
      this.kind = 24;
      layout.getClass();
      this.primary = layout;

      Object token;
      synchronized (layout) {
         layout.invalidateSurface();
         SecureKeys session = layout.surfaceSession;
         session.cameraSettings = settings;
         token = session.token = new Object();
         ++session.version;
      }
      this.secondary = token;
   }
   public ValueAnimator2(PlayerFactory factory) {
      this.kind = 13;
      ComponentHolder holder = new ComponentHolder();
      holder.primary = new HttpClient((byte)26);
      this.secondary = holder;
      this.primary = factory;
   }
   /**
    * Only keys present in flags are copied, in the ascending key order of the SparseBooleanArray,
    * so append always adds at the end. A key missing from entries throws NullPointerException at
    * the getClass check.
    */
   public ValueAnimator2(BooleanSparseHolder flags, SparseArray<Context2> entries) {
      this.kind = 4;
      this.primary = flags;
      SparseBooleanArray values = flags.values;
      SparseArray<Context2> selected = new SparseArray<>(values.size());

      for (int index = 0; index < values.size(); index++) {
         Preconditions2.checkIndex(index, values.size());
         int key = values.keyAt(index);
         Context2 entry = entries.get(key);
         entry.getClass();
         selected.append(key, entry);
      }

      this.secondary = selected;
   }
   public ValueAnimator2(Provider provider, LazyHolder holder) {
      this.kind = 8;
      provider.getClass();
      holder.getClass();
      this.primary = provider;
      this.secondary = holder;
   }
   /**
    * ValueAnimator2(byte kind)'s unlisted kinds (ZXing UPC/EAN reader role, no app caller): two UPC decoder
    * states; decodeUpcEan tries secondary first and uses primary for the two-digit fallback.
    */
   public ValueAnimator2(byte kind) {
      this.kind = kind;
      this.primary = new UpcDecoderState((byte)1);
      this.secondary = new UpcDecoderState((byte)0);
   }
   public ValueAnimator2(DataHolder holder) {
      this.kind = 14;
      this.secondary = holder;
   }
   public ValueAnimator2(ImmutableObjectArrayList items, int[] indices) {
      this.kind = 29;
      this.primary = ImmutableCollection2.of(items);
      this.secondary = indices;
   }
   /**
    * For a limit of 1 or more this returns count / limit, because position cycles 0..limit-1 and
    * every return to 0 adds a wrap. For example, count 7 and limit 3 give 2. For a limit of 0 or
    * less, every step takes the position > limit branch and the final check adds one more, so
    * count 4 gives 5 and count 0 gives 1.
    */
   public static int countWraps(int count, int limit) {
      int position = 0;
      int wraps = 0;

      for (int index = 0; index < count; index++) {
         position++;
         if (position == limit) {
            position = 0;
            wraps++;
         } else if (position > limit) {
            position = 1;
            wraps++;
         }
      }

      int result = wraps;
      // With a limit of 1 or more the position always ends below limit, so this adds one only when
      // limit is 0 or negative.
      if (position + 1 > limit) {
         result = wraps + 1;
      }

      return result;
   }
   /**
    * Interfaces are tested first because Modifier.isAbstract is also true for them. Null means the
    * class is neither, and the caller moves on to other strategies.
    */
   public static String describeUninstantiable(Class<?> type) {
      int modifiers = type.getModifiers();
      if (Modifier.isInterface(modifiers)) {
         return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ".concat(type.getName());
      } else if (Modifier.isAbstract(modifiers)) {
         StringBuilder builder = (new StringBuilder())
            .append("Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: ");
         builder.append(type.getName());
         builder.append("\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#r8-abstract-class");
         return builder.toString();
      } else {
         return null;
      }
   }
   public final void dispatchActivityCreated(boolean recursive) {
      Fragment parent = ((FragmentManager)this.secondary).v;
      // The parent fragment manager is notified first.
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchActivityCreated(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   public final void dispatchStart(boolean recursive) {
      Fragment parent = ((FragmentManager)this.secondary).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStart(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   public final void dispatchAttach(boolean recursive) {
      FragmentManager manager = (FragmentManager)this.secondary;
      Context context = manager.t.Y;
      Fragment parent = manager.v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchAttach(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   public final void dispatchCreate(boolean recursive) {
      Fragment parent = ((FragmentManager)this.secondary).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchCreate(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   public final void dispatchDestroy(boolean recursive) {
      Fragment parent = ((FragmentManager)this.secondary).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchDestroy(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   public final void dispatchDestroyView(boolean recursive) {
      Fragment parent = ((FragmentManager)this.secondary).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchDestroyView(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   public final void dispatchStop(boolean recursive) {
      Fragment parent = ((FragmentManager)this.secondary).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchStop(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   public final void dispatchPause(boolean recursive) {
      Fragment parent = ((FragmentManager)this.secondary).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchPause(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   public final void dispatchResume(boolean recursive) {
      Fragment parent = ((FragmentManager)this.secondary).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchResume(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   public final void dispatchViewCreated(boolean recursive) {
      Fragment parent = ((FragmentManager)this.secondary).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchViewCreated(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   /**
    * The same pixel allowance is used on both axes. For example, moduleSize 4 and allowance 15
    * give up to 60 pixels on each side of the estimate, clipped to the image.
    */
   public final ResultPoint locateAlignmentPattern(float moduleSize, float allowance, int estimatedX, int estimatedY) throws NotFoundError {
      int allowanceX = (int)(allowance * moduleSize);
      int startX = Math.max(0, estimatedX - allowanceX);
      BitMatrix image = (BitMatrix)this.primary;
      int rightsideSpace = Math.min(image.width - 1, estimatedX + allowanceX) - startX;
      float minSpace = 3.0F * moduleSize;
      // The window must span at least three modules across, and again down, or no pattern can fit
      // in it.
      if ((float)rightsideSpace < minSpace) {
         throw NotFoundError.notFound();
      }

      int startY = Math.max(0, estimatedY - allowanceX);
      int bottomSpace = Math.min(image.height - 1, estimatedY + allowanceX) - startY;
      if ((float)bottomSpace < minSpace) {
         throw NotFoundError.notFound();
      }

      BitMatrix matrix = (BitMatrix)this.primary;
      AlignmentFinder finder = new AlignmentFinder(
         matrix, startX, startY, rightsideSpace, bottomSpace, moduleSize, (ResultPointCallback)this.secondary
      );
      int minX = finder.minX;
      int startJ = finder.minY;
      int maxJ = minX + startJ;
      int stripeCount = finder.stripeCount;
      int middleI = stripeCount / 2 + finder.centerOffset;
      int[] stateCount = new int[3];

      for (int iGen = 0; iGen < stripeCount; iGen++) {
         // Search outward from the middle row, alternating below and above
         int i = ((iGen & 1) == 0 ? (iGen + 1) / 2 : -((iGen + 1) / 2)) + middleI;
         stateCount[0] = 0;
         stateCount[1] = 0;
         stateCount[2] = 0;

         int j;
         // Leading white pixels are skipped so counting starts on black. A white run cut off by
         // the window edge would have no true length.
         for (j = startJ; j < maxJ && !matrix.get(j, i); j++) {
         }

         // stateCount holds white, black and white run lengths. State 0 is left as soon as the
         // first black pixel is seen.
         int currentState = 0;

         for (; j < maxJ; j++) {
            if (matrix.get(j, i)) {
               if (currentState == 1) {
                  stateCount[1]++;
               } else if (currentState == 2) {
                  if (finder.checkRatio(stateCount)) {
                     ResultPoint confirmed = finder.handleCandidate(i, j, stateCount);
                     if (confirmed != null) {
                        return confirmed;
                     }
                  }

                  // After a candidate is rejected or not confirmed, the trailing white run becomes
                  // the leading one and the new black pixel starts the next black run, so
                  // overlapping patterns are still tested.
                  stateCount[0] = stateCount[2];
                  stateCount[1] = 1;
                  stateCount[2] = 0;
                  currentState = 1;
               } else {
                  currentState++;
                  stateCount[currentState]++;
               }
            } else {
               if (currentState == 1) {
                  currentState++;
               }

               stateCount[currentState]++;
            }
         }

         // A pattern whose last white run reaches the window edge is tested once more, with maxJ
         // as its end.
         if (finder.checkRatio(stateCount)) {
            ResultPoint confirmed = finder.handleCandidate(i, maxJ, stateCount);
            if (confirmed != null) {
               return confirmed;
            }
         }
      }

      // Candidates seen once but never confirmed stay in the finder. The first of them is returned
      // rather than failing.
      ArrayList possibleCenters = finder.possibleCenters;
      if (possibleCenters.isEmpty()) {
         throw NotFoundError.notFound();
      } else {
         return (ResultPoint)possibleCenters.get(0);
      }
   }
   /**
    * Lookup order is: exact-type creator, raw-type creator, EnumSet/EnumMap, a declared no-arg
    * constructor, a default collection or map implementation, an explanatory failure for
    * interfaces and abstract classes, and last, allocation without a constructor when useUnsafe is
    * set.
    */
   public final ObjectConstructor getObjectConstructor(TypeToken<?> typeToken, boolean useUnsafe) {
      Type type = typeToken.type;
      Class rawType = typeToken.rawType;
      Map instanceCreators = (Map)this.primary;
      Object typeCreator = instanceCreators.get(type);
      ErrorReporter defaultImplementation = null;
      if (typeCreator == null) {
         if (instanceCreators.get(rawType) == null) {
            EnumCollectionFactory enumFactory;
            // Enum collections come before the constructor lookup. EnumSet is abstract, and both
            // need the element or key type from the full generic type, not just the raw class.
            if (EnumSet.class.isAssignableFrom(rawType)) {
               enumFactory = new EnumCollectionFactory(type, (byte)1);
            } else if (rawType == EnumMap.class) {
               enumFactory = new EnumCollectionFactory(type, (byte)0);
            } else {
               enumFactory = null;
            }

            if (enumFactory != null) {
               return enumFactory;
            }

            Equivalence.checkNotNull((List)this.secondary);
            ObjectConstructor defaultConstructor = null;
            findDefault: {
               // Abstract classes, which include interfaces, skip the constructor lookup entirely.
               if (!Modifier.isAbstract(rawType.getModifiers())) {
                  Constructor constructor;
                  try {
                     constructor = rawType.getDeclaredConstructor();
                  } catch (NoSuchMethodException e) {
                     break findDefault;
                  }

                  IntParser2 accessor = ReflectionUtils.instance;
                  String failure;
                  try {
                     constructor.setAccessible(true);
                     failure = null;
                  } catch (Exception e) {
                     failure = "Failed making constructor '" + ReflectionUtils.describe(constructor)
                           + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: "
                           + e.getMessage() + ReflectionUtils.stackTraceOf(e);
                  }

                  // A failure to open the constructor is not thrown here. Its message, with the
                  // cause's stack trace, is returned inside a StreamProfileSwitch instead.
                  if (failure != null) {
                     defaultConstructor = new StreamProfileSwitch(failure, (byte)2);
                  } else {
                     defaultConstructor = new ConstructorCreator(constructor, (byte)7);
                  }
               }
            }

            if (defaultConstructor != null) {
               return defaultConstructor;
            }

            if (Collection.class.isAssignableFrom(rawType)) {
               // Each test asks whether the declared type can hold the candidate, from general to
               // specific. Collection or List get ArrayList, Set gets LinkedHashSet, SortedSet
               // gets TreeSet, and Queue or Deque get ArrayDeque. Reordering changes which
               // implementation a broader type receives.
               if (rawType.isAssignableFrom(ArrayList.class)) {
                  defaultImplementation = new ErrorReporter((byte)4);
               } else if (rawType.isAssignableFrom(LinkedHashSet.class)) {
                  defaultImplementation = new ErrorReporter((byte)5);
               } else if (rawType.isAssignableFrom(TreeSet.class)) {
                  defaultImplementation = new ErrorReporter((byte)6);
               } else if (rawType.isAssignableFrom(ArrayDeque.class)) {
                  defaultImplementation = new ErrorReporter((byte)7);
               }
            } else if (Map.class.isAssignableFrom(rawType)) {
               // The same rule holds for maps. Plain Map gets LinkedHashMap, SortedMap gets
               // TreeMap, ConcurrentMap gets ConcurrentHashMap, and a concurrent navigable map
               // gets ConcurrentSkipListMap.
               if (rawType.isAssignableFrom(LinkedHashMap.class)) {
                  defaultImplementation = new ErrorReporter((byte)8);
               } else if (rawType.isAssignableFrom(TreeMap.class)) {
                  defaultImplementation = new ErrorReporter((byte)9);
               } else if (rawType.isAssignableFrom(ConcurrentHashMap.class)) {
                  defaultImplementation = new ErrorReporter((byte)10);
               } else if (rawType.isAssignableFrom(ConcurrentSkipListMap.class)) {
                  defaultImplementation = new ErrorReporter((byte)11);
               }
            }

            if (defaultImplementation != null) {
               return defaultImplementation;
            }

            String message = describeUninstantiable(rawType);
            if (message != null) {
               return new StreamProfileSwitch(message, (byte)2);
            }

            // Without permission to allocate without a constructor, a concrete class lacking a
            // no-arg constructor ends in an error message.
            if (!useUnsafe) {
               String unableMessage = "Unable to create instance of " + rawType
                     + "; Register an InstanceCreator or a TypeAdapter for this type.";
               return new StreamProfileSwitch(unableMessage, (byte)2);
            }

            return new ConstructorCreator(rawType, (byte)8);
         }

         TalkNotifier.throwClassCast();
         return null;
      }

      TalkNotifier.throwClassCast();
      return null;
   }
   /**
    * Binarizes once and caches the matrix in secondary. A NotFoundError leaves the cache empty, so
    * the next call tries again.
    */
   public final BitMatrix buildBitMatrix() throws NotFoundError {
      BitMatrix cached = (BitMatrix)this.secondary;
      BitMatrix matrix = cached;
      if (cached == null) {
         matrix = ((MultiHandler)this.primary).binarize();
         this.secondary = matrix;
      }

      return matrix;
   }
   /**
    * Reuses row when it holds at least WIDTH bits, clearing every word first. Otherwise a new
    * BitArray is returned, so callers must use the result, not the argument.
    */
   public final BitArray thresholdRow(BitArray row, int rowNumber) throws NotFoundError {
      MultiHandler handler = (MultiHandler)this.primary;
      Source source = (Source)handler.first;
      int[] buckets = (int[])handler.third;
      BitArray result = row;

      int WIDTH = source.size;
      if (row.primary < WIDTH) {
         result = new BitArray(WIDTH);
      } else {
         int top = row.values.length;

         for (int i = 0; i < top; i++) {
            row.values[i] = 0;
         }
      }

      // The luminance buffer only ever grows and is kept on the handler for the next row.
      if (((byte[])handler.second).length < WIDTH) {
         handler.second = new byte[WIDTH];
      }

      for (int i = 0; i < 32; i++) {
         buckets[i] = 0;
      }

      byte[] row1 = source.getRow(rowNumber, (byte[])handler.second);

      for (int x = 0; x < WIDTH; x++) {
         int pixel = row1[x] & 255;
         // There are 32 buckets of 8 levels each: pixels 0..7 go to bucket 0 and 248..255 to
         // bucket 31.
         buckets[pixel >> 3]++;
      }

      int blackPoint = MultiHandler.computeThreshold(buckets);
      // Rows under 3 pixels have no pixel with neighbours on both sides, so each pixel is compared
      // directly.
      if (WIDTH < 3) {
         for (int x = 0; x < WIDTH; x++) {
            if ((row1[x] & 255) < blackPoint) {
               result.flip(x);
            }
         }
      } else {
         int left = row1[0] & 255;
         int center = row1[1] & 255;

         for (int x = 1; x < WIDTH - 1; x++) {
            int right = row1[x + 1] & 255;
            // The sharpened value is (4*center - left - right) / 2. A flat area of 100 gives (400
            // - 200) / 2 = 100, while darker neighbours raise it. The first and last pixels are
            // never set on this path.
            if (((center << 2) - left - right) / 2 < blackPoint) {
               result.flip(x);
            }

            left = center;
            center = right;
         }
      }

      return result;
   }
   public final void clearCache() {
      ((SparseIntArray)this.primary).clear();
   }
   /**
    * Trace.endSection sits in finally so the section is closed even when openCamera throws. Begin
    * and end must be paired on the same thread.
    */
   public final void openCameraTraced(String cameraId, CameraDevice.StateCallback callback) {
      try {
         CameraManager manager = (CameraManager)((Provider)this.primary).get();

         String section = CameraId.withPrefix(cameraId).concat("#openCamera");

         try {
            Trace.beginSection(section);
            manager.getClass();
            Executor executor = (Executor)((LazyHolder)this.secondary).executor.getValue();
            executor.getClass();
            manager.openCamera(cameraId, executor, callback);
         } finally {
            Trace.endSection();
         }
      } catch (Throwable e) {
         // Any failure, including CameraAccessException, leaves unchanged and undeclared.
         throw sneakyThrow(e);
      }
   }
   /**
    * Walks from (x0,y0) toward (x1,y1) in Bresenham steps, swapping axes when the line is steep so
    * x is always the major axis. state advances at the first white pixel, then at the next black
    * pixel. The walk returns the distance covered when it meets the following white pixel, and NaN
    * if fewer than two changes were seen.
    */
   public final float computeLineScore(int x0, int y0, int x1, int y1) {
      boolean steep = Math.abs(y1 - y0) > Math.abs(x1 - x0);
      int fromX;
      int fromY;
      int toX;
      int toY;
      if (steep) {
         fromX = y0;
         fromY = x0;
         toX = y1;
         toY = x1;
      } else {
         fromX = x0;
         fromY = y0;
         toX = x1;
         toY = y1;
      }

      int dx = Math.abs(toX - fromX);
      int dy = Math.abs(toY - fromY);
      // The error term starts at -dx/2 so y steps near the middle of each x run. With dx 10 and dy
      // 3 it goes -5, -2, 1, so y first moves after the second pixel.
      int error = -dx / 2;
      int ystep = -1;
      int xstep;
      if (fromX < toX) {
         xstep = 1;
      } else {
         xstep = -1;
      }

      if (fromY < toY) {
         ystep = 1;
      }

      int xLimit = toX + xstep;
      int y = fromY;
      // 0: first white run, 1: black run, 2: second white run
      int state = 0;

      for (int x = fromX; x != xLimit; x += xstep) {
         int realX;
         int realY;
         if (steep) {
            realX = y;
            realY = x;
         } else {
            realX = x;
            realY = y;
         }

         boolean inBlack = state == 1;

         if (inBlack == ((BitMatrix)this.primary).get(realX, realY)) {
            if (state == 2) {
               return GeometryUtils.distanceI(x, y, fromX, fromY);
            }

            state++;
         }

         error += dy;
         if (error > 0) {
            // Once y has reached toY it must not step past it, so the walk ends early instead.
            if (y == toY) {
               break;
            }

            y += ystep;
            error -= dx;
         }
      }

      // Reaching the end while still in the last black run counts as a full pattern ending at the
      // limit point.
      if (state == 2) {
         return GeometryUtils.distanceI(xLimit, toY, fromX, fromY);
      } else {
         return Float.NaN;
      }
   }
   /**
    * Sums the run measured toward b and the run measured the mirrored way, away from b. The start
    * pixel lies in both, hence the minus 1.
    */
   public final float computeDimension(int aX, int aY, int bX, int bY) {
      BitMatrix image = (BitMatrix)this.primary;
      float scoreA = this.computeLineScore(aX, aY, bX, bY);
      // Extend the line in the opposite direction, clamped to the image
      int otherToX = aX - (bX - aX);
      int otherToY = 0;
      float scale;
      // If the mirrored end falls outside the image, it is pulled to the border and the y offset
      // is shrunk by the same factor. For example, aX 10 and bX 30 give otherToX -10, scale 0.5
      // and then otherToX 0.
      if (otherToX < 0) {
         scale = (float)aX / (aX - otherToX);
         otherToX = 0;
      } else if (otherToX >= image.width) {
         scale = (float)(image.width - 1 - aX) / (otherToX - aX);
         otherToX = image.width - 1;
      } else {
         scale = 1.0F;
      }

      float fromY = aY;
      int scaledY = (int)(fromY - (bY - aY) * scale);
      float scale2;
      // If y still falls outside the image, x is scaled back by scale2 as well. The y end stays 0
      // on the top side and becomes height - 1 on the bottom side.
      if (scaledY < 0) {
         scale2 = fromY / (aY - scaledY);
      } else if (scaledY >= image.height) {
         scale2 = (float)(image.height - 1 - aY) / (scaledY - aY);
         otherToY = image.height - 1;
      } else {
         otherToY = scaledY;
         scale2 = 1.0F;
      }

      return this.computeLineScore(aX, aY, (int)((otherToX - aX) * scale2 + aX), otherToY) + scoreA - 1.0F;
   }
   public final void queryInfo(AdLoadListener adLoadListener) {
      long now = System.currentTimeMillis();
      Context context = (Context)this.primary;
      AdInfoService service;
      // The service is shared by all instances and built at most once while it stays non-null.
      // Building under the class lock keeps concurrent callers from each making one.
      synchronized (ValueAnimator2.class) {
         service = adInfoService;
         if (service == null) {
            StateHolder initializer = AdsContext.instance.initializer;
            ClientBuilder builder = new ClientBuilder();
            initializer.getClass();
            service = (AdInfoService)new ClientFactory(initializer, context, builder).create(context, false);
            adInfoService = service;
         }
      }

      // Creation may still yield null. The listener is told and nothing is sent.
      if (service == null) {
         adLoadListener.onError("Internal Error, query info generator is null.");
         return;
      }

      LogValue wrappedContext = new LogValue(context);
      NativeAdRequest request = (NativeAdRequest)this.secondary;
      zzm adRequest;
      if (request == null) {
         Bundle extras = new Bundle();
         ArrayList keywords = new ArrayList();
         Bundle customTargeting = new Bundle();
         Bundle networkExtras = new Bundle();
         ArrayList categoryExclusions = new ArrayList();
         ArrayList contentUrls = new ArrayList();
         adRequest = new zzm(
            8,
            -1L,
            extras,
            -1,
            keywords,
            false,
            -1,
            false,
            null,
            null,
            null,
            null,
            customTargeting,
            networkExtras,
            categoryExclusions,
            null,
            null,
            false,
            null,
            -1,
            null,
            contentUrls,
            60000,
            null,
            0,
            now,
            0L,
            -1
         );
      } else {
         // A supplied request is changed in place: its requestTime becomes the time of this call.
         request.requestTime = now;
         adRequest = Job.buildRequest(context, request);
      }

      zzcfu queryRequest = new zzcfu(null, "BANNER", null, adRequest);

      try {
         service.requestBannerAd(wrappedContext, queryRequest, new SignalCallbackStub(this, adLoadListener));
      } catch (RemoteException e) {
         // A failed remote call is reported to the listener instead of thrown.
         adLoadListener.onError("Internal Error.");
      }
   }
   @Override
   public final Object visitPropertyGetter(PropertyGetterDescriptor getter, Object data) {
      return this.visitType(getter, data);
   }
   @Override
   public final Object visitField(FieldElement field, Object data) {
      return null;
   }
   @Override
   public final Object visitIndex(IndexElement index, Object data) {
      return null;
   }
   @Override
   public final Object visitRange(BaseElement element, Object data) {
      return null;
   }
   @Override
   public final Object visitAssign(AssignExpr expr, Object data) {
      return this.visitType(expr, data);
   }
   @Override
   public final Object visitLambda(DescriptorElement element, Object data) {
      return null;
   }
   @Override
   public final Object getValue() {
      return (SpannableHolder)this.primary;
   }
   @Override
   public final Object get() {
      // A new holder is built on every call, reading the secondary value each time.
      ContextHolder2 contextHolder = (ContextHolder2)this.primary;
      Context context = (Context)contextHolder.primary;
      Object value = ((TypedHolder)this.secondary).get();
      return new ContextAdHolder(context, (MultiPurposeHolder)value);
   }
   @Override
   public final Object visitLiteral(LiteralElement literal, Object data) {
      return null;
   }
   @Override
   public final Object visitBlock(BlockElement block, Object data) {
      return null;
   }
   @Override
   public final boolean applySpan(CharSequence text, int start, int end, SpanStyle style) {
      // Styles with bit 4 of kind set are skipped but still report true.
      if ((style.kind & 4) > 0) {
         return true;
      }

      // The wrapper is made once, on the first applied span, and later spans go to the same
      // Spannable. Text that is already Spannable is used as is; other text is copied.
      if (this.primary == null) {
         this.primary = new SpannableHolder(text instanceof Spannable ? (Spannable)text : new SpannableString(text));
      }

      ((Checker)this.secondary).getClass();
      GlyphReplacementSpan span = new GlyphReplacementSpan(style);
      ((SpannableHolder)this.primary).setSpan(span, start, end, 33);
      return true;
   }
   @Override
   public final Object visitProperty(PropertyExpr expr, Object data) {
      Unit unit = (Unit)data;
      Scope dispatchReceiver = (Scope)this.secondary;
      Collection<?> valueParameters = expr.getValueParameters();
      valueParameters.getClass();
      int receiverCount;
      if (!valueParameters.isEmpty()) {
         receiverCount = -1;
      } else {
         receiverCount = (expr.dispatchReceiver != null ? 1 : 0) + (expr.extensionReceiver != null ? 1 : 0);
      }

      if (expr.isVar) {
         if (receiverCount == -1) {
            return new LazyTypeScope(dispatchReceiver, expr, Variance.DEFAULT);
         } else if (receiverCount == 0) {
            return new MutablePropertyNoReceiver(dispatchReceiver, expr, Variance.DEFAULT);
         } else if (receiverCount == 1) {
            return new MutablePropertyOneReceiver(dispatchReceiver, expr, Variance.DEFAULT);
         } else if (receiverCount == 2) {
            return new MutablePropertyTwoReceivers(dispatchReceiver, expr, Variance.DEFAULT);
         }
      } else if (receiverCount == -1) {
         return new PropertyWithParameters(dispatchReceiver, expr, Variance.DEFAULT);
      } else if (receiverCount == 0) {
         return new PropertyNoReceiver(dispatchReceiver, expr, Variance.DEFAULT);
      } else if (receiverCount == 1) {
         return new PropertyOneReceiver(dispatchReceiver, expr, Variance.DEFAULT);
      } else if (receiverCount == 2) {
         return new PropertyTwoReceivers(dispatchReceiver, expr, Variance.DEFAULT);
      }

      ErrorLog.logUnsupported(expr, "Unsupported property: ");
      return null;
   }
   @Override
   public final Object visitType(TypeExpr expr, Object data) {
      Unit unit = (Unit)data;
      return new ReflectiveFunction((Scope)this.primary, expr);
   }
   @Override
   public final Object visitCast(AbstractMemberDescriptor descriptor, Object data) {
      return null;
   }
   @Override
   public final Object visitMethod(PackageDescriptorImpl descriptor, Object data) {
      return null;
   }
   @Override
   public final void onSuccess(Object result) {
      ResultHolderData ackData = (ResultHolderData)result;
      ackData.getClass();
      ((ResultConsumer)((MultiRoleHolder)this.secondary).primary).accept(ackData);
   }
   /**
    * Each dimension is treated as spanning 7 modules. A single valid estimate is divided by 7, and
    * two valid estimates are averaged by dividing their sum by 14. If both are NaN the result is
    * NaN. The second call runs from bottomLeft toward topLeft.
    */
   public final float computeModuleSize(SizedShape topLeft, SizedShape bottomLeft) {
      int topLeftX = (int)topLeft.x;
      int topLeftY = (int)topLeft.y;
      int bottomLeftX = (int)bottomLeft.x;
      int bottomLeftY = (int)bottomLeft.y;
      float topLeftBottomLeftEstimate = this.computeDimension(topLeftX, topLeftY, bottomLeftX, bottomLeftY);
      float topRightBottomLeftEstimate = this.computeDimension((int)bottomLeft.x, bottomLeftY, (int)topLeft.x, topLeftY);
      if (Float.isNaN(topLeftBottomLeftEstimate)) {
         return topRightBottomLeftEstimate / 7.0F;
      } else {
         return Float.isNaN(topRightBottomLeftEstimate) ? topLeftBottomLeftEstimate / 7.0F : (topLeftBottomLeftEstimate + topRightBottomLeftEstimate) / 14.0F;
      }
   }
   @Override
   public Object visitNew(NewExpr expr, Object data) {
      return this.visitType(expr, data);
   }
   /**
    * Keys never set read as false.
    */
   public final boolean isSet(int feature) {
      return ((BooleanSparseHolder)this.primary).values.get(feature);
   }
   /**
    * The secondary decoder state is tried first. If it throws StacklessException, the primary
    * state reads a two-digit extension after the same start guard.
    */
   public final ScanResult decodeUpcEan(int rowNumber, int checksumDone, BitArray row) throws NotFoundError {
      int[] startGuardPattern = new int[3];

      int[] startGuardRange = UpcUtils.findGuardPatterns(row, checksumDone, false, EXTENSION_START_PATTERN, startGuardPattern);

      try {
         return ((UpcDecoderState) this.secondary).decode(rowNumber, row, startGuardRange);
      } catch (StacklessException ie) {
         // Fall back to a two-digit extension
         UpcDecoderState state = (UpcDecoderState) this.primary;
         StringBuilder result = state.resultBuilder;
         result.setLength(0);

         int[] counters = state.counters;
         counters[0] = 0;
         counters[1] = 0;
         counters[2] = 0;
         counters[3] = 0;

         int end = row.primary;
         int rowOffset = startGuardRange[1];

         int checkParity = 0;

         // Each digit advances rowOffset by the sum of its four counter widths.
         for (int x = 0; x < 2 && rowOffset < end; x++) {
            int digit = UpcUtils.decodeDigit(row, counters, rowOffset, UpcUtils.patterns);
            result.append((char) ('0' + digit % 10));
            for (int counter : counters) {
               rowOffset += counter;
            }
            if (digit >= 10) {
               // A digit of 10 or more was read with the other parity. The first digit sets bit 1
               // and the second sets bit 0.
               checkParity |= 1 << (1 - x);
            }
            if (x != 1) {
               // Read off separator if not last
               rowOffset = row.getNextUnset(row.getNextSet(rowOffset));
            }
         }

         // Fewer than two digits means the row ended before the extension did.
         if (result.length() != 2) {
            throw NotFoundError.notFound();
         }

         // The two-digit value mod 4 must equal the parity bits. For example, "13" needs 1, so
         // only the second digit may have the other parity.
         if (Integer.parseInt(result.toString()) % 4 != checkParity) {
            throw NotFoundError.notFound();
         }

         String resultString = result.toString();
         Map<ResultMetadataType, Object> extensionData = null;
         if (resultString.length() == 2) {
            extensionData = new EnumMap<>(ResultMetadataType.class);
            extensionData.put(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(resultString));
         }

         ScanResult result2 = new ScanResult(resultString,
            null,
            new FloatPoint[]{
               new FloatPoint((startGuardRange[0] + startGuardRange[1]) / 2.0f, rowNumber),
               new FloatPoint(rowOffset, rowNumber)
            },
            BarcodeFormat.UPC_EAN_EXTENSION);

         if (extensionData != null) {
            result2.putAllMetadata(extensionData);
         }
         return result2;
      }
   }
   @Override
   public final String toString() {
      switch (this.kind) {
         case 7: {
            String text;
            try {
               // This may run binarization and fill the cache. A failure prints as an empty
               // string.
               text = this.buildBitMatrix().toString();
            } catch (NotFoundError e) {
               text = "";
            }
            return text;
         }
         case 10:
            return ((Map)this.primary).toString();
         default:
            return super.toString();
      }
   }
   public final void postResult(ResultCallback2 callback) {
      synchronized (callback) {
      }

      Handler handler = (Handler)this.primary;
      // Nothing is posted when no Handler was given.
      if (handler != null) {
         handler.post(new TaskDispatcher4(this, callback, (byte)18));
      }
   }
   @Override
   public final void onFailure(Throwable e) {
      byte targetKind = ((OutputNode)this.primary).targetKind;
      // A cancellation from target kind 2 is logged at info level. Every other failure is logged
      // as an error with its cause.
      if (targetKind == 2 && e instanceof CancellationException) {
         LogUtil.info("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
         return;
      }

      LogUtil.error("DualSurfaceProcessorNode", "Downstream node failed to provide Surface. Target: " + NetworkUtils.toTargetName(targetKind), e);
   }
   public final void dispatchOnDestroyView(boolean recursive) {
      Fragment parent = ((FragmentManager)this.secondary).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchOnDestroyView(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   public final void dispatchOnAttach(boolean recursive) {
      FragmentManager manager = (FragmentManager)this.secondary;
      Context context = manager.t.Y;
      Fragment parent = manager.v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchOnAttach(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   public final void dispatchOnStop(boolean recursive) {
      Fragment parent = ((FragmentManager)this.secondary).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchOnStop(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   public final void dispatchOnPause(boolean recursive) {
      Fragment parent = ((FragmentManager)this.secondary).v;
      if (parent != null) {
         parent.getParentFragmentManager().l.dispatchOnPause(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();

      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (recursive) {
               throw null;
            }

            throw null;
         }

         TalkNotifier.throwClassCast();
      }
   }
   @Override
   public final void applyDrawable() {
      ImageViewTarget target = (ImageViewTarget)this.primary;
      ImageRequest request = (ImageRequest)this.secondary;
      Drawable current = target.getDrawable();
      ImageData image = request.getImage();
      Drawable imageDrawable = image != null ? CoreUtils2.toDrawable(image, ((ViewTarget)target).getView().getResources()) : null;
      int flags = request.getOptions().flags;
      boolean success = request instanceof SuccessResult;
      ImageState previousDrawable = new ImageState(current, imageDrawable, flags, !success || !((SuccessResult)request).placeholder);
      if (success) {
         target.onSuccess(CoreUtils2.fromDrawable(previousDrawable));
      } else if (request instanceof ErrorResult2) {
         target.onError(CoreUtils2.fromDrawable(previousDrawable));
      } else {
         // A result that is neither a success nor an error is reported instead of applied.
         ErrorReporter.report();
      }

   }
}
