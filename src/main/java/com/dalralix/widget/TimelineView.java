package com.dalralix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalralix.dvr.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.DateFormatter;
import unnamed.TimelineFlingListener;
import unnamed.TimelineRecord;

/**
 * Scrubbable playback timeline. The cursor stays in the middle; the scale under it shows
 * visibleRange ms across the view's width. Three record tracks are drawn: background records
 * (the recordings), major-1 records (events) and major-2 records (marked events). Scrolling or
 * tapping moves the current time; 500 ms after the last move the record under the cursor is
 * passed to the listener.
 */
public class TimelineView extends View {

    /** Receives the record under the cursor once the timeline comes to rest. */
    public interface OnTimelineListener {
        void onRecordSelected(TimelineRecord record);

        void onBackgroundRecordSelected(TimelineRecord record);
    }

    public long currentPosition = System.currentTimeMillis();
    public long visibleRange = 3600000L;
    public ArrayList<TimelineRecord> primaryRecords = new ArrayList<>();
    public ArrayList<TimelineRecord> major2Records = new ArrayList<>();
    public ArrayList<TimelineRecord> secondaryRecords = new ArrayList<>();
    public OnTimelineListener listener;
    public DateFormatter formatter;
    public boolean tooltipVisible;
    public ValueAnimator animator;

    /** Passes the record under the cursor to the listener. */
    public final Runnable dispatchCurrentRunnable = this::dispatchCurrent;
    /** Shows the time under the cursor while the timeline moves. */
    public final Runnable updateRunnable = () -> {
        tooltipVisible = true;
        invalidate();
    };
    public final Runnable hideTooltipAction = () -> {
        tooltipVisible = false;
        invalidate();
    };

    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new TimelineFlingListener(this));
        setFocusable(true);
        final SimpleDateFormat hour = new SimpleDateFormat(getResources().getString(R.string.TIME_FORMAT_TIMELINE_HOUR), Locale.getDefault());
        final SimpleDateFormat date = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT_YEAR), Locale.getDefault());
        formatter = new DateFormatter() {
            @Override
            public String formatHour(Date d) {
                return hour.format(d);
            }

            @Override
            public String formatDate(Date d) {
                return date.format(d);
            }
        };
    }

    public long getCurrent() {
        return currentPosition;
    }

    public void setCurrent(long time) {
        currentPosition = time;
    }

    /** Moves the cursor to time over 300 ms. */
    public void setCurrentWithAnimation(long time) {
        if (animator != null) {
            animator.cancel();
        }
        final long from = currentPosition;
        final long delta = time - from;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300L);
        animator.addUpdateListener(a -> {
            currentPosition = from + (long) (delta * (float) a.getAnimatedValue());
            invalidate();
        });
        animator.start();
    }

    public void setInterval(long interval) {
        visibleRange = interval;
    }

    public void setTimeDateFormatter(DateFormatter formatter) {
        this.formatter = formatter;
    }

    public void setOnTimelineListener(OnTimelineListener listener) {
        this.listener = listener;
    }

    public ArrayList<TimelineRecord> getMajor1Records() {
        return primaryRecords;
    }

    public void setMajor1Records(ArrayList<TimelineRecord> records) {
        primaryRecords = records;
    }

    public ArrayList<TimelineRecord> getMajor2Records() {
        return major2Records;
    }

    public void setMajor2Records(ArrayList<TimelineRecord> records) {
        major2Records = records;
    }

    public ArrayList<TimelineRecord> getBackgroundRecords() {
        return secondaryRecords;
    }

    public void setBackgroundRecords(ArrayList<TimelineRecord> records) {
        secondaryRecords = records;
    }

    /** The nearest major record starting after the cursor, or null. */
    public TimelineRecord getNextMajorRecord() {
        return nearest(primaryRecords, true);
    }

    /** The nearest major record starting before the cursor, or null. */
    public TimelineRecord getPrevMajorRecord() {
        return nearest(primaryRecords, false);
    }

    /** The nearest background record starting after the cursor, or null. */
    public TimelineRecord getNextBackgroundRecord() {
        return nearest(secondaryRecords, true);
    }

    private TimelineRecord nearest(ArrayList<TimelineRecord> records, boolean after) {
        TimelineRecord best = null;
        for (TimelineRecord r : records) {
            boolean candidate = after ? r.time > currentPosition : r.time < currentPosition;
            if (candidate && (best == null || (after ? r.time < best.time : r.time > best.time))) {
                best = r;
            }
        }
        return best;
    }

    private static TimelineRecord containing(ArrayList<TimelineRecord> records, long time) {
        for (TimelineRecord r : records) {
            if (time >= r.time && time <= r.time + r.length) {
                return r;
            }
        }
        return null;
    }

    void dispatchCurrent() {
        hideTooltipAction.run();
        if (listener == null) {
            return;
        }
        TimelineRecord major = containing(primaryRecords, currentPosition);
        if (major != null) {
            listener.onRecordSelected(major);
            return;
        }
        TimelineRecord background = containing(secondaryRecords, currentPosition);
        if (background != null) {
            listener.onBackgroundRecordSelected(background);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || visibleRange <= 0) {
            return;
        }
        float msPerPx = (float) visibleRange / w;
        long left = currentPosition - visibleRange / 2;
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);

        drawTrack(canvas, secondaryRecords, left, msPerPx, h * 0.55f, h * 0.75f, 0xff607d8b);
        drawTrack(canvas, primaryRecords, left, msPerPx, h * 0.35f, h * 0.55f, 0xffff9800);
        drawTrack(canvas, major2Records, left, msPerPx, h * 0.25f, h * 0.35f, 0xfff44336);

        // Hour marks: one every visibleRange / 6 rounded to whole hours (at least one hour when the
        // range is a day or more, else 1/6 of the range).
        long step = visibleRange >= 86400000L ? Math.max(3600000L, (visibleRange / 6) / 3600000L * 3600000L) : Math.max(1000L, visibleRange / 6);
        paint.setColor(Color.GRAY);
        for (long t = left - Math.floorMod(left, step); t <= left + visibleRange; t += step) {
            float x = (t - left) / msPerPx;
            canvas.drawLine(x, h * 0.75f, x, h * 0.85f, paint);
            canvas.drawText(formatter.formatHour(new Date(t)), x + 2 * density, h * 0.97f, paint);
        }

        // Cursor and the date (while moving: the time) under it.
        float cx = w / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawLine(cx, 0, cx, h, paint);
        Date now = new Date(currentPosition);
        String label = tooltipVisible ? formatter.formatHour(now) : formatter.formatDate(now);
        canvas.drawText(label, cx + 4 * density, h * 0.2f, paint);
    }

    private void drawTrack(Canvas canvas, ArrayList<TimelineRecord> records, long left, float msPerPx, float top, float bottom, int color) {
        paint.setColor(color);
        for (TimelineRecord r : records) {
            float x1 = (r.time - left) / msPerPx;
            float x2 = Math.max(x1 + 2, (r.time + r.length - left) / msPerPx);
            if (x2 < 0 || x1 > getWidth()) {
                continue;
            }
            canvas.drawRect(x1, top, x2, bottom, paint);
        }
    }
}
