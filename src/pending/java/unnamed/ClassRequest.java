/*
 * Value object pairing a class identifier with a list, with equals and hashCode both defined over
 * the two fields.
 */
package unnamed;

import java.util.List;

public final class ClassRequest {
   public final ClassIdentifier classId;
   public final List typeParametersCount;

   public ClassRequest(ClassIdentifier classId, List typeParametersCount) {
      super();
      this.classId = classId;
      this.typeParametersCount = typeParametersCount;
   }

   @Override
   public final boolean equals(Object other) {
      // The same reference returns true at once; otherwise the other object must be a ClassRequest
      // whose classId matches through EqualityUtils and whose list is equal.
      if (this != other) {
         if (other instanceof ClassRequest) {
            ClassRequest request = (ClassRequest)other;
            if (EqualityUtils.areEqual(this.classId, request.classId) && this.typeParametersCount.equals(request.typeParametersCount)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Combines as 31 * classId hash + list hash, e.g. hashes 2 and 5 give 67; a null classId
      // throws NullPointerException here.
      int result = this.classId.hashCode() * 31;
      return this.typeParametersCount.hashCode() + result;
   }

   @Override
   public final String toString() {
      return "ClassRequest(classId=" + this.classId + ", typeParametersCount=" + this.typeParametersCount + ")";
   }
}
