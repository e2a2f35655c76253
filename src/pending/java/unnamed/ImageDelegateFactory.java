/*
 * Picks which delegate renders an image load result into an ImageViewTarget, keyed on the variant
 * byte set once in the constructor. Only variant 0 can return a ValueAnimator2; any other variant
 * always returns an ImageRequestCallback for the target and result.
 */
package unnamed;

import coil3.target.ImageViewTarget;

public final class ImageDelegateFactory implements DelegateFactory
{
    public final byte variant;

    public ImageDelegateFactory(byte variant) {
        this.variant = variant;
    }

    @Override
    public final ImageDelegate createDelegate(ImageViewTarget target, ImageLoadResult request) {
        switch(variant) {
            case 0:
                // only successful results not served from the memory cache get the animated delegate
                return !(request instanceof SuccessfulLoadResult) ? new ImageRequestCallback(target,request) : ((SuccessfulLoadResult)request).source == LoadSource.MEMORY_CACHE ? new ImageRequestCallback(target,request) : new ValueAnimator2(target,request,(byte) 12);
            default:
                ImageRequestCallback imageRequestCallback = new ImageRequestCallback(target,request);
                return imageRequestCallback;
        }
    }
}
