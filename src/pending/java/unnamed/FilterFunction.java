/*
 * Converter with two modes chosen by kind. For kind 0, the input must be a FilterRequest, and the
 * result is its filter(key). For any other kind, the input must be a PackageOwner, and the result
 * is true only when its info is not removed and owner() equals key. A wrong input type fails the
 * cast.
 */
package unnamed;

public final class FilterFunction implements Converter {
   public final byte kind;
   public final PackageOwner key;

   public FilterFunction(PackageOwner key, byte kind) {
      this.kind = kind;
      this.key = key;
   }

   @Override
   public final Object convert(Object input) {
      byte kind = this.kind;
      PackageOwner key = this.key;
      if (kind != 0) {
         PackageOwner owner = (PackageOwner)input;
         return !owner.info.isRemoved() && owner.owner().equals(key);
      } else {
         FilterRequest request = (FilterRequest)input;
         return request.filter(key);
      }
   }
}
