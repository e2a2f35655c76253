// Stand-in for ErrorView of the unserved error-state view library (tr.xip.errorview).
// Written from its callers: EventsListFragment/ArchiveVideoFragment show or hide it and
// ArchiveEventLoader sets the message with setSubtitle. A centred title above a subtitle.
package tr.xip.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorView extends LinearLayout {
    private final TextView title;
    private final TextView subtitle;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18f);
        title.setVisibility(View.GONE);
        subtitle = new TextView(context);
        subtitle.setGravity(Gravity.CENTER);
        subtitle.setVisibility(View.GONE);
        addView(title);
        addView(subtitle);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setSubtitle(CharSequence text) {
        subtitle.setText(text);
        subtitle.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
