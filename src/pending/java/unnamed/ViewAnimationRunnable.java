/*
 * Starts one queued batch of list item animations, then takes the batch out of the animator's
 * bookkeeping. Variant 0 reads the list as MoveInfo records and animates each item view's
 * translation to zero. Variant 1 reads it as view holders and fades each one to full alpha. Each
 * started holder goes into the animator's matching active list and gets a listener built from the
 * animator, the holder, the view and its ViewPropertyAnimator.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewAnimationRunnable implements Runnable {
    public final byte variant;
    public final ListItemAnimator itemAnimator;
    public final ArrayList pending;

    public ViewAnimationRunnable(ListItemAnimator itemAnimator, ArrayList arrayList, byte b) {
        this.variant = b;
        this.itemAnimator = itemAnimator;
        this.pending = arrayList;
    }

    @Override
    public final void run() {
        byte b = this.variant;
        ListItemAnimator itemAnimator = this.itemAnimator;
        ArrayList arrayList = this.pending;
        switch (b) {
            case 0:
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    MoveInfo moveInfo = (MoveInfo) it.next();
                    // Throws NullPointerException here if itemAnimator is null.
                    itemAnimator.getClass();
                    RecyclerView.ViewHolder holder = moveInfo.holder;
                    int i = moveInfo.fromX;
                    int i2 = moveInfo.fromY;
                    int i3 = moveInfo.toX;
                    int i4 = moveInfo.toY;
                    View view = holder.itemView;
                    // The deltas are end minus start: fromX 10 and toX 40 give 30. A zero delta
                    // skips that axis, so only axes that moved are animated to translation 0.
                    int i5 = i3 - i;
                    int i6 = i4 - i2;
                    if (i5 != 0) {
                        view.animate().translationX(0.0f);
                    }
                    if (i6 != 0) {
                        view.animate().translationY(0.0f);
                    }
                    ViewPropertyAnimator animate = view.animate();
                    // The holder is recorded in moveAnimations before its animation starts.
                    itemAnimator.moveAnimations.add(holder);
                    ViewPropertyAnimator duration = animate.setDuration(itemAnimator.moveDuration);
                    // Both deltas go to the listener along with the view and its animator.
                    MoveAnimationListener moveListener = new MoveAnimationListener(itemAnimator, holder, i5, view, i6, animate);
                    duration.setListener(moveListener).start();
                }
                // The batch is emptied, then removed from moveBatches.
                arrayList.clear();
                itemAnimator.moveBatches.remove(arrayList);
                return;
            default:
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    RecyclerView.ViewHolder baseViewHolder = (RecyclerView.ViewHolder) it2.next();
                    // Throws NullPointerException here if itemAnimator is null.
                    itemAnimator.getClass();
                    View view3 = baseViewHolder.itemView;
                    ViewPropertyAnimator animate2 = view3.animate();
                    itemAnimator.fadeAnimations.add(baseViewHolder);
                    // Each view fades to alpha 1 over fadeDuration, and its holder is recorded in
                    // fadeAnimations before the start.
                    ViewPropertyAnimator duration2 = animate2.alpha(1.0f).setDuration(itemAnimator.fadeDuration);
                    FadeInAnimationListener fadeListener = new FadeInAnimationListener(itemAnimator, baseViewHolder, view3, animate2);
                    duration2.setListener(fadeListener).start();
                }
                // The batch is emptied, then removed from fadeBatches.
                arrayList.clear();
                itemAnimator.fadeBatches.remove(arrayList);
                return;
        }
    }
}
