/*
 * Builds a corner arc on a w57 path. The radius r is offset times value. The arc is drawn in the
 * box from (0,0) to (2r,2r). The path is left with angle 270 and the point at 270 degrees on that
 * circle.
 */
package unnamed;

public final class ArcShape extends fq {
  // Quarter-circle arc starting at 180 degrees and sweeping 90 degrees.
  @Override
  public final void A(w57 path, float value, float offset) {
    // Radius r = offset * value; e.g. offset 2 and value 2 give r = 4.
    offset *= value;
    path.d(0.0F, offset, 180.0F, 90.0F);
    // Reused as the box side 2r; with r = 4 the arc box spans 0..8.
    value = offset * 2;
    s57 arc = new s57(0.0F, 0.0F, value, value);
    arc.f = 180.0F;
    arc.g = 90.0F;
    path.g.add(arc);
    q57 shadow = new q57(arc);
    path.a(180.0F);
    path.h.add(shadow);
    path.e = 270.0F;
    // Center r and half-size r give the point at 270 degrees: (r + r·cos270, r + r·sin270), about
    // (r, 0); e.g. (4, 0) for r = 4.
    offset = (0.0F + value) * 0.5F;
    float half = (value - 0.0F) / 2.0F;
    value = (float)Math.cos(Math.toRadians(270.0D));
    path.c = offset + half * value;
    value = (float)Math.sin(Math.toRadians(270.0D));
    path.d = offset + half * value;
  }

  public ArcShape() {
    super(0);
  }
}
