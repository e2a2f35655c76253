/*
 * Builds a log line on demand that describes one video unit. The line includes the owner's device
 * uid, the channel, the frame's width and height, the resolution's width, height and frame rate,
 * the frame's byte count and the keyframe flag.
 */
package unnamed;

public final class LogMessageSupplier3 implements Supplier2 {
    public final int channel;
    public final AccessUnit frame;
    public final boolean keyframe;
    public final Resolution resolution;
    public final StreamOwner owner;

    public LogMessageSupplier3(StreamOwner streamOwner, int i, AccessUnit accessUnit, Resolution resolution, boolean z) {
        this.owner = streamOwner;
        this.channel = i;
        this.frame = accessUnit;
        this.resolution = resolution;
        this.keyframe = z;
    }

    @Override
    public final Object invoke() {
        // Values are read when invoke runs, not at construction, so the text reflects the device
        // and frame at that moment.
        String str = this.owner.device.uid;
        int i = this.frame.width;
        int i2 = this.frame.height;
        int i3 = this.resolution.width;
        int i4 = this.resolution.height;
        int i5 = this.resolution.frameRate;
        int length = this.frame.bytes.length;
        StringBuilder start = Formatter2.start("[Eufy] [uid ", str, "] Video unit channel ", this.channel, " ");
        Formatter2.appendSize(i, i2, "x", " (was channel ", start);
        Formatter2.appendSize(i3, i4, " ", "x", start);
        return Formatter2.finish(length, " bytes", start.append(i5).append("), keyframe=").append(this.keyframe).append(", "));
    }
}
