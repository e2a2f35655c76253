/*
 * Immutable snapshot of zoom ratios with value equality. Any of them can be replaced by building a
 * new object.
 */
package unnamed;

public final class ZoomValue {
  public final float zoomRatio;

  public final float minZoomRatio;

  public final float maxZoomRatio;

  public final float activeIntrinsicZoomRatio;

  /**
   * flags is accepted but not stored, so it never affects equality, hashing or output.
   */
  public ZoomValue(final int flags, final float zoomRatio, final float minZoomRatio, final float maxZoomRatio, final float activeIntrinsicZoomRatio) {
    this.zoomRatio = zoomRatio;
    this.minZoomRatio = minZoomRatio;
    this.maxZoomRatio = maxZoomRatio;
    this.activeIntrinsicZoomRatio = activeIntrinsicZoomRatio;
  }

  /**
   * Copies the other three ratios into a new object; the argument is not changed.
   */
  public static ZoomValue withActiveIntrinsicZoomRatio(ZoomValue zoomValue, float activeIntrinsicZoomRatio) {
    return new ZoomValue(0, zoomValue.zoomRatio, zoomValue.minZoomRatio, zoomValue.maxZoomRatio, activeIntrinsicZoomRatio);
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (!(other instanceof ZoomValue)) return false;
    final ZoomValue that = (ZoomValue) other;
    {
      // Float.compare makes NaN equal to NaN and treats 0.0f and -0.0f as different.
      // Float.hashCode agrees with this, so equal objects hash alike.
      if (Float.compare(this.zoomRatio, that.zoomRatio) != 0) return false;
      if (Float.compare(this.minZoomRatio, that.minZoomRatio) != 0) return false;
      if (Float.compare(this.maxZoomRatio, that.maxZoomRatio) != 0) return false;
      if (Float.compare(this.activeIntrinsicZoomRatio, that.activeIntrinsicZoomRatio) != 0) return false;
      return true;
    }
  }

  @Override
  public final int hashCode() {
    // Standard 31-multiplier fold in field order, matching the fields that equals compares.
    int result = Float.hashCode(this.zoomRatio);
    result = 31 * result + Float.hashCode(this.minZoomRatio);
    result = 31 * result + Float.hashCode(this.maxZoomRatio);
    result = 31 * result + Float.hashCode(this.activeIntrinsicZoomRatio);
    // linearZoom is always null and adds 0
    return 31 * result;
  }

  /**
   * linearZoom is always printed as null.
   */
  @Override
  public final String toString() { return "ZoomValue(zoomRatio=" + this.zoomRatio + ", minZoomRatio=" + this.minZoomRatio + ", maxZoomRatio=" + this.maxZoomRatio + ", activeIntrinsicZoomRatio=" + this.activeIntrinsicZoomRatio + ", linearZoom=" + null + ")"; }
}
