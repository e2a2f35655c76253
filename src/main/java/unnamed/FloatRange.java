package unnamed;

/** An ONVIF imaging setting's Min..Max range and the current value read from the camera. */
public final class FloatRange {
    public final float min;
    public final float max;
    public float current;

    public FloatRange(float min, float max) {
        this.min = min;
        this.max = max;
    }
}
