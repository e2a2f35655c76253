/*
 * Moves a FloatingActionMenu up so a Snackbar does not cover it. b returns true for any
 * SnackbarLayout. d walks the list parent.e returns for the child, takes the most negative offset
 * among the visible SnackbarLayouts that overlap the menu, and applies it as the menu's
 * translationY. lastTranslationY holds the last applied offset, so a result equal to it changes
 * nothing.
 */
package com.selsavo.ui.widget;

import anim.PropertyAnimation;
import anim.ViewAnimations;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class FloatingActionMenuBehavior extends CoordinatorLayout.Behavior {

    /**
     * Last translationY applied to the child; it starts at 0, meaning no shift.
     */
    public float lastTranslationY;

    public FloatingActionMenuBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public final boolean b(View parent, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public final boolean d(CoordinatorLayout parent, View child, View dependency) {
        if (child instanceof FloatingActionMenu && dependency instanceof Snackbar.SnackbarLayout) {
            // Starts at 0 and can only decrease, so the menu never moves below its resting place.
            float translationY = 0;
            ArrayList<View> dependencies = parent.e(child);
            int count = dependencies.size();

            for (int i = 0; i < count; i++) {
                View view = dependencies.get(i);

                if (view instanceof Snackbar.SnackbarLayout) {

                    boolean doesOverlap;

                    // A hidden menu or Snackbar never counts as overlapping.
                    if (child.getVisibility() == View.VISIBLE && view.getVisibility() == View.VISIBLE) {

                        Rect childRect = CoordinatorLayout.a();
                        parent.d(child, childRect, child.getParent() != parent);

                        Rect otherRect = CoordinatorLayout.a();
                        parent.d(view, otherRect, view.getParent() != parent);

                        // The comparisons are inclusive, so rects that only share an edge count as
                        // overlapping.
                        doesOverlap = childRect.left <= otherRect.right &&
                                childRect.top <= otherRect.bottom &&
                                childRect.right >= otherRect.left &&
                                childRect.bottom >= otherRect.top;

                        childRect.setEmpty();
                        CoordinatorLayout.e0.release(childRect);
                        otherRect.setEmpty();
                        CoordinatorLayout.e0.release(otherRect);

                    } else {
                        doesOverlap = false;
                    }

                    //If a view overlaps with a Snackbar, move up the fam to not block the action button
                    if (doesOverlap) {
                        // The lift is the Snackbar's own translation minus its height: a 150 px
                        // Snackbar at translation 0 gives -150, and the smallest value over all
                        // overlapping Snackbars is kept.
                        translationY = Math.min(translationY, view.getTranslationY() - view.getHeight());
                    }

                }

            }

            if (translationY != lastTranslationY) {
                ViewAnimations.animate(child).cancel();

                // Animates only when the change equals exactly the triggering Snackbar's height,
                // for example 0 to -150 when a 150 px bar appears; any other change is set at
                // once.
                if (Math.abs(translationY - lastTranslationY) == dependency.getHeight()) {
                    PropertyAnimation anim = ViewAnimations.animate(child);
                    anim.translationY(translationY);
                    anim.setListener(null);
                } else {
                    child.setTranslationY(translationY);
                }

                lastTranslationY = translationY;

            }
        }

        // Returns false even after the child has been moved.
        return false;
    }


}
