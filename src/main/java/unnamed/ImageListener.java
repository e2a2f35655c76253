package unnamed;

/** The owner of an AdvancedImageView (its imageListener): the camera tile, ImageLayout. */
public interface ImageListener {
}
