/*
 * Forwards a stored image result to a coil ImageViewTarget when invoked.
 */
package unnamed;

import coil3.target.ImageViewTarget;

public final class ImageRequestCallback implements Callback {
    public final ImageViewTarget target;
    public final ImageResult result;

    public ImageRequestCallback(ImageViewTarget imageViewTarget, ImageResult imageResult) {
        this.target = imageViewTarget;
        this.result = imageResult;
    }

    @Override
    public final void onSuccess() {
        ImageResult result = this.result;
        if (result instanceof SuccessResult) {
            this.target.onSuccess(((SuccessResult) result).image);
        } else if (result instanceof ErrorResult2) {
            this.target.onError(((ErrorResult2) result).image);
        } else {
            ErrorReporter.unreachable();
        }
    }
}
