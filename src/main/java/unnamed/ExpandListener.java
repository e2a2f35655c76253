package unnamed;

import android.view.View;

import com.dalralix.dvr.R;
import com.github.zagum.expandicon.ExpandIconView;

/**
 * Click listener that shows or hides a section of root, chosen by kind: 0 is the about tab's licences
 * text (R.id.licenses) under HelpActivity's licences button; 1 is the playback timeline's "more" row
 * (R.id.moreLayout) under its arrow (R.id.more).
 */
public final class ExpandListener implements View.OnClickListener {
    public final View root;
    public final int kind;

    public ExpandListener(View root, int kind) {
        this.root = root;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            View licenses = root.findViewById(R.id.licenses);
            licenses.setVisibility(licenses.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        } else if (kind == 1) {
            View more = root.findViewById(R.id.moreLayout);
            boolean show = more.getVisibility() != View.VISIBLE;
            more.setVisibility(show ? View.VISIBLE : View.GONE);
            ((ExpandIconView) root.findViewById(R.id.more)).setState(show ? ExpandIconView.LESS : ExpandIconView.MORE, true);
        }
    }
}
