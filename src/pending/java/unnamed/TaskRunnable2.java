package unnamed;

import android.util.Pair;

/**
 * One runnable for two jobs. kind records which constructor filled the fields, and run() casts
 * them to match.
 */
public final class TaskRunnable2 implements Runnable {

    public final byte kind;
    public final Object target;
    public final Object arg1;

    public final Object arg2;


    public final int index;


    public final Object arg3;

    /**
     * kind 0: starts archive playback of the event at this position. arg3 holds the date.
     */
    public TaskRunnable2(ArchiveRecordingsAdapter adapter, CameraWrapper cameraWrapper, CloudEvent event, int position, String date) {
        this.kind = 0;
        this.target = adapter;
        this.arg1 = cameraWrapper;
        this.arg2 = event;
        this.index = position;
        this.arg3 = date;
    }

    /**
     * kind 1: forwards a load event. The Pair carries the Integer and DeviceEntry passed first.
     */
    public TaskRunnable2(LoadEventForwarder forwarder, Pair pair, LoadInfo loadInfo, MediaData mediaData, int i) {
        this.kind = 1;
        this.target = forwarder;
        this.arg1 = pair;
        this.arg2 = loadInfo;
        this.arg3 = mediaData;
        this.index = i;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object arg3 = this.arg3;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        Object target = this.target;
        switch (kind) {
            case 0:
                ArchiveRecordingsAdapter archiveRecordingsAdapter = (ArchiveRecordingsAdapter) target;
                CameraWrapper cameraWrapper = (CameraWrapper) arg1;
                CloudEvent event = (CloudEvent) arg2;
                String date = (String) arg3;
                archiveRecordingsAdapter.startPlayback(cameraWrapper,
                        event.timestamp,
                        this.index,
                        date,
                        event.type,
                        event.headers,
                        event.mediaSourceHandler);
                break;
            // Every kind other than 0 takes this branch, so only kind 1 may reach it.
            default:
                Pair analyticsContext = (Pair) arg1;
                ((PlaybackEventCollector) ((LoadEventForwarder) target).owner.eventListener).onLoadEvent(
                        (Integer) analyticsContext.first,
                        (DeviceEntry) analyticsContext.second,
                        (LoadInfo) arg2,
                        (MediaData) arg3,
                        this.index);
        }
    }
}
