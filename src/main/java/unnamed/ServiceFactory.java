/*
 * Supplies one of several objects on demand, chosen by the byte fixed at construction. Each invoke
 * call builds a fresh object for kinds 0 and 6 and for the default case, and returns Boolean.FALSE
 * for kind 14.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import kotlinx.coroutines.Dispatchers;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;


import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.nio.file.FileSystems;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ServiceFactory implements Supplier2 {
    public final byte kind;

    public ServiceFactory(final Object o, final byte b) {
        this.kind = b;
    }

    public ServiceFactory(final byte b) {
        this.kind = b;
    }

    @Override
    public final Object invoke() {
        final byte kind = this.kind;
        final kotlin.Unit a = kotlin.Unit.INSTANCE;
        // Any kind other than 0, 6 or 14 falls to the default branch, so an unrecognised byte
        // yields an IoTAccessManager rather than an error.
        switch (kind) {
            default: {
                return new IoTAccessManager();
            }
            case 14: {
                return Boolean.FALSE;
            }
            case 6: {
                // A single worker thread and a queue bounded at 4; with DiscardPolicy, a task
                // submitted while the worker is busy and the queue is full is dropped silently
                // instead of being rejected with an exception.
                return new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
                        new ArrayBlockingQueue(4), new ThreadPoolExecutor.DiscardPolicy());
            }
            case 0: {
                Object property;
                // AdSupport.available is read on each call, so the choice between the two ad
                // managers follows its value at invoke time, not at construction.
                if (AdSupport.available) {
                    property = new InterstitialAdManager();
                } else {
                    property = new FallbackAdManager();
                }
                return property;
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
