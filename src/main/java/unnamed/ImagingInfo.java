package unnamed;

import java.util.Set;

/**
 * What OnvifHelper.getImagingCapabilities reads from a camera's imaging options: the IR cut filter
 * modes, the auto focus modes, the continuous focus speed, the exposure modes and the iris range
 * (null unless MANUAL exposure is offered). currentIris is the last iris value the app set.
 */
public final class ImagingInfo {
    public final Set<String> irCutFilterModes;
    public final Set<String> focusModes;
    public final float focusSpeed;
    public final Set<String> exposureModes;
    public final float[] irisRange;
    public Float currentIris;

    public ImagingInfo(Set irCutFilterModes, Set focusModes, float focusSpeed, Set exposureModes, float[] irisRange) {
        this.irCutFilterModes = irCutFilterModes;
        this.focusModes = focusModes;
        this.focusSpeed = focusSpeed;
        this.exposureModes = exposureModes;
        this.irisRange = irisRange;
    }
}
