/*
 * Fetches the app's version info through CommonUtils.fetchWithTimeout, keyed by package name and
 * versionCode, and retries with growing delays. Mode 0 only posts a mode-1 copy onto the client's
 * executor, so the lookup never runs on the thread that scheduled it. Mode 1 (any nonzero mode)
 * does the lookup and hands a final result to the callback. On an exception, or a status of 32768,
 * it builds a mode-0 retry with the next attempt number and either schedules it on the client's
 * scheduler or runs it at once.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class PackageVersionCheck implements Runnable {
    public final SchedulerContext client;
    public final VersionCallback callback;
    public final int attempt;
    /**
     * The delay used before this attempt; the next retry doubles it unless this is attempt 1.
     */
    public final long delayMillis;
    public final byte mode;

    public PackageVersionCheck(SchedulerContext client, VersionCallback callback, int attempt, long delayMillis, byte mode) {
        this.mode = mode;
        this.client = client;
        this.callback = callback;
        this.attempt = attempt;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Move the actual check onto the client's executor
                this.client.executor.execute(new PackageVersionCheck(this.client, this.callback, this.attempt, this.delayMillis, (byte) 1));
                return;
            }
            default: {
                SchedulerContext sc = this.client;
                VersionCallback cb = this.callback;
                try {
                    Context context = sc.context;
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    AppVersionInfo versionInfo = CommonUtils.fetchWithTimeout(context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
                    // A result with no status, or with any status other than 32768, is final; only
                    // 32768 falls through to the retry path.
                    if (!versionInfo.hasStatus() || versionInfo.getStatus() != 32768L) {
                        cb.onResult(versionInfo);
                        return;
                    }
                } catch (Throwable e) {
                }

                // Retry up to three attempts, doubling the delay after the first retry
                int currentAttempt = this.attempt;
                long delay;
                // Starting from attempt 1: the first failure waits 100 ms, the second waits 200
                // ms, and the third failure delivers null to the callback.
                if (currentAttempt < 3) {
                    if (currentAttempt == 1) {
                        delay = 100L;
                    } else {
                        delay = this.delayMillis << 1;
                    }

                    PackageVersionCheck retry = new PackageVersionCheck(sc, cb, currentAttempt + 1, delay, (byte) 0);
                    // A zero or negative delay, possible if an attempt other than 1 starts with
                    // delay 0, runs the retry inline, which just posts the check to the executor
                    // again.
                    if (delay > 0L) {
                        sc.scheduler.schedule(retry, delay);
                    } else {
                        retry.run();
                    }
                } else {
                    cb.onResult(null);
                }
                return;
            }
        }
    }
}
