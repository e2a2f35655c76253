/*
 * Defers one loader call until call() runs: the constructor stores a LoaderHost, a Context and a
 * mode byte, and call() passes that Context to the host's loader, choosing the primary or
 * secondary load by mode.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class ContextCallable implements Callable {

    public final Context context;

    public final LoaderHost provider;
    public final byte mode;                   // selects which loader call runs

    public ContextCallable(LoaderHost provider, Context context, byte mode) {
        this.mode = mode;
        this.provider = provider;
        this.context = context;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        byte mode = this.mode;
        Context context = this.context;
        LoaderHost provider = this.provider;

        switch (mode) {
            case 0:
                return provider.loader.loadPrimary(context);
            // Any mode other than 0, not just 1, falls through to loadSecondary.
            default:
                return provider.loader.loadSecondary(context);
        }
    }
}
