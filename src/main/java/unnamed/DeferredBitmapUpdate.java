package unnamed;

/** ZoomImageView.setDisplayedBitmap asked for before the view had a size: run by onLayout. */
public final class DeferredBitmapUpdate implements Runnable {
    private final ZoomImageView view;
    private final BitmapHolder holder;
    private final boolean resetSuppMatrix;

    public DeferredBitmapUpdate(ZoomImageView view, BitmapHolder holder, boolean resetSuppMatrix) {
        this.view = view;
        this.holder = holder;
        this.resetSuppMatrix = resetSuppMatrix;
    }

    @Override
    public void run() {
        view.setDisplayedBitmap(holder, resetSuppMatrix);
    }
}
