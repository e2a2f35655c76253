/*
 * Holds six string values for a session (an auth token, domain, user id, a server public key and a
 * client key pair) as an immutable value object. equals compares all six fields with null-tolerant
 * checks, hashCode folds them into one number, and toString prints every field by name.
 */
package unnamed;

public final class EufyTokens {
   public final String authToken;
   public final String domain;
   public final String userId;
   public final String serverPublicKey;
   public final String clientPrivateKey;
   public final String clientPublicKey;

   /**
    * Each argument is stored as given and none is checked, so any field may be null.
    */
   public EufyTokens(String authToken, String domain, String userId, String serverPublicKey,
         String clientPrivateKey, String clientPublicKey) {
      super();
      this.authToken = authToken;
      this.domain = domain;
      this.userId = userId;
      this.serverPublicKey = serverPublicKey;
      this.clientPrivateKey = clientPrivateKey;
      this.clientPublicKey = clientPublicKey;
   }

   @Override
   public final boolean equals(Object other) {
      // The same reference is equal at once; otherwise other must be an EufyTokens and every field
      // must match, tested in declaration order, and the first mismatch returns false.
      if (this == other) {
         return true;
      } else if (!(other instanceof EufyTokens)) {
         return false;
      } else {
         EufyTokens tokens = (EufyTokens) other;
         if (!java.util.Objects.equals(this.authToken, tokens.authToken)) {
            return false;
         } else if (!java.util.Objects.equals(this.domain, tokens.domain)) {
            return false;
         } else if (!java.util.Objects.equals(this.userId, tokens.userId)) {
            return false;
         } else if (!java.util.Objects.equals(this.serverPublicKey, tokens.serverPublicKey)) {
            return false;
         } else if (!java.util.Objects.equals(this.clientPrivateKey, tokens.clientPrivateKey)) {
            return false;
         } else {
            return java.util.Objects.equals(this.clientPublicKey, tokens.clientPublicKey);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Each step adds one field's hash and multiplies by 31; the last field is added without a
      // final multiply.
      int result = this.authToken.hashCode() * 31;
      result = (result + java.util.Objects.hashCode(this.domain)) * 31;
      result = (result + java.util.Objects.hashCode(this.userId)) * 31;
      result = (result + java.util.Objects.hashCode(this.serverPublicKey)) * 31;
      result = (result + java.util.Objects.hashCode(this.clientPrivateKey)) * 31;
      return this.clientPublicKey.hashCode() + result;
   }

   @Override
   public final String toString() {
      // Produces text of the form EufyTokens(authToken=..., domain=..., ...) listing all six
      // fields, clientPrivateKey included, as they are stored.
      StringBuilder builder = Strings.builderOf("EufyTokens(authToken=", this.authToken, ", domain=", this.domain,
            ", userId=");
      builder.append(this.userId).append(", serverPublicKey=").append(this.serverPublicKey).append(", clientPrivateKey=");
      return builder.append(this.clientPrivateKey).append(", clientPublicKey=").append(this.clientPublicKey).append(")").toString();
   }
}
