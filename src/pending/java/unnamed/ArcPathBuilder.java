/*
 * Records a path as line segments plus a parallel list of shadow operations that add a corner arc
 * wherever the heading turns. Position and heading in degrees live in endX/endY and currentAngle.
 * reset sets start, end, heading and endAngle and clears both lists. lineTo inserts any corner arc
 * through rotateTo before adding its line, and applyToPath replays only the plain operations onto
 * an Android Path through a matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ArcPathBuilder {
   public float startX;
   public float startY;
   public float endX;
   public float endY;
   public float currentAngle;
   public float endAngle;
   public final ArrayList operations = new ArrayList();
   public final ArrayList shadowOperations = new ArrayList();

   public ArcPathBuilder() {
      // Starts at the origin heading 270 degrees with zero sweep, so endAngle is also 270.
      this.reset(0.0F, 0.0F, 270.0F, 0.0F);
   }

   public final void lineTo(float x, float y) {
      LineSegment segment = new LineSegment();
      segment.x = x;
      segment.y = y;
      this.operations.add(segment);
      LineOperation shadow = new LineOperation(segment, this.endX, this.endY);
      float angle = shadow.angle();
      float nextAngle = shadow.angle();
      this.rotateTo(angle + 270.0F);
      this.shadowOperations.add(shadow);
      // Heading is set from the line's angle even when rotateTo declined to add an arc.
      this.currentAngle = nextAngle + 270.0F;
      this.endX = x;
      this.endY = y;
   }

   public final void rotateTo(float angle) {
      float current = this.currentAngle;
      if(current != angle) {
         // Example: from 350 to 10 the sweep is (10 - 350 + 360) % 360 = 20, so an arc is added;
         // from 270 to 100 it is 190, so no arc and the heading stays put.
         float sweep = (angle - current + 360.0F) % 360.0F;
         ArrayList shadows = this.shadowOperations;
         // only turns of at most half a circle get a corner arc
         if(!(sweep > 180.0F)) {
            ArcSegment arc = new ArcSegment(this.endX, this.endY, this.endX, this.endY);
            arc.startAngle = this.currentAngle;
            arc.sweepAngle = sweep;
            shadows.add(new ArcOperation(arc));
            this.currentAngle = angle;
         }
      }

   }

   public final void reset(float x, float y, float angle, float sweep) {
      this.startX = x;
      this.startY = y;
      this.endX = x;
      this.endY = y;
      this.currentAngle = angle;
      // Example: angle 270 with sweep 180 gives endAngle 90.
      this.endAngle = (angle + sweep) % 360.0F;
      this.operations.clear();
      this.shadowOperations.clear();
   }

   public final void applyToPath(Matrix matrix, Path path) {
      ArrayList operations = this.operations;
      int count = operations.size();

      for(int index = 0; index < count; ++index) {
         PathOperation operation = (PathOperation)operations.get(index);
         operation.applyToPath(matrix, path);
      }

   }
}
