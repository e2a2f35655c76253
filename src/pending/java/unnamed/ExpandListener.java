package unnamed;

import android.view.View;

import com.dalralix.dvr.R;
import com.github.zagum.expandicon.ExpandIconView;

/**
 * Click listener that shows or hides a section of root, chosen by kind: 1 is the playback
 * timeline's "more" row (R.id.moreLayout) under its arrow (R.id.more).
 * Kind 0 (HelpActivity's licences button) is not written yet: its section is not in the sources.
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
        if (kind == 1) {
            View more = root.findViewById(R.id.moreLayout);
            boolean show = more.getVisibility() != View.VISIBLE;
            more.setVisibility(show ? View.VISIBLE : View.GONE);
            ((ExpandIconView) root.findViewById(R.id.more)).setState(show ? ExpandIconView.LESS : ExpandIconView.MORE, true);
        }
    }
}
