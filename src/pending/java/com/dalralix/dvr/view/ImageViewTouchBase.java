/*
 * Displays a bitmap through a matrix made of two parts: baseMatrix fits the image into the view,
 * and suppMatrix holds zoom and pan on top of it. setImage fits the image and sets maxScale,
 * deferring to onLayout while the view has no width. The zoom and pan methods change suppMatrix,
 * push base then supp to the view and mostly re-centre. A listener is told when a shown bitmap is
 * replaced.
 */
package com.dalralix.dvr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class ImageViewTouchBase extends ImageView {
    private static final String TAG = ImageViewTouchBase.class.getSimpleName();
          
    // Matrices
    protected Matrix baseMatrix = new Matrix();
    /**
     * Only ever scaled equally on both axes or translated here, so its x scale is the zoom
     * relative to the fitted size.
     */
    protected Matrix suppMatrix = new Matrix();
    /**
     * Shared buffer returned by getImageViewMatrix; every call overwrites it, so a caller must
     * finish with one result before asking again.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
               
    // Displayed image
    protected final ImageHolder displayedImage = new ImageHolder(null);
    /**
     * Upper bound used by zoomTo and zoomBy, set in setImage; it is 1 when no bitmap is shown.
     */
    float maxScale;
    
    // Listeners
    private BitmapReleaseListener bitmapReleaseListener;
    
    // View size
    int viewWidth = -1;
    int viewHeight = -1;

    // State
    protected Handler handler = new Handler();
    /**
     * Image setter waiting for a layout with a usable width; a later setImage call before that
     * layout replaces it.
     */
    private Runnable pendingOnLayout = null;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ScaleType.MATRIX);
    }
    
    private float getValue(Matrix matrix) {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }
    
    private Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }
    
    /**
     * Turns an absolute target into a relative step: current scale 2 and target 3 give a
     * post-scale of 1.5 about the point, then center pulls the image back into view.
     */
    private void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxScale) {
            scale = maxScale;
        }
        float oldScale = this.getScale();
        float deltaScale = scale / oldScale;        
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center();
    }
    
    private void setBitmap(Bitmap bitmap, int rotation) {
        // Calls the superclass directly because this class overrides setImageBitmap to route back
        // here.
        super.setImageBitmap(bitmap);
        Drawable d = this.getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        
        Bitmap old = displayedImage.getBitmap();
        this.displayedImage.setBitmap(bitmap);
        this.displayedImage.setRotation(rotation);
        // Only a bitmap that is really replaced is reported; setting the same bitmap again, or
        // having no listener, reports nothing.
        if (old != null && old != bitmap && bitmapReleaseListener != null) {
        	bitmapReleaseListener.onBitmapRelease(old);
        }
    }

    private void computeFitMatrix(ImageHolder image, Matrix result) {
        final float maxZoom = 4.0f;
        
        // The width/height of ImageViewTouchBase
        float width = this.getWidth();
        float height = getHeight();
        // The width/height of our image
        float w = image.getWidth();
        float h = image.getHeight();
        
        result.reset();

        // We limit up-scaling to 4x otherwise the result may look bad if it's
        // a small icon
        float widthScale = Math.min(width / w, maxZoom);
        float heightScale = Math.min(height / h, maxZoom);
        float scale = Math.min(widthScale, heightScale);
        
        // The image's own matrix is applied first, so scaling and centring act on its transformed
        // content.
        result.postConcat(image.getMatrix());
        result.postScale(scale, scale);
        result.postTranslate((width - w * scale) / 2f, (height - h * scale) / 2f);        
    }
        
    protected final void zoomBy(float scale)  {
        // A step that would pass maxScale is shortened so the zoom ends at maxScale.
        if (getScale() >= maxScale || displayedImage.getBitmap() == null) {
            return;
        }
        if (getScale() * scale > maxScale) {
            scale = maxScale / getScale();
        }
    	float centerX = this.getWidth() / 2f;
        float centerY = this.getHeight() / 2f;
        suppMatrix.postScale(scale, scale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
    }
    
    public final void setImage(Bitmap bitmap, boolean initLayout) {
        setImage(new ImageHolder(bitmap), initLayout);
    }
    
    public final void setImage(final ImageHolder image, final boolean initLayout) {
    	// Before the first layout there is no size to fit against, so the call is stored and
    	// replayed from onLayout.
    	if (this.getWidth() <= 0) {
    		pendingOnLayout = new PendingImageSetter(this, image, initLayout);
    		return;
    	}
    	
		if (image.getBitmap() != null) {
			computeFitMatrix(image, baseMatrix);
            setBitmap(image.getBitmap(), image.getRotation());
		} else {
			baseMatrix.reset();
			setImageBitmap(null);
		}
        // Without initLayout, the previous zoom and pan are kept and applied on top of the newly
        // fitted image.
        if (initLayout) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        // Example: a 2000x1000 bitmap in a 500x500 view gives ratios 4 and 2, so maxScale is 4 * 4
        // = 16.
        this.maxScale = (displayedImage.getBitmap() == null) ? 1f : 
            4f * Math.max((float)displayedImage.getWidth() / viewWidth, (float)displayedImage.getHeight() / viewHeight);
    }
    
    public final void setBitmapReleaseListener(BitmapReleaseListener listener) {
    	this.bitmapReleaseListener = listener;
    }
    
    protected final void panBy(float dx, float dy) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        translateBy(cx - dx, cy - dy);
        zoomTo(3, cx, cy);
    }
    
    protected final boolean zoomOutBy(float scale)  {
    	boolean res = false;
        if (displayedImage.getBitmap() != null) {
            float centerX = this.getWidth() / 2f;
            float centerY = this.getHeight() / 2f;
            // The step is tried on a copy first. If it would drop below the fitted size (1.1 /
            // 1.25 = 0.88), supp is reset to scale 1 with no pan and false is returned; otherwise
            // the step is applied and true is returned.
            Matrix m = new Matrix(suppMatrix);
            m.postScale(1 / scale, 1 / scale, centerX, centerY);
            if (getValue(m) < 1f) {
            	suppMatrix.setScale(1f, 1f, centerX, centerY);
            } else {
                suppMatrix.postScale(1 / scale, 1 / scale, centerX, centerY);
                res = true;
            }
            setImageMatrix(getImageViewMatrix());
            center();
        }
        return res;
    }
    
    protected final void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }
    
    protected final void translateBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
    
    public final void clear() {
        setImage((Bitmap) null, true);
    }
    
    // Center as much as possible in one or both axis    
    protected final void center() {
        if (displayedImage.getBitmap() == null) {
            return;
        }
        
        Matrix m = getImageViewMatrix();
        
        // The bitmap's bounds are mapped through base and supp to find where it currently lies on
        // screen.
        RectF rect = new RectF(0, 0, displayedImage.getBitmap().getWidth(), displayedImage.getBitmap().getHeight());
        
        m.mapRect(rect);
        
        float height = rect.height();
        float width = rect.width();
        
        float deltaX = 0, deltaY = 0;
        
        int viewHeight = getHeight();
        // An axis smaller than the view is centred; a larger one only closes a gap at an edge.
        // Example: 300 high in a 500-high view with top at 40 gives deltaY = 100 - 40 = 60.
        if (height < viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;      
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = getHeight() - rect.bottom;
        }
        
        int viewWidth = getWidth();
        if (width < viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;            
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }
    
    protected final float getScale() {
        return getValue(suppMatrix);
    }
       
    protected final void zoomReset() {
        zoomTo(1f, getWidth() / 2f, getHeight() / 2f);
    }
    
    protected final void zoomIn() {
        zoomBy(1.25f);
    }
   
    protected final void zoomOut() {
        zoomOutBy(1.25f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        // Cleared before running so the stored setter is replayed only once.
        final Runnable r = pendingOnLayout;
        if (r != null) {
        	pendingOnLayout = null;
            r.run();
        }
        // Refitting after every layout makes a size change rescale the base, while suppMatrix
        // keeps the zoom and pan.
        if (displayedImage.getBitmap() != null) {
            computeFitMatrix(displayedImage, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }
    
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmap(bitmap, 0);
    }
}
