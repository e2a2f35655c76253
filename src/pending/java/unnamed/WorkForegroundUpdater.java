/*
 * Holds a task executor, a processor and the WorkSpecDao obtained from the WorkDatabase through
 * w(). Loading the class calls Logger3.createTag with "WMFgUpdater" once.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class WorkForegroundUpdater {
    public final JobWorker taskExecutor;
    public final MultiRoleHolder processor;
    public final WorkSpecDao workSpecDao;

    static {
        Logger3.createTag("WMFgUpdater");
    }

    public WorkForegroundUpdater(WorkDatabase database, JobWorker taskExecutor, MultiRoleHolder processor) {
        this.taskExecutor = taskExecutor;
        this.processor = processor;
        this.workSpecDao = database.w();
    }
}
