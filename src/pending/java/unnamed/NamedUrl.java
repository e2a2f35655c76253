/*
 * A named URL with optional credentials; toString leaves the credentials out.
 */
package unnamed;

import java.util.Objects;

public final class NamedUrl extends NamedItem {

   public final String credentials;
   public final String url;

   public NamedUrl(String name, String credentials, String url) {
      super(name);
      this.credentials = credentials;
      this.url = url;
   }

   @Override
   public final boolean equals(Object object) {
      if(this == object) {
         return true;
      } else if(object != null && NamedUrl.class == object.getClass()) {
         NamedUrl other = (NamedUrl)object;
         if(this.name.equals(other.name) && Objects.equals(this.credentials, other.credentials) && this.url.equals(other.url)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // 527 is 17 * 31, folding the starting seed into one step. Null credentials contribute 0.
      int nameHash = this.name.hashCode() + 527;
      String credentials = this.credentials;
      int credentialsHash;
      if(credentials != null) {
         credentialsHash = credentials.hashCode();
      } else {
         credentialsHash = 0;
      }

      return (nameHash * 31 + credentialsHash) * 31 + this.url.hashCode();
   }

   @Override
   public final String toString() {
      String name = this.name;
      // The builder capacity adds 6 for the length of ": url=" to the name and url lengths.
      return MessageTypes.concat(name, ": url=", this.url, new StringBuilder(name.length() + 6 + this.url.length()));
   }


}
