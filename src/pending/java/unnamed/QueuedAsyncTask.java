/*
 * Runs the owner's tasks one at a time: when a task finishes, onResult clears owner.third, polls
 * the next task from the deque in owner.second, records it in owner.third and starts it on the
 * executor in owner.first.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class QueuedAsyncTask extends AsyncTask {
    public final SdkWrapper callback;
    public MultiHandler owner;

    public QueuedAsyncTask(SdkWrapper callback) {
        this.callback = callback;
    }

    public void onResult(String result) {
        MultiHandler queue = this.owner;
        if (queue != null) {
            queue.third = null;
            QueuedAsyncTask next = (QueuedAsyncTask) ((ArrayDeque) queue.second).poll();
            queue.third = next;
            if (next != null) {
                next.executeOnExecutor((ThreadPoolExecutor) queue.first);
            }
        }
    }

    @Override
    public void onPostExecute(Object o) {
        onResult((String) o);
    }
}
