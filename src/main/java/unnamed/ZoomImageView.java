/*
 * Abstract ImageView that draws its bitmap through a chain of matrices to support zoom and pan.
 * The drawn matrix is built in three stages: the base matrix fits the image to the view with
 * aspect correction, the supplementary matrix holds user zoom and pan, and an integer offset is
 * applied last. A bitmap set before layout is parked in pendingLayout and applied from onLayout,
 * and every layout recomputes the base matrix. Zoom and pan animations are posted as runnables to
 * a main-thread handler and flagged by zoomPanInProgress. clampToBounds pulls the mapped image
 * back to a centered or edge-filling position after changes.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.dalralix.dvr.core.AppSettings;

public abstract class ZoomImageView extends ImageView {

    public final CoroutineScope scope;
    public static final int STATE_IDLE = 0;

    /**
     * Upper limit that zoomTo enforces on the supplementary scale. It is recomputed by
     * setDisplayedBitmap and is 1 when there is no bitmap.
     */
    public float maxScale;
    /**
     * animationDuration and animationStartTime feed computeAnimationProgress.
     */
    public short animationDuration;
    public long animationStartTime;
    public Job animationJob;
    /**
     * Downscaled copy made by createThumbnail; stopFadeInAnimation clears it.
     */
    public Bitmap scaledBitmap;
    public final AccelerateDecelerateInterpolator interpolator;
    public float aspectRatio;
    /**
     * Fit-to-view transform from computeBaseMatrix; user zoom and pan never touch it.
     */
    public final Matrix baseMatrix;
    /**
     * User zoom and pan, applied after baseMatrix; getScale and the translation getters read it.
     */
    public final Matrix suppMatrix;
    /**
     * Scratch matrix reused by getImageViewMatrix, so each call overwrites the previous result.
     */
    public final Matrix drawMatrix;
    /**
     * Shared scratch array for reading suppMatrix entries; a value read from it is only current
     * until the next getter call.
     */
    public final float[] matrixValues;
    /**
     * Extra translation applied after suppMatrix. clampToBounds also uses it to shift a centered
     * image, and setBitmapWithAspect zeroes it for portrait bitmaps.
     */
    public int offsetX;
    public int offsetY;
    public boolean fadeInInProgress;
    public final BitmapHolder displayedBitmap;
    /**
     * viewWidth and viewHeight stay -1 until the first onLayout; setDisplayedBitmap divides by
     * them for maxScale.
     */
    public int viewWidth;
    public int viewHeight;
    public boolean zoomPanInProgress;
    /**
     * Bitmap update waiting for the view to get a size; onLayout runs it once.
     */
    public DeferredBitmapUpdate pendingLayout;
    /**
     * Bound to the main looper, so posted zoom and pan steps run on the UI thread.
     */
    public final Handler mainHandler;

    public final boolean getMIsFadeInAnimationInProgress() {
        return fadeInInProgress;
    }

    public final boolean getMIsZoomPanAnimationInProgress() {
        return zoomPanInProgress;
    }

    public final float getMAspectRatio() {
        return aspectRatio;
    }

    public final Matrix getMBaseMatrix() {
        return baseMatrix;
    }

    public final BitmapHolder getMBitmapDisplayed$app() {
        return displayedBitmap;
    }

    public final Handler getMHandler() {
        return mainHandler;
    }

    public final int getMOffsetX() {
        return offsetX;
    }

    public final int getMOffsetY() {
        return offsetY;
    }

    public final Matrix getMSuppMatrix() {
        return suppMatrix;
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.baseMatrix = new Matrix();
        this.suppMatrix = new Matrix();
        this.drawMatrix = new Matrix();
        this.matrixValues = new float[9];
        this.displayedBitmap = new BitmapHolder();
        this.viewWidth = -1;
        this.viewHeight = -1;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Needed so that setImageMatrix actually controls drawing.
        this.setScaleType(ImageView.ScaleType.MATRIX);
        // With a supervisor job, a failing child coroutine does not cancel the other children of
        // the scope.
        CompletableJob recoveryStrategy = SupervisorKt.SupervisorJob(null);
        CoroutineContext defaultDispatcher = Dispatchers.getDefault();
        CoroutineContext scopeContext = recoveryStrategy.plus(Dispatchers.getMain());
        CoroutineScope viewScope = CoroutineScopeKt.CoroutineScope(scopeContext);
        this.scope = viewScope;
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

    public final void setMOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public final void setMOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Only the getClass call is made, so a null recycler throws NullPointerException; the recycler
     * is not kept.
     */
    public final void setRecycler(BitmapRecycler recycler) {
        recycler.getClass();
    }

    /**
     * Clears the flag, cancels any running fade job and drops the thumbnail copy.
     */
    public final void stopFadeInAnimation() {
        this.fadeInInProgress = false;
        Job job = this.animationJob;
        if (job != null) {
            job.cancel(null);
        }

        this.animationJob = null;
        this.scaledBitmap = null;
    }

    public final void setMIsFadeInAnimationInProgress(boolean inProgress) {
        this.fadeInInProgress = inProgress;
    }

    public final void setMIsZoomPanAnimationInProgress(boolean inProgress) {
        this.zoomPanInProgress = inProgress;
    }

    /**
     * Unlike setAspectRatio, this setter stores the value without validation.
     */
    public final void setMAspectRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    public final void setAspectRatio(float ratio) {
        // Negative values are rejected, and so is NaN, because NaN >= 0 is false. A ratio of 0
        // disables aspect correction in computeBaseMatrix.
        if (!(ratio >= 0.0F)) throw new IllegalArgumentException("Aspect ratio " + ratio + "should be >= 0");
        this.aspectRatio = ratio;
    }

    /**
     * Fits the image inside the view. The scale is the smaller of the width and height ratios,
     * each capped at 10, and the scaled image is then centered. Example: a 1080x720 view and a
     * 540x540 image give ratios 2 and 1.333, so the scale is 1.333, the image becomes 720x720 and
     * the translation is (180, 0). Callers pass a holder whose bitmap is set.
     */
    public final void computeBaseMatrix(BitmapHolder holder, Matrix matrix) {
        float width = this.getWidth();
        float height = this.getHeight();
        Bitmap bitmap = holder.bitmap;
        float bitmapWidth = bitmap != null ? bitmap.getWidth() : 0;
        float bitmapHeight = holder.getDisplayHeight();

        matrix.reset();
        float scale = Math.min(Math.min(width / bitmapWidth, 10.0F), Math.min(height / bitmapHeight, 10.0F));
        Matrix aspectMatrix = holder.aspectMatrix;
        aspectMatrix.reset();
        Bitmap current = holder.bitmap;
        // With a ratio, the y axis is rescaled so the height becomes width divided by ratio. For a
        // 1600x900 image at ratio 4/3, the factor is 1600/1.333/900 = 1.333, giving a height of
        // 1200.
        if (current != null && holder.aspectRatio > 0.0F) {
            aspectMatrix.preScale(1.0F, current.getWidth() / holder.aspectRatio / current.getHeight());
        }

        // Aspect correction comes first, so the fit scale and centering act on the corrected
        // image.
        matrix.postConcat(aspectMatrix);
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - bitmapWidth * scale) / 2.0F, (height - bitmapHeight * scale) / 2.0F);
    }

    /**
     * Reuses the single holder, so its aspect data carries over to the new bitmap.
     */
    public final void setBitmapAndUpdate(Bitmap bitmap, boolean resetSuppMatrix) {
        this.displayedBitmap.bitmap = bitmap;
        this.setDisplayedBitmap(this.displayedBitmap, resetSuppMatrix);
    }

    public final void setDisplayedBitmap(final BitmapHolder config, boolean resetSuppMatrix) {
        // Before layout the width is 0 and the fit scale would be meaningless. The request is
        // stored instead, and a later call replaces an earlier pending one.
        if (this.getWidth() <= 0) {
            // Not laid out yet, apply once the size is known
            this.pendingLayout = new DeferredBitmapUpdate(this, config, resetSuppMatrix);
        } else {
            Bitmap bitmap = config.bitmap;
            Matrix baseMatrix = this.baseMatrix;
            if (bitmap != null) {
                this.computeBaseMatrix(config, baseMatrix);
                this.setBitmapWithAspect(bitmap, this.aspectRatio);
            } else {
                baseMatrix.reset();
                this.setImageBitmap((Bitmap) null);
            }

            // When false, the user's zoom and pan survive the bitmap change.
            if (resetSuppMatrix) {
                this.suppMatrix.reset();
            }

            // Must follow the base and supplementary updates, because getImageViewMatrix reads
            // both.
            this.setImageMatrix(this.getImageViewMatrix());
            BitmapHolder displayed = this.displayedBitmap;
            Bitmap current = displayed.bitmap;
            // Allows zooming up to 20 times the larger of the image-to-view size ratios. Example:
            // a 3840-wide image with display height 2160 in a 1920x1080 view gives max(2, 2) * 20
            // = 40.
            this.maxScale = current == null
                    ? 1.0F
                    : Math.max((float) (current != null ? current.getWidth() : 0) / this.viewWidth,
                            (float) displayed.getDisplayHeight() / this.viewHeight) * 20.0F;
        }
    }

    public final void setBitmapWithAspect(Bitmap bitmap, float ratio) {
        // Calls super directly; this class's setImageBitmap override calls back into this method,
        // so calling it here would recurse.
        super.setImageBitmap(bitmap);
        BitmapHolder holder = this.displayedBitmap;
        Bitmap previousBitmap = holder.bitmap;
        holder.bitmap = bitmap;
        if (!(ratio >= 0.0F)) throw new IllegalArgumentException("Aspect ratio " + ratio + "should be >= 0");
        holder.aspectRatio = ratio;
        // Portrait images drop any offset
        if (bitmap != null && (this.offsetX != 0 || this.offsetY != 0) && bitmap.getHeight() > bitmap.getWidth()) {
            this.offsetX = 0;
            this.offsetY = 0;
        }

    }

    /**
     * Bitmap bounds mapped through the full draw matrix give on-screen coordinates. With no bitmap
     * the result is an empty rect at the origin.
     */
    public final RectF getImageRect() {
        RectF rect;
        Bitmap bitmap = this.displayedBitmap.bitmap;
        if (bitmap == null) {
            rect = new RectF();
        } else {
            Matrix imageViewMatrix = this.getImageViewMatrix();
            rect = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
            imageViewMatrix.mapRect(rect);
        }

        return rect;
    }

    /**
     * Order matters: base fit, then user zoom and pan, then offset. The returned object is the
     * shared drawMatrix, so copy it before keeping it.
     */
    public final Matrix getImageViewMatrix() {
        Matrix matrix = this.drawMatrix;
        matrix.set(this.baseMatrix);
        matrix.postConcat(this.suppMatrix);
        matrix.postTranslate((float) this.offsetX, (float) this.offsetY);
        return matrix;
    }

    /**
     * values[0] is the x scale of suppMatrix, that is, zoom relative to the fitted size, where 1
     * means fitted.
     */
    public final float getScale() {
        float[] values = this.matrixValues;
        this.suppMatrix.getValues(values);
        return values[0];
    }

    /**
     * values[2] and values[5] are the x and y translation entries of suppMatrix.
     */
    public final float getMatrixTranslationX() {
        float[] values = this.matrixValues;
        this.suppMatrix.getValues(values);
        return values[2];
    }

    public final float getMatrixTranslationY() {
        float[] values = this.matrixValues;
        this.suppMatrix.getValues(values);
        return values[5];
    }

    @Override
    public void onDetachedFromWindow() {
        this.stopFadeInAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.setBitmapWithAspect(bitmap, this.aspectRatio);
    }

    /**
     * The parameter scaleX is the target scale, focused on the view center.
     */
    public final void zoomToCenter(int durationMs, float scaleX) {
        this.animateZoom(scaleX, this.getWidth() / 2.0F, this.getHeight() / 2.0F, durationMs);
    }

    /**
     * Captures the current scale and start time for the runnable, then posts it to the main
     * handler. zoomPanInProgress is set here but not cleared.
     */
    public final void animateZoom(final float targetScale, final float focusX, final float focusY, final int durationMs) {
        float currentScale = this.getScale();
        long startTime = System.currentTimeMillis();
        final QuintInterpolator easing = new QuintInterpolator((byte) 1);
        this.zoomPanInProgress = true;
        ZoomPanAnimation animation = new ZoomPanAnimation(currentScale, targetScale, this, focusX, focusY, startTime, durationMs, easing);
        this.mainHandler.post((Runnable) animation);
    }

    public final void zoomTo(final float targetScale, final float focusX, final float focusY) {
        // Clamps the target to [1, maxScale] and divides by the current scale to get a relative
        // factor. Example: current 2, target 6, maxScale 4 gives 4 / 2 = 2.
        float factor = Math.min(this.maxScale, Math.max(targetScale, 1.0F)) / this.getScale();
        // The offset is added after suppMatrix, so it is removed from the focus point to get the
        // pivot in suppMatrix space.
        float pivotX = focusX - this.offsetX;
        float pivotY = focusY - this.offsetY;
        this.suppMatrix.postScale(factor, factor, pivotX, pivotY);
        this.setImageMatrix(this.getImageViewMatrix());
        this.clampToBounds(GestureType.ANIMATED_ZOOM);
    }

    public final void animateZoomPan(final float startPosition, final float endPosition, final int durationMs) {
        final AccelerateDecelerateInterpolator easing = new AccelerateDecelerateInterpolator();
        long startTime = System.currentTimeMillis();
        // The positions are wrapped in mutable holders and handed to the runnable.
        Ref.FloatRef start = new Ref.FloatRef();
        start.element = startPosition;
        final Ref.FloatRef end = new Ref.FloatRef();
        end.element = endPosition;
        this.zoomPanInProgress = true;
        PanAnimationRunnable runnable = new PanAnimationRunnable(start, end, this, startTime, durationMs, easing);
        this.mainHandler.post((Runnable) runnable);
    }

    /**
     * Adjusts only the translation of suppMatrix. A side smaller than the view is centered,
     * shifted by the offset and limited to the margin. A larger side has its gaps closed.
     */
    public final void clampToBounds(GestureType source) {
        Bitmap bitmap = this.displayedBitmap.bitmap;
        if (bitmap == null) {
            return;
        }

        Matrix imageViewMatrix = this.getImageViewMatrix();
        float dx = 0.0F;
        RectF rect = new RectF(0.0F, 0.0F, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        imageViewMatrix.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        float availableHeight = (float) this.getHeight();
        float dy;
        // A smaller image is centered (shifted by the offset), a larger one keeps its edges inside the view
        if (height < availableHeight) {
            float margin = (availableHeight - height) / 2.0F;
            // Example: view height 1000 and image height 600 give a margin of 200. With offsetY 50
            // the target top is 250, so dy = 250 - rect.top. An offsetY of 300 is limited to 200.
            dy = Math.max(-margin, Math.min(this.offsetY, margin)) + margin - rect.top;
        } else {
            float top = rect.top;
            if (top > 0.0F) {
                dy = -top;
            } else {
                float bottom = rect.bottom;
                dy = bottom < availableHeight
                        ? (source == GestureType.PINCH ? 0.1F : 1.0F) * (availableHeight - bottom)
                        : 0.0F;
            }
        }

        float availableWidth = (float) this.getWidth();
        if (width < availableWidth) {
            float margin = (availableWidth - width) / 2.0F;
            dx = Math.max(-margin, Math.min(this.offsetX, margin)) + margin - rect.left;
        } else {
            float left = rect.left;
            if (left > 0.0F) {
                dx = -left;
            } else {
                float right = rect.right;
                if (right < availableWidth) {
                    dx = availableWidth - right;
                }
            }
        }

        // Applied to suppMatrix rather than to the offset, so the offset is preserved.
        this.suppMatrix.postTranslate(dx, dy);
        this.setImageMatrix(this.getImageViewMatrix());
    }

    public final void createThumbnail(Bitmap bitmap) {
        // Throws NullPointerException on a null bitmap.
        bitmap.getClass();
        boolean fullScreen = AppSettings.getInstance(this.getContext()).fullScreen;
        float divisor = 2.0F;
        // Full screen divides by 1.5 instead of 2: a 1920x1080 bitmap becomes 1280x720 instead of
        // 960x540.
        if (fullScreen) {
            divisor = 1.5F;
        }

        this.scaledBitmap = MediaUtils2.scaleBitmap(bitmap, (int) (bitmap.getWidth() / divisor), (int) (bitmap.getHeight() / divisor));
    }

    public final float computeAnimationProgress() {
        // Progress starts at 0.5 and reaches 1 after one duration, then is capped. Example:
        // duration 400 and 200 ms elapsed give 200/400/2 + 0.5 = 0.75, before easing.
        float progress = Math.min(1.0F, (System.currentTimeMillis() - this.animationStartTime) * 1.0F / (long) this.animationDuration / 2.0F + 0.5F);
        return this.interpolator.getInterpolation(progress);
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Records the new size, which setDisplayedBitmap uses as the divisor for maxScale.
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        DeferredBitmapUpdate pending = this.pendingLayout;
        if (pending != null) {
            // Cleared before running, so a new deferral made during the run is kept.
            this.pendingLayout = null;
            pending.run();
        }

        BitmapHolder holder = this.displayedBitmap;
        if (holder.bitmap != null) {
            // Refits the base matrix to the new size while suppMatrix keeps the user's zoom and
            // pan.
            this.computeBaseMatrix(holder, this.baseMatrix);
            this.setImageMatrix(this.getImageViewMatrix());
        }

    }
}
