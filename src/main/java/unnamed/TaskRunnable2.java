/*
 * Deferred task that, when run, asks an ArchiveRecordingsAdapter to start playback of one
 * CloudEvent for a camera. The fields are plain Objects, cast back in run according to kind.
 */
package unnamed;

import android.util.Pair;

/**
 * Starts archive playback (kind 0). kind records which constructor filled the fields; the
 * media3 analytics role of kind 1 is in TaskRunnable2.2.java.
 */
public final class TaskRunnable2 implements Runnable {

    public final byte kind;
    public final Object target;
    public final Object arg1;

    public final Object arg2;


    /**
     * Adapter position of the item being played, passed to startPlayback unchanged.
     */
    public final int index;


    public final Object arg3;

    public TaskRunnable2(ArchiveRecordingsAdapter adapter, CameraWrapper cameraWrapper, CloudEvent event, int position, String date) {
        this.kind = 0;
        this.target = adapter;
        this.arg1 = cameraWrapper;
        this.arg2 = event;
        this.index = position;
        this.arg3 = date;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object arg3 = this.arg3;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        Object target = this.target;
        // Only kind 0 has a branch; any other kind makes run do nothing.
        switch (kind) {
            case 0:
                ArchiveRecordingsAdapter archiveRecordingsAdapter = (ArchiveRecordingsAdapter) target;
                CameraWrapper cameraWrapper = (CameraWrapper) arg1;
                CloudEvent event = (CloudEvent) arg2;
                String date = (String) arg3;
                // The event is unpacked into its timestamp, skip offset in milliseconds, headers
                // and media source handler, which are passed with the position and date string.
                archiveRecordingsAdapter.startPlayback(cameraWrapper,
                        event.timestamp,
                        this.index,
                        date,
                        event.skipMsec,
                        event.headers,
                        event.mediaSourceHandler);
                break;
        }
    }
}
