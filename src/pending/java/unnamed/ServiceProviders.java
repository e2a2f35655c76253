/*
 * At class load, builds a static list of error callbacks from one DefaultErrorCallback passed
 * through w07.a0 and w07.i0.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ServiceProviders {

    public static final List<ErrorCallback3> providers;
    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new ErrorCallback3[]{new DefaultErrorCallback()}).iterator();
        } catch (Throwable th) {
            // A failure here becomes a ServiceConfigurationError and fails class initialization.
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        providers = w07.i0(w07.a0(iterator));
    }
}
