// The rest of SrtpContext: library internals merged into it (the ads SDK's JavaScript engine holder: its constructor,
// loadJavascriptEngine and getEngine, on the ads SDK copies CuiMonitor / AdRequestBuilder / Promise); not built.
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.atomic.AtomicInteger;

public final class SrtpContext {
    /**
     * Ad-engine form. It starts in state 1 and owns a fresh lock object.
     */
    public SrtpContext(Context context, VersionInfoParcel versionInfo, String url, CuiMonitor stateListener) {
        this.lock = new Object();
        this.state = (byte) 1;
        this.key = url;
        this.salt = context.getApplicationContext();
        this.cipher = versionInfo;
        this.mac = stateListener;
    }

    public final Promise loadJavascriptEngine() {
        AdRequestBuilder requestBuilder = AdRequestBuilder.create((Context) this.salt, 6);
        requestBuilder.reset();
        Promise promise = new Promise();
        AdLog.debug("loadJavascriptEngine > Before UI_THREAD_EXECUTOR");
        AdExecutors.UI_THREAD.execute(new EngineLoadTask(this, promise, (byte) 2));
        AdLog.debug("loadNewJavascriptEngine: Promise created");
        promise.then(new EngineLoadedCallback(this, promise, requestBuilder, (byte) 24, false), new EngineFailedCallback(this, promise, requestBuilder));

        return promise;
    }

    /**
     * Per the log labels, state 0 means no update, 1 means pending update and 2 means updating.
     * The nested synchronized on the same lock is reentrant.
     */
    public final ReleaseGuard getEngine() {
        AdLog.debug("getEngine: Trying to acquire lock");
        Object engineLock = this.lock;
        synchronized (engineLock) {
            AdLog.debug("getEngine: Lock acquired");
            AdLog.debug("refreshIfDestroyed: Trying to acquire lock");
            Object refreshLock = this.lock;
            synchronized (refreshLock) {
                AdLog.debug("refreshIfDestroyed: Lock acquired");
                Promise current = (Promise) this.engine;
                if (current != null && state == 0) {
                    current.then(new PolymorphicHolder(this, (byte) 28), NoOpAction.INSTANCE);
                }
            }

            AdLog.debug("refreshIfDestroyed: Lock released");
            Promise existing = (Promise) this.engine;
            // Status -1 is treated as rejected, so a new engine load replaces it.
            if (existing == null || ((AtomicInteger) existing.status).get() == -1) {
                state = 2;
                this.engine = loadJavascriptEngine();
                AdLog.debug("getEngine (NULL or REJECTED): Lock released");
                return ((Promise) this.engine).newGuard();

            } else if (state == 0) {
                AdLog.debug("getEngine (NO_UPDATE): Lock released");
                return ((Promise) this.engine).newGuard();

            } else if (state == 1) {
                // A new load is started, but the guard returned is still on the current engine.
                state = 2;
                this.loadJavascriptEngine();
                AdLog.debug("getEngine (PENDING_UPDATE): Lock released");
                return ((Promise) this.engine).newGuard();

            } else {
                AdLog.debug("getEngine (UPDATING): Lock released");
                return ((Promise) this.engine).newGuard();
            }
        }
    }

}
