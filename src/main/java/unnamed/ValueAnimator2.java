/*
 * Bundles several unrelated roles into one class, chosen by the kind byte fixed at construction;
 * primary and secondary hold that role's state, and their types depend on kind. Each constructor
 * sets kind and fills or leaves empty the two fields. When primary is an AbsSeekBar, initDrawables
 * reads its indeterminate and progress drawables from attributes and replaces bitmap-backed ones
 * with rounded-corner copies built by toRoundedDrawable, which recurses through layer lists. The
 * ImageLayout constructor registers new settings and a fresh token on the layout's session while
 * holding the layout's lock.
 */
package unnamed;

import androidx.appcompat.widget.TintTypedArray;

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


import com.dalralix.dvr.core.CameraSettings;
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

public class ValueAnimator2 {
   // Selects which of the merged roles this instance plays.
   public final byte kind;
   /**
    * Role state whose type depends on kind, for example an AbsSeekBar for initDrawables, two Rects
    * for kind 5 or the listener list for kind 21.
    */
   public Object primary;
   /**
    * Second role slot; toRoundedDrawable fills it with the first bitmap it meets if it is still
    * null.
    */
   public Object secondary;
   /**
    * Order matters: initDrawables reads index 0 as the indeterminate drawable and index 1 as the
    * progress drawable.
    */
   public static final int[] DRAWABLE_ATTRS = new int[]{
      android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable
   };

   public ValueAnimator2(Object primary, byte kind) {
      this.kind = kind;
      this.primary = primary;
   }

   public ValueAnimator2(Object primary, Object secondary, byte kind) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   /**
    * Takes kind first and secondary before primary, the reverse of the three-argument constructor.
    */
   public ValueAnimator2(byte kind, Object secondary, Object primary, boolean marker) {
      this.kind = kind;
      this.secondary = secondary;
      this.primary = primary;
   }

   public ValueAnimator2(MultiHandler binarizer) {
      this.kind = 7;
      if (binarizer == null) {
         // If fail returns, throw null raises a NullPointerException, so a null binarizer never
         // yields an instance.
         Preconditions.fail("Binarizer must be non-null.");
         throw null;
      } else {
         this.primary = binarizer;
      }
   }

   public ValueAnimator2(FragmentManager fragmentManager) {
      this.kind = 21;
      // Starts with an empty CopyOnWriteArrayList, which can be iterated while other code adds or
      // removes entries.
      this.primary = new CopyOnWriteArrayList<>();
      this.secondary = fragmentManager;
   }

   public ValueAnimator2(ImageLayout layout, CameraSettings settings) {
      this.kind = 24;
      // Dereferences layout up front so a null layout fails with a NullPointerException before any
      // session state changes.
      layout.getClass();
      this.primary = layout;

      Object token;
      // The surface invalidation, new settings, new token and generation bump happen under the
      // layout's lock, so other code synchronizing on the layout never sees only some of them.
      synchronized (layout) {
         layout.invalidateSurface();
         SurfaceSession session = layout.surfaceSession;
         session.activeSettings = settings;
         token = session.activeSession = new Object();
         ++session.generation;
      }
      // Keeps the same token object that was stored as the session's active session.
      this.secondary = token;
   }

   /**
    * Kind 9 and unlisted kinds leave both fields null.
    */
   public ValueAnimator2(byte kind) {
      this.kind = kind;
      switch (kind) {
         case 3:
            // IMA ADPCM index adjustment and step size tables
            this.primary = new int[]{-1, -1, -1, -1, 2, 4, 6, 8};
            // The second table has 89 ascending entries ending at 32767, against eight in the
            // first.
            this.secondary = new int[]{
                     7,
                     8,
                     9,
                     10,
                     11,
                     12,
                     13,
                     14,
                     16,
                     17,
                     19,
                     21,
                     23,
                     25,
                     28,
                     31,
                     34,
                     37,
                     41,
                     45,
                     50,
                     55,
                     60,
                     66,
                     73,
                     80,
                     88,
                     97,
                     107,
                     118,
                     130,
                     143,
                     157,
                     173,
                     190,
                     209,
                     230,
                     253,
                     279,
                     307,
                     337,
                     371,
                     408,
                     449,
                     494,
                     544,
                     598,
                     658,
                     724,
                     796,
                     876,
                     963,
                     1060,
                     1166,
                     1282,
                     1411,
                     1552,
                     1707,
                     1878,
                     2066,
                     2272,
                     2499,
                     2749,
                     3024,
                     3327,
                     3660,
                     4026,
                     4428,
                     4871,
                     5358,
                     5894,
                     6484,
                     7132,
                     7845,
                     8630,
                     9493,
                     10442,
                     11487,
                     12635,
                     13899,
                     15289,
                     16818,
                     18500,
                     20350,
                     22385,
                     24623,
                     27086,
                     29794,
                     32767
                  };
            return;
         case 5:
            this.primary = new Rect();
            this.secondary = new Rect();
            return;
         case 9:
            return;
         case 23:
            this.primary = new SparseIntArray();
            this.secondary = new SparseIntArray();
            return;
         case 26:
            // Both lists start with capacity zero and grow on first add.
            this.primary = new ArrayList<>(0);
            this.secondary = new ArrayList<>(0);
            return;
         default:
            // (the ZXing UPC/EAN decoder-state role of unlisted kinds stands in ValueAnimator2.2.java: no app caller)
            return;
      }
   }

   public void initDrawables(AttributeSet attrs, int defStyleAttr) {
      // primary must be an AbsSeekBar here, whichever constructor set it, or the cast throws
      // ClassCastException.
      AbsSeekBar bar = (AbsSeekBar)this.primary;
      TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(bar.getContext(), attrs, DRAWABLE_ATTRS, defStyleAttr, 0);
      Drawable indeterminate = attributes.getDrawableIfKnown(0);
      if (indeterminate != null) {
         // Only an AnimationDrawable is rebuilt; any other indeterminate drawable is set on the
         // bar unchanged, without rounding.
         if (indeterminate instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable)indeterminate;
            int frameCount = animation.getNumberOfFrames();
            AnimationDrawable rounded = new AnimationDrawable();
            rounded.setOneShot(animation.isOneShot());

            for (int index = 0; index < frameCount; index++) {
               // Each frame goes through toRoundedDrawable with clipping on, so a bitmap frame
               // comes back as a ClipDrawable around a rounded shape.
               Drawable frame = this.toRoundedDrawable(animation.getFrame(index), true);
               // A ClipDrawable shows level/10000 of its content, so level 10000 keeps each
               // clipped frame fully visible.
               frame.setLevel(10000);
               rounded.addFrame(frame, animation.getDuration(index));
            }

            rounded.setLevel(10000);
            indeterminate = rounded;
         }

         bar.setIndeterminateDrawable(indeterminate);
      }

      Drawable progress = attributes.getDrawableIfKnown(1);
      if (progress != null) {
         // The top-level call passes clip false; inside a layer list, clipping is still chosen per
         // layer by its id.
         bar.setProgressDrawable(this.toRoundedDrawable(progress, false));
      }

      // Recycled only after both drawables have been read, since the TintTypedArray is unusable
      // afterwards.
      attributes.recycle();
   }

   /**
    * Returns a rounded copy for BitmapDrawable, a rebuilt LayerDrawable whose layers are each
    * converted recursively, and any other drawable unchanged; clip wraps the bitmap result in a
    * ClipDrawable.
    */
   public final Drawable toRoundedDrawable(Drawable drawable, boolean clip) {
      if (drawable instanceof LayerDrawable) {
         LayerDrawable layerDrawable = (LayerDrawable)drawable;
         int d = layerDrawable.getNumberOfLayers();
         Drawable[] a = new Drawable[d];

         int i;
         for(i = 0; i < d; ++i) {
            int d2 = layerDrawable.getId(i);
            // A layer is clipped only when its id equals one of the two listed values; for example
            // a layer with id 16908301 holding a bitmap becomes a ClipDrawable, while a layer with
            // any other id becomes a plain ShapeDrawable.
            a[i] = this.toRoundedDrawable(layerDrawable.getDrawable(i), d2 == 16908301 || d2 == 16908303);
         }

         LayerDrawable layerDrawable2 = new LayerDrawable(a);

         // new LayerDrawable(array) starts every layer with default id, gravity, size and insets,
         // so each is copied from the source layer to keep the layout the same.
         for(i = 0; i < d; ++i) {
            layerDrawable2.setId(i, layerDrawable.getId(i));
            layerDrawable2.setLayerGravity(i, layerDrawable.getLayerGravity(i));
            layerDrawable2.setLayerWidth(i, layerDrawable.getLayerWidth(i));
            layerDrawable2.setLayerHeight(i, layerDrawable.getLayerHeight(i));
            layerDrawable2.setLayerInsetLeft(i, layerDrawable.getLayerInsetLeft(i));
            layerDrawable2.setLayerInsetRight(i, layerDrawable.getLayerInsetRight(i));
            layerDrawable2.setLayerInsetTop(i, layerDrawable.getLayerInsetTop(i));
            layerDrawable2.setLayerInsetBottom(i, layerDrawable.getLayerInsetBottom(i));
            layerDrawable2.setLayerInsetStart(i, layerDrawable.getLayerInsetStart(i));
            layerDrawable2.setLayerInsetEnd(i, layerDrawable.getLayerInsetEnd(i));
         }

         return layerDrawable2;
      } else if (!(drawable instanceof BitmapDrawable)) {
         return drawable;
      } else {
         BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
         Bitmap tempBitmap = bitmapDrawable.getBitmap();

         // Only the first bitmap converted is kept; later calls leave secondary as it is.
         if (this.secondary == null) {
            this.secondary = tempBitmap;
         }

         float radius = 5.0F;
         // Eight values give an x and y radius for each of the four corners, so every corner is
         // rounded by 5 pixels.
         float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
         RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
         ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
         Bitmap bitmap = tempBitmap;

         // The bitmap repeats along the x axis and its edge pixels stretch along the y axis, so a
         // narrow bitmap fills a wide bar.
         BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
         shapeDrawable.getPaint().setShader(bitmapShader);
         // Copies the source drawable's color filter so tinting carries over to the new shape.
         shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
         return clip ? (Drawable)(new ClipDrawable(shapeDrawable, 3, 1)) : (Drawable)shapeDrawable;
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The type variable is erased, so this cast checks nothing at run time and any Throwable is
      // thrown as is; the RuntimeException return type lets a caller write throw sneakyThrow(e).
      throw (T)thrown;
   }
}
