/*
 * Load-failure listener with two modes chosen by the constructor. For an AdRefresher, a failure
 * stops loading and reschedules the reload with backoff; for an AdRequestHandler, it passes the
 * failure on as an error. resetBackoff clears only the refresher's retry count.
 */
package unnamed;

import android.os.Handler;

import java.util.Objects;

public final class RetryCallback extends LoadListener {
    public final Object target;

    public final byte kind;

    public RetryCallback(AdRefresher refresher) {
        super();
        this.kind = 0;
        this.target = refresher;
    }

    public RetryCallback(AdRequestHandler requestHandler) {
        super();
        this.kind = 1;
        Objects.requireNonNull(requestHandler);
        this.target = requestHandler;
    }

    @Override
    public final void handleEvent(LoadFailure failure) {
        switch (this.kind) {
            case 0: {
                AdRefresher refresher = (AdRefresher)this.target;
                refresher.loading = false;
                Handler h = refresher.handler;
                AdReloadTask runnable = refresher.reloadTask;
                // The pending reload is removed first, so only one stays queued. Retry counts 0 to
                // 4 give 1, 2, 4, 8 and 16 minutes, the last capped to 15. Later counts keep the
                // shift at 4, so the delay stays at 15 minutes.
                h.removeCallbacks(runnable);
                LazyHolder lazy = AdHolder.instance;
                // Backoff doubles one minute per failed attempt, capped at 15 minutes
                h.postDelayed(runnable, Math.min(60000L << Math.min(refresher.retryCount++, 4), 900000L));
                return;
            }
            default: {
                AdRequestHandler a = (AdRequestHandler)this.target;
                a.onError(AdRequestHandler.toError(failure));
                return;
            }
        }
    }

    @Override
    public final void resetBackoff() {
        switch (this.kind) {
            case 0: {
                ((AdRefresher)this.target).retryCount = 0;
                return;
            }
            default: {
                return;
            }
        }
    }
}
