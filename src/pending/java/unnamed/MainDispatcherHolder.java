/*
 * Builds the main-thread coroutine dispatcher once, when the class loads. It selects the first
 * available MainDispatcherFactory and, when there is one, wraps a handler on the main Looper in a
 * HandlerDispatcher stored in mainDispatcher.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherHolder {
    public static final HandlerDispatcher mainDispatcher;

    static {
        int i = CpuInfo.processorCount;
        try {
            // A SecurityException from reading the property is ignored, so loading goes on either
            // way.
            System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
        }
        Iterator factoryIterator;
        try {
            factoryIterator = Arrays.asList(new MainDispatcherFactory[]{new MainDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            // Any failure while building the factory list surfaces as a ServiceConfigurationError.
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        Iterator factories = SequencesKt.toList(SequencesKt.asSequence(factoryIterator)).iterator();
        Object obj;
        if (!factories.hasNext()) {
            obj = null;
        } else {
            // The first factory is the one used; with the one-element list built here, the loop
            // below never runs.
            obj = factories.next();
            // the first factory is kept; the others are only checked
            if (factories.hasNext()) {
                ((MainDispatcherFactory) obj).getClass();
                do {
                    ((MainDispatcherFactory) factories.next()).getClass();
                } while (factories.hasNext());
            }
        }
        HandlerDispatcher dispatcher = null;
        // With no factory, or no main Looper, Preconditions.fail is called with the matching
        // message and dispatcher stays null.
        if ((MainDispatcherFactory) obj != null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                dispatcher = new HandlerDispatcher(HandlerDispatchers.from(mainLooper), false);
            } else {
                Preconditions.fail("The main looper is not available");
            }
        } else {
            Preconditions.fail("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        mainDispatcher = dispatcher;
    }
}
