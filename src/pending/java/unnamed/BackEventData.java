/*
 * Takes a one-time snapshot of a platform BackEvent. Its touch position, progress and swipe edge
 * are read through BackEventReader.INSTANCE in the constructor and kept in final fields, so later
 * reads never go back to the event.
 */
package unnamed;

import android.window.BackEvent;

public final class BackEventData {
    public final float progress;
    public final int swipeEdge;
    public final float touchX;
    public final float touchY;

    public BackEventData(BackEvent backEvent) {
        BackEventReader backEventReader = BackEventReader.INSTANCE;
        float fReadTouchX = backEventReader.readTouchX(backEvent);
        float fReadTouchY = backEventReader.readTouchY(backEvent);
        float fReadProgress = backEventReader.readProgress(backEvent);
        int iReadSwipeEdge = backEventReader.readSwipeEdge(backEvent);
        this.touchX = fReadTouchX;
        this.touchY = fReadTouchY;
        this.progress = fReadProgress;
        this.swipeEdge = iReadSwipeEdge;
    }

    @Override
    public final String toString() {
        // Renders as "BackEventCompat{touchX=..., touchY=..., progress=..., swipeEdge=...}". The
        // swipe edge and closing brace are added by MessageTypes.appendValue, whose result is
        // returned.
        StringBuilder sb = new StringBuilder("BackEventCompat{touchX=");
        sb.append(this.touchX);
        sb.append(", touchY=");
        sb.append(this.touchY);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", swipeEdge=");
        return MessageTypes.appendValue(sb, this.swipeEdge, '}');
    }
}
