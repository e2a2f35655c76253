/*
 * Returns null for inputs that are not ProjectionOwner. A star projection becomes an out-variance
 * projection of its type, and any other projection is returned unchanged.
 */
package unnamed;

public final class ProjectionConverter extends TypeMapper {
   @Override
   public final FilterResult toProjection(DescriptorOwner projectionOwner) {
      // A null argument throws here rather than returning null.
      projectionOwner.getClass();
      ProjectionOwner owner;
      if (projectionOwner instanceof ProjectionOwner) {
         owner = (ProjectionOwner)projectionOwner;
      } else {
         owner = null;
      }

      if (owner == null) {
         return null;
      } else if (owner.getProjection().isStarProjection()) {
         return new TypeProjections(owner.getProjection().getType(), kb8.OUT_VARIANCE);
      } else {
         return owner.getProjection();
      }
   }
}
