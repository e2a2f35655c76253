/*
 * Immutable ad placement description whose display format is derived from its numeric format type.
 */
package unnamed;

public final class Placement {

    public final CameraIdFinder request;
    public final int formatType;
    public final PlacementFormat resolvedFormat;
    public final int maxWidth;

    public final boolean isCloseable;
    public final boolean isFullscreen;

    public Placement(CameraIdFinder placementRequest, int formatType, int maxWidth, boolean isCloseable, boolean isFullscreen) {
        this.request = placementRequest;
        this.formatType = formatType;
        // Offsetting by 2 maps formatType 3 to COMPACT and 5 to EXTENDED. Every other value, 2 and
        // negatives included, gives STANDARD.
        int i = formatType - 2;

        this.resolvedFormat = (i == 1) ? PlacementFormat.COMPACT : (i != 3) ? PlacementFormat.STANDARD : PlacementFormat.EXTENDED;
        this.maxWidth = maxWidth;
        this.isCloseable = isCloseable;
        this.isFullscreen = isFullscreen;
    }
}
