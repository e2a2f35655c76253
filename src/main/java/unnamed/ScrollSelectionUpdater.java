package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dalralix.dvr.R;

/**
 * Labels the page the scroll strip points at ("Page n") when it scrolls through layout pages;
 * the current page is drawn at half opacity, as CameraThumbnailUpdater does for cameras.
 */
public final class ScrollSelectionUpdater implements ThumbnailUpdateListener {
    private final int pageCount;
    private final TextView label;
    private final View scrollView;
    private final int currentPage;

    public ScrollSelectionUpdater(int pageCount, TextView label, View scrollView, int currentPage) {
        this.pageCount = pageCount;
        this.label = label;
        this.scrollView = scrollView;
        this.currentPage = currentPage;
    }

    @Override
    public void updateThumbnail(int index) {
        if (index < 0 || index >= pageCount) {
            return;
        }
        label.setAlpha(index == currentPage ? 0.5f : 1.0f);
        label.setText(scrollView.getContext().getString(R.string.live_view_page, index + 1));
    }
}
