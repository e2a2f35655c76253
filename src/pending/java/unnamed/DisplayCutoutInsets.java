/*
 * Insets wrapper that adds display-cutout support on top of the shared insets implementation.
 * Consuming the cutout wraps the platform's consumed insets in a new holder, and the cutout getter
 * wraps the platform cutout or returns null.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

    public class DisplayCutoutInsets extends BaseInsetsImpl {
        public DisplayCutoutInsets(final WindowInsetsHolder insets, final WindowInsets windowInsets) {
            super(insets, windowInsets);
        }

        @Override
        public WindowInsetsHolder consumeDisplayCutout() {
            return WindowInsetsHolder.of(null, insets.consumeDisplayCutout());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DisplayCutoutInsets)) return false;
            InsetsImpl that = (DisplayCutoutInsets) o;
            // Equality also needs matching visible insets and bar visibility, not just the
            // platform insets.
            return Objects.equals(insets, that.insets) &&
                    Objects.equals(visibleInsets, that.visibleInsets) &&
                    InsetsImpl.sameBarVisibility(barVisibility, that.barVisibility);
        }

        @Override
        public CutoutInfo getDisplayCutout() {
            final DisplayCutout displayCutout = insets.getDisplayCutout();
            return displayCutout == null ? null : new CutoutInfo(displayCutout);
        }

        @Override
        public int hashCode() {
            // Hashes only the platform insets, which equal objects always share, so equals and
            // hashCode stay consistent.
            return insets.hashCode();
        }
    }
