/*
 * Creates a NalHeader from an Android Context, a device id and a ResourceLookup.
 */
package unnamed;

import android.content.Context;

public interface ClientFactory
{
  NalHeader create(Context context, String deviceId, ResourceLookup component);
}
