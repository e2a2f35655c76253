/*
 * Hands out a job scheduler id from a counter kept in WorkDatabase preferences under
 * next_job_scheduler_id. It returns the stored value when that lies in 0..maxId and otherwise
 * restarts the counter.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.concurrent.Callable;

public final class NextJobIdCallable implements Callable {

    public final DelegateHolder holder;

    public final int maxId;

    public NextJobIdCallable(DelegateHolder delegateHolder, int i) {
        this.holder = delegateHolder;
        this.maxId = i;
    }

    @Override
    public final Object call() {
        DelegateHolder delegateHolder = this.holder;
        WorkDatabase workDatabase = (WorkDatabase) delegateHolder.delegate;
        Long storedId = workDatabase.preferenceDao().getLongValue("next_job_scheduler_id");
        int result = 0;
        int currentId;
        if (storedId != null) {
            currentId = (int) storedId.longValue();
        } else {
            currentId = 0;
        }
        // The stored value plus one is saved, with Integer.MAX_VALUE wrapping to 0; a missing
        // value counts as 0, so the first call returns 0 and saves 1.
        int nextId = currentId == Integer.MAX_VALUE ? 0 : currentId + 1;
        PreferenceStore store = workDatabase.preferenceDao();
        PreferenceEntry entry = new PreferenceEntry("next_job_scheduler_id", (long) nextId);
        CheckUtils.runOnDatabase(store.database, false, true, new CoroutineLambda(store, entry, (byte) 17));

        // E.g. maxId 10: stored 5 returns 5 and saves 6; stored 11 first saves 12, then overwrites
        // it with 1 and returns 0.
        if (currentId >= 0 && currentId <= this.maxId) {
            result = currentId;
        } else {
            // Out of range: restart the sequence
            PreferenceStore resetStore = workDatabase.preferenceDao();
            PreferenceEntry resetEntry = new PreferenceEntry("next_job_scheduler_id", 1L);
            CheckUtils.runOnDatabase(resetStore.database, false, true, new CoroutineLambda(resetStore, resetEntry, (byte) 17));
        }
        return result;
    }
}
