/*
 * Wraps a bitmap filter call as a two-argument Kotlin suspend lambda. D creates a fresh instance
 * through o with the given completion and runs its body q. q calls MediaUtils2.applyColorMatrix
 * and passes the radius for both of its float arguments.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.graphics.Bitmap;

public final class BlurBitmapContinuation extends SuspendLambda implements SuspendFunction2<Object, Object, Object> {
    public final Bitmap sourceBitmap;
    public final float radius;
    public final Bitmap maskBitmap;

    public BlurBitmapContinuation(Bitmap sourceBitmap, float radius, Bitmap maskBitmap, oh1 completion) {
        super(2, completion);
        this.sourceBitmap = sourceBitmap;
        this.radius = radius;
        this.maskBitmap = maskBitmap;
    }

    @Override
    public final Object D(Object coroutineScope, Object continuation) {
        return ((BlurBitmapContinuation) o((oh1) continuation, (ConfigProvider) coroutineScope)).q(k68.a);
    }

    @Override
    public final oh1 o(oh1 completion, Object receiver) {
        return new BlurBitmapContinuation(this.sourceBitmap, this.radius, this.maskBitmap, completion);
    }

    @Override
    public final Object q(Object result) {
        ResultUtils.checkResult(result);
        try {
            // Any failure, including OutOfMemoryError, ends in a null return, and only an
            // Exception prints a stack trace.
            return MediaUtils2.applyColorMatrix(this.sourceBitmap, this.radius, this.radius, this.maskBitmap);
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
