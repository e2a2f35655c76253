/*
 * Marker interface that adds no members to Android's IInterface.
 */
package unnamed;

import android.os.IInterface;

public interface ServiceInterface extends IInterface
{
}
