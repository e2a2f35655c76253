/*
 * Action mode shown in an ActionBarContextView: title, subtitle and custom view are passed to that
 * view, menu selection and invalidation are forwarded to the callback holder, and finish notifies
 * it once. No constructor here assigns the fields, so contextView, callback, menu and context must
 * be set before the methods that read them run.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ToolbarActionMode extends ActionModeBase implements MenuBuilderCallback {
    public ActionBarContextView contextView;
    public MultiHolder callback;
    /**
     * Held weakly, so getCustomView returns null both when no view was set and when the view has
     * been collected.
     */
    public WeakReference customViewRef;
    public boolean finished;
    public MenuModel menu;
    public Context context;

    @Override
    public final void finish() {
        // The finished flag makes later calls do nothing, so the callback sees onFinished at most
        // once.
        if (!this.finished) {
            this.finished = true;
            this.callback.onFinished(this);
        }
    }

    @Override
    public final View getCustomView() {
        Reference reference = this.customViewRef;
        if (reference != null) {
            return (View) reference.get();
        }
        return null;
    }

    @Override
    public final MenuModel getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Creates a new inflater on each call, using the context view's context.
        return new CompatMenuInflater(this.contextView.getContext());
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menuModel, MenuItem menuItem) {
        // Menu selection goes to the first element of the callback holder, which must be an
        // ActionModeCallback2.
        return ((ActionModeCallback2) this.callback.first).onItemSelected(this, menuItem);
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        this.callback.onInvalidate(this, this.menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.contextView.X0;
    }

    @Override
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Only a weak reference is kept, so this mode does not keep the view alive; passing null
        // clears it.
        this.customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override
    public final void setSubtitleRes(int i) {
        // The resource id is resolved with the stored context and then routed through setSubtitle.
        setSubtitle(this.context.getString(i));
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override
    public final void setTitleRes(int i) {
        setTitle(this.context.getString(i));
    }

    @Override
    public final void invalidateMenu(MenuModel menuModel) {
        // The callback sees the invalidate first; the ActionItemMenu read from the context view is
        // then updated only when it is non-null.
        invalidate();
        ActionItemMenu actionItemMenu = this.contextView.I0;
        if (actionItemMenu != null) {
            actionItemMenu.update();
        }
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }

    @Override
    public final void setTitleOptional(boolean z) {
        // The flag is stored here and also applied to the view; isTitleOptional reads it back from
        // the view, not from this field.
        this.titleOptional = z;
        this.contextView.setTitleOptional(z);
    }
}
