/*
 * Value pair of a Firebase installation id and its auth token, with equality, hashing and text
 * form over both fields, either of which may be null.
 */
package unnamed;

public final class FirebaseInstallationId {
   public final String fid;
   public final String authToken;

   public FirebaseInstallationId(String fid, String authToken) {
      super();
      this.fid = fid;
      this.authToken = authToken;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FirebaseInstallationId)) {
         return false;
      } else {
         FirebaseInstallationId that = (FirebaseInstallationId) other;
         if (!ObjectUtils.areEqual(this.fid, that.fid)) {
            return false;
         } else {
            return ObjectUtils.areEqual(this.authToken, that.authToken);
         }
      }
   }

   @Override
   public int hashCode() {
      String value = this.fid;
      int fidHash = value != null ? value.hashCode() : 0;
      value = this.authToken;
      int tokenHash = value != null ? value.hashCode() : 0;
      // Uses the usual 31-multiplier combination, e.g. a null fid and a token hashing to 5 gives 0
      // * 31 + 5 = 5.
      return fidHash * 31 + tokenHash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("FirebaseInstallationId(fid=");
      builder.append(this.fid);
      builder.append(", authToken=");
      builder.append(this.authToken);
      builder.append(')');
      return builder.toString();
   }
}
