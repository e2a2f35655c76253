/*
 * Pairs a Google Play services ConnectionResult, checked with Checks.checkNotNull, with an integer
 * error code.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionError {
   public final int errorCode;
   public final ConnectionResult connectionResult;

   public ConnectionError(ConnectionResult connectionResult, int errorCode) {
      Checks.checkNotNull(connectionResult);
      this.connectionResult = connectionResult;
      this.errorCode = errorCode;
   }
}
