/*
 * Consumer that casts each object to ProfilingResult and hands it to ProfilingHelper.handleResult;
 * any other type throws ClassCastException.
 */
package unnamed;

import android.os.ProfilingResult;

import java.util.function.Consumer;

public final class ProfilingResultConsumer implements Consumer {
    @Override
    public final void accept(Object o) {
        ProfilingHelper.handleResult((ProfilingResult) o);
    }
}
