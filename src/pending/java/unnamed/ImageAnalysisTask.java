/*
 * Submits one image analysis job to an executor and reports a refused submission to the caller's
 * ResultCallback. analyze bundles the stored owner, both images, the matrix, the crop rectangle
 * and the metadata with the given callback into an AnalyzeImageRunnable. If the executor rejects
 * the job, the callback receives the RejectedExecutionException, and the secondary image is closed
 * unless it is the same object as the primary.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ImageAnalysisTask implements CompleterResolver {
    public final Executor executor;
    public final ImageProxy callback;
    public final BaseFrameSource owner;
    public final ImageProxy secondaryCallback;
    public final Matrix sensorToBufferMatrix;
    public final Rect cropRect;
    public final ResultCallback6 metadata;

    public ImageAnalysisTask(BaseFrameSource baseFrameSource, Executor executor, ImageProxy imageProxy, Matrix matrix, ImageProxy imageProxy2, Rect rect, ResultCallback6 resultCallback6) {
        this.owner = baseFrameSource;
        this.executor = executor;
        this.callback = imageProxy;
        this.sensorToBufferMatrix = matrix;
        this.secondaryCallback = imageProxy2;
        this.cropRect = rect;
        this.metadata = resultCallback6;
    }

    @Override // unnamed.CompleterResolver
    public final Object analyze(ResultCallback resultCallback) {
        Executor executor = this.executor;
        try {
            executor.execute(new AnalyzeImageRunnable(this.owner, this.callback, this.sensorToBufferMatrix, this.secondaryCallback, this.cropRect, this.metadata, resultCallback));
        } catch (RejectedExecutionException e) {
            // This is an identity check: only a distinct secondary image is closed here, and when
            // both fields hold the same object nothing is closed.
            if (this.secondaryCallback != this.callback) {
                this.secondaryCallback.close();
            }
            resultCallback.onError(e);
        }
        // The same fixed label is returned whether or not the submission succeeded; a failure is
        // reported only through resultCallback.
        return "analyzeImage";
    }
}
