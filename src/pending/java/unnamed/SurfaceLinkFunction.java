/*
 * Links a Surface that arrives asynchronously to a SurfaceNode as the node's single consumer. The
 * surface is wrapped in a LinkedSurface sized from the config spec, carrying the stored format and
 * both camera input infos. A closed node yields a failed future instead of a thrown exception.
 * Closing the linked surface runs a NodeReleaseTask through a direct executor, and a node that
 * already has a consumer fails the state check.
 */
package unnamed;

import android.util.Size;
import android.view.Surface;

public final class SurfaceLinkFunction implements AsyncTransform
{
    public final SurfaceConfig config;
    public final CameraInputInfo extraInfo;
    public final short format;
    public final SurfaceNode node;
    public final CameraInputInfo sizeInfo;
    
    public SurfaceLinkFunction(final SurfaceConfig config, final SurfaceNode node, final int n, final CameraInputInfo sizeInfo, final CameraInputInfo extraInfo) {
        this.config = config;
        this.node = node;
        // The format int is narrowed to a short when stored.
        this.format = (short)n;
        this.sizeInfo = sizeInfo;
        this.extraInfo = extraInfo;
    }
    
    @Override
    public final FutureResult apply(final Object o) {
        final SurfaceNode node = this.node;
        final Surface surface = (Surface)o;
        final SurfaceConfig config = this.config;
        // These getClass calls throw NullPointerException on a null config or surface before any
        // linking starts.
        config.getClass();
        surface.getClass();
        try {
            node.checkOpen();
        }
        catch (final DecodeException2 e) {
            return new FailedFuture(e, (byte)1);
        }
        final Size size = config.spec.size;
        final LinkedSurface linkedSurface = new LinkedSurface(surface, this.format, size, this.sizeInfo, this.extraInfo);
        final NodeReleaseTask releaseTask = new NodeReleaseTask(node, (byte)1);
        linkedSurface.closeSignal.future.addListener(releaseTask, Executors2.directExecutor());
        Checks.checkState("Consumer can only be linked once.", node.consumer == null);
        node.consumer = linkedSurface;
        return FutureUtils.immediate(linkedSurface);
    }
}
