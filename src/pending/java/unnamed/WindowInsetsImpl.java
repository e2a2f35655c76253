/*
 * Insets wrapper that adds system gesture, mandatory system gesture and tappable element insets to
 * DisplayCutoutInsets. Each is converted from the platform WindowInsets on first request and then
 * cached.
 */
package unnamed;

import android.view.WindowInsets;

import androidx.annotation.NonNull;

public class WindowInsetsImpl extends DisplayCutoutInsets {
    /**
     * Each of these three stays null until its getter first runs; later calls return the stored
     * object.
     */
    public InsetsFactory cachedSystemGestureInsets;
    public InsetsFactory cachedMandatoryGestureInsets;
    public InsetsFactory cachedTappableInsets;


    public WindowInsetsImpl(@NonNull WindowInsetsCompat2 windowInsetsCompat, @NonNull WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
        this.cachedSystemGestureInsets = null;
        this.cachedMandatoryGestureInsets = null;
        this.cachedTappableInsets = null;
    }

    @Override
    @NonNull
    public InsetsFactory getMandatorySystemGestureInsets() {
        if (this.cachedMandatoryGestureInsets == null) {
            this.cachedMandatoryGestureInsets = InsetsFactory.toCompatInsets(platformInsets.getMandatorySystemGestureInsets());
        }
        return this.cachedMandatoryGestureInsets;
    }

    @Override
    @NonNull
    public WindowInsetsCompat2 inset(int n, int n2, int n3, int n4) {
        // Not cached: each call asks the platform for new inset insets and wraps them, passing
        // null as the first argument.
        return WindowInsetsCompat2.toWindowInsetsCompat(null, platformInsets.inset(n, n2, n3, n4));
    }

    @Override
    @NonNull
    public InsetsFactory getTappableElementInsets() {
        if (this.cachedTappableInsets == null) {
            this.cachedTappableInsets = InsetsFactory.toCompatInsets(platformInsets.getTappableElementInsets());
        }
        return this.cachedTappableInsets;
    }

    @Override
    @NonNull
    public InsetsFactory getSystemGestureInsets() {
        if (this.cachedSystemGestureInsets == null) {
            this.cachedSystemGestureInsets = InsetsFactory.toCompatInsets(this.platformInsets.getSystemGestureInsets());
        }
        return this.cachedSystemGestureInsets;
    }

    @Override
    public void setStableInsets(@NonNull InsetsFactory insetsFactory) {
    }
}
