/*
 * Binder interface whose descriptor string is built at class load by turning every '$' into '.'.
 */
package unnamed;

import android.os.IInterface;

public interface CustomTabsCallbackDescriptor extends IInterface {

   String DESCRIPTOR = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');
}
