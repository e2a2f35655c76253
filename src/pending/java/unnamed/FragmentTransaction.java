/*
 * Collects fragment operations into a list. addOp appends each op and stamps it with the animation
 * values set at that moment, so changing those values affects only later ops. addFragment rejects
 * a zero container id and otherwise passes the request to the subclass's doAddOp with op type 2.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class FragmentTransaction {

    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public int transition;
    public String name;
    public boolean reorderingAllowed;
    public boolean addToBackStack;
    public boolean allowAddToBackStack;
    public ArrayList sharedElementSources;
    public ArrayList sharedElementTargets;
    public ArrayList ops;
    public CharSequence breadCrumbTitle;
    public int breadCrumbTitleRes;
    public CharSequence breadCrumbShortTitle;
    public int breadCrumbShortTitleRes;

    public final void addOp(TransactionOp op) {
        this.ops.add(op);
        op.enterAnim = this.enterAnim;
        op.exitAnim = this.exitAnim;
        op.popEnterAnim = this.popEnterAnim;
        op.popExitAnim = this.popExitAnim;
    }

    public abstract void doAddOp(int containerViewId, Fragment fragment, String tag, int type);

    public final void addFragment(int containerViewId, Fragment fragment, String tag) {
        // A zero id goes to throwIllegalArgument instead of doAddOp.
        if (containerViewId != 0) {
            doAddOp(containerViewId, fragment, tag, 2);
        } else {
            Preconditions.throwIllegalArgument("Must use non-zero containerViewId");
        }
    }

    public abstract androidx.fragment.app.a setPrimaryNavigationFragment(Fragment fragment, LifecycleState lifecycleState);
}
