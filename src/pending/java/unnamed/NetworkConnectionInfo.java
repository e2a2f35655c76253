/*
 * Immutable pair of a network type and a mobile subtype, either of which may be null. Equality and
 * hashing compare the two fields one by one.
 */
package unnamed;

public final class NetworkConnectionInfo extends ConnectionInfo {
   public final ConnectionNetworkType networkType;
   public final ConnectionMobileSubtype mobileSubtype;

   public NetworkConnectionInfo(ConnectionNetworkType networkType, ConnectionMobileSubtype mobileSubtype) {
      this.networkType = networkType;
      this.mobileSubtype = mobileSubtype;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (other instanceof ConnectionInfo) {
         NetworkConnectionInfo info = (NetworkConnectionInfo)other;
         ConnectionNetworkType networkType = this.networkType;
         // Fields are compared null-safely, so two null fields count as equal.
         if (networkType == null ? info.networkType == null : networkType.equals(info.networkType)) {
            ConnectionMobileSubtype mobileSubtype = this.mobileSubtype;
            if (mobileSubtype == null ? info.mobileSubtype == null : mobileSubtype.equals(info.mobileSubtype)) {
               return true;
            }
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      int subtypeHash = 0;
      ConnectionNetworkType networkType = this.networkType;
      int networkHash;
      if (networkType == null) {
         networkHash = 0;
      } else {
         networkHash = networkType.hashCode();
      }

      // A null field hashes as 0. With both fields null the result is 1000003 * 1000003, which
      // wraps in int arithmetic to -721379959.
      int result = (networkHash ^ 1000003) * 1000003;
      ConnectionMobileSubtype mobileSubtype = this.mobileSubtype;
      if (mobileSubtype != null) {
         subtypeHash = mobileSubtype.hashCode();
      }

      return result ^ subtypeHash;
   }

   @Override
   public final String toString() {
      // Gives text of the form NetworkConnectionInfo{networkType=..., mobileSubtype=...}, printing
      // null for a field that is absent.
      StringBuilder builder = new StringBuilder("NetworkConnectionInfo{networkType=");
      builder.append(this.networkType);
      builder.append(", mobileSubtype=");
      builder.append(this.mobileSubtype);
      builder.append("}");
      return builder.toString();
   }
}
