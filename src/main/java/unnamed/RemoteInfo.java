/*
 * Binder interface exposing an integer status and a serial string.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteInfo extends IInterface {

    int getStatus();

    String getSerial();
}
