/*
 * Action mode shown through a WindowActionBarPresenter's context view. Most operations act only
 * while the owner's activeMode is this object. Title, subtitle and custom view are stored on the
 * context view. Menu events from the MenuBuilder come back through MenuBuilderCallback and go on
 * to the MultiHolder callback. finish() unhooks the mode. While a show or hide animation runs, the
 * destroy notification is left on the owner instead of being sent at once.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeImpl extends ActionModeBase implements MenuBuilderCallback {
    public final Context context;
    /**
     * Set to null by finish(); after that, menu selections return false and onMenuChanged does
     * nothing.
     */
    public MultiHolder callback;
    public final MenuBuilder menu;
    public WeakReference customViewRef;
    public final WindowActionBarPresenter owner;

    public ActionModeImpl(WindowActionBarPresenter owner, Context context, MultiHolder callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        // The menu is built in action-bar mode and reports selections and changes back to this
        // object.
        final MenuBuilder menuBuilder = new MenuBuilder(context);
        menuBuilder.actionBarMode = true;
        this.menu = menuBuilder;
        this.menu.callback = this;
    }

    @Override
    public void finish() {
        // Once finish() has cleared activeMode, a second call returns here and does nothing.
        if (owner.activeMode != this) {
            return;
        }

        final WindowActionBarPresenter owner = this.owner;
        final boolean hideAnimating = owner.hideAnimating;
        final boolean showAnimating = owner.showAnimating;
        // During an animation, the mode and its callback are stored as deferred on the owner
        // rather than destroyed now.
        if (hideAnimating || showAnimating) {
            owner.deferredMode = this;
            owner.deferredCallback = callback;
        } else {
            callback.onDestroy(this);
        }

        // The callback is cleared after it has been handed off, so later menu events from this
        // mode are ignored.
        callback = null;
        owner.setDisplayed(false);
        final ActionBarContextView contextView = owner.contextView;
        // Without a close button the context view is torn down directly
        if (contextView.P0 == null) {
            contextView.e();
        }
        owner.decorToolbar.setHideOnContentScrollEnabled(owner.hideOnContentScroll);
        // Cleared last, so invalidate() and finish() on this object return early from now on.
        owner.activeMode = null;
    }

    @Override
    public View getCustomView() {
        final WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            // Held weakly, so this returns null once the view has been collected, as well as when
            // none was set.
            return (View) weakReference.get();
        }
        return null;
    }

    @Override
    public MenuBuilder getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is created on every call, using this mode's context.
        return new SupportMenuInflater(context);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        final MultiHolder multiHolder = callback;
        if (multiHolder != null) {
            // The callback's first element handles item clicks; false is returned once the mode
            // has finished.
            return ((ActionModeCallback) multiHolder.first).onActionItemClicked(this, menuItem);
        }
        return false;
    }

    @Override
    public CharSequence getSubtitle() {
        return owner.contextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return owner.contextView.getTitle();
    }

    @Override
    public void invalidate() {
        final WindowActionBarPresenter owner = this.owner;
        final Object activeMode = owner.activeMode;
        final ActionModeImpl actionModeImpl = this;
        if (activeMode != actionModeImpl) {
            return;
        }
        final MenuBuilder menu = actionModeImpl.menu;
        final MenuBuilder menuBuilder = menu;
        // The callback's menu edits are batched, and finally ensures endBatch runs even if
        // onPrepare throws.
        menuBuilder.startBatch();
        try {
            callback.onPrepare(actionModeImpl, menuBuilder);
        } finally {
            menuBuilder.endBatch();
        }
    }

    @Override
    public boolean isTitleOptional() {
        return owner.contextView.X0;
    }

    @Override
    public void setCustomView(View view) {
        owner.contextView.setCustomView(view);
        customViewRef = new WeakReference((Object) view);
    }

    @Override
    public void setSubtitle(int n) {
        // Resource ids are resolved with the owner's context, not with this mode's own context.
        this.setSubtitle((CharSequence) this.owner.context.getResources().getString(n));
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
        owner.contextView.setSubtitle(charSequence);
    }

    @Override
    public void setTitle(int n) {
        this.setTitle((CharSequence) this.owner.context.getResources().getString(n));
    }

    @Override
    public final void onMenuChanged(MenuBuilder menuBuilder) {
        if (callback == null) {
            return;
        }
        invalidate();
        // After re-preparing the menu, any open popups of the context view's action menu are
        // dismissed.
        final ActionItemMenu actionMenu = owner.contextView.I0;
        if (actionMenu != null) {
            actionMenu.dismissPopups();
        }
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        owner.contextView.setTitle(charSequence);
    }

    @Override
    public void setTitleOptional(boolean b) {
        // Both the inherited hint and the view are updated, but isTitleOptional reads the value
        // back from the view.
        titleOptionalHint = b;
        owner.contextView.setTitleOptional(b);
    }
}
