/*
 * Passes the context and config to ServiceClientBase and adds nothing else.
 */
package unnamed;

import android.content.Context;

public final class ReceiverRegistration extends ServiceClientBase {
    public ReceiverRegistration(Context context, ClientConfig config) {
        super(context, config);
    }

}
