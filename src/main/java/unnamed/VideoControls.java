package unnamed;

import com.selsavo.ui.widget.ImageLayout;

/**
 * Lets a camera draw its own overlays on the tile that shows it.
 */
public interface VideoControls {
    void configureLayout(ImageLayout imageLayout);
}
