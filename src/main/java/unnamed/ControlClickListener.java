package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.dalralix.dvr.conn.HttpHeader;

import java.util.ArrayList;

/**
 * Click listener of PlaybackTimelineFragment's controls, chosen by kind: 0 play/pause button,
 * 1 download the clip, 2 tap on the video, 3 next event, 4 previous event, 5 back to the first
 * event, 6 zoom the video in, 7 zoom it back out.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final PlaybackTimelineFragment fragment;
    public final int kind;

    public ControlClickListener(PlaybackTimelineFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
            case 2:
                fragment.toggleControls();
                fragment.updatePlayPauseState();
                return;
            case 1:
                download(view.getContext());
                return;
            case 3:
                fragment.seekToNextMajor(true);
                return;
            case 4:
                fragment.seekToPrevMajor(true);
                return;
            case 5:
                fragment.seekToRecordStart();
                return;
            case 6:
                fragment.surfaceView.zoomIn();
                return;
            default:
                fragment.surfaceView.resetZoom();
        }
    }

    /** Hands the clip's HTTP URL, with its headers, to the system download manager. */
    private void download(Context context) {
        String url = fragment.getMediaUrl();
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        ArrayList<HttpHeader> headers = fragment.getHttpHeaders();
        if (headers != null) {
            for (HttpHeader header : headers) {
                request.addRequestHeader(header.name, header.value);
            }
        }
        if (fragment.mediaTitle != null) {
            request.setTitle(fragment.mediaTitle);
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, android.os.Environment.DIRECTORY_MOVIES, uri.getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
