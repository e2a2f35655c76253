/*
 * Runs one of two jobs for the events list, chosen by which constructor built the task. Kind 0
 * fills in a recording's thumbnail: it reads the thumbnail cache and hands a hit straight to the
 * adapter, or queues a background load on the adapter's executor on a miss. Kind 1 finds the list
 * position of the item holding the recording and asks the adapter to redraw that row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import java.util.Iterator;

public final class CacheLoadTask implements Runnable {
    /**
     * Set only by the constructors: 0 from (host, request, callback) and 1 from (host, callback,
     * request), so the argument order picks the job.
     */
    public final byte kind;

    public final EventsListFragment host;

    public final ArchiveRecordingsAdapter callback;
    public final CameraSnapshotRecord request;

    public CacheLoadTask(EventsListFragment host, ArchiveRecordingsAdapter callback, CameraSnapshotRecord request){
        this.kind= (byte) 1;
        this.host = host;
        this.callback = callback;
        this.request= request;
    }

    public CacheLoadTask(EventsListFragment host, CameraSnapshotRecord request, ArchiveRecordingsAdapter callback) {
        this.kind = (byte) 0;
        this.host = host;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        byte kind= this.kind;
        CameraSnapshotRecord record = this.request;
        ArchiveRecordingsAdapter adapter = this.callback;
        EventsListFragment fragment = this.host;
        // Any kind other than 0 takes the row-refresh branch.
        switch(kind){
            case 0:{
                // When no context is available the task does nothing, so no cache lookup or load
                // is started.
                Context context = fragment.getContext();
                if (context != null) {
                    String path = record.file.getAbsolutePath();

                    try {
                        // The cache key is the thumbnail width plus the file's absolute path, so
                        // one file cached at another width is a miss.
                        Pair cached = AppComponents.get(context).thumbnailCache.lookup(adapter.thumbnailWidth,path);
                        Pair pair = cached;
                        if (cached != null) {
                            Bitmap bitmap = (Bitmap) pair.first;
                            Object second = pair.second;

                            // The pair's second value must be a Number; its long value goes to the
                            // adapter with the bitmap.
                            adapter.setThumbnail(record, bitmap, ((Number) second).longValue());
                        } else {
                            // Not cached yet: load the thumbnail in the background
                            adapter.executor.execute(new DispatchRunnable3(adapter, record, (byte) 15));
                        }
                    } catch (Exception e) {
                        // Failures are only printed; the thumbnail stays unset and nothing is
                        // retried.
                        e.printStackTrace();
                        return;
                    }
                }

                return;
            }
            default:{
                Iterator iterator = fragment.listItems.iterator();

                // Counts every item, video or not, so the index matches the item's place in
                // listItems.
                int position= 0;
                int notFound =-1;
                while (true){
                    if (!iterator.hasNext())
                    {
                        position= notFound;
                        break;
                    }

                    RecordingListItem item = (RecordingListItem)iterator.next();
                    // Compares records by identity, so an equal but distinct record object is not
                    // found.
                    if ((item instanceof VideoListItem) && ((VideoListItem)item).record == record)
                    {
                        break;
                    }

                    ++position;
                }

                // -1 means the record is no longer listed, and no row is refreshed.
                if (position != -1) {
                    adapter.notifyItemChanged(position);
                }
            }
        }

        return;
    }
}
