/*
 * Accessibility delegate for a RecyclerView's items that lets a per-view delegate, kept in a weak
 * map, take over any callback. Each method looks up the view in the map, or the parent group for
 * child requests, and forwards to that delegate if one is registered. Without one it falls back to
 * the platform delegate or the superclass. Node info and actions also check the recycler view
 * through Q() and its layout manager. When that check fails, they bypass the layout manager and
 * the per-view delegates.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

public final class RecyclerAccessibilityDelegate extends DelegateBase {
    /**
     * Keys are held weakly, so an entry does not keep its view alive once the view is otherwise
     * unreferenced.
     */
    public final WeakHashMap delegates = new WeakHashMap();
    public final RecyclerHolder recyclerHolder;

    public RecyclerAccessibilityDelegate(RecyclerHolder recyclerHolder) {
        this.recyclerHolder = recyclerHolder;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        DelegateBase delegate = (DelegateBase) this.delegates.get(view);
        // With no delegate registered, the platform delegate's result is returned directly.
        return delegate != null ? delegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent) : this.platformDelegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final NodeProviderWrapper getAccessibilityNodeProvider(View view) {
        DelegateBase delegate = (DelegateBase) this.delegates.get(view);
        return delegate != null ? delegate.getAccessibilityNodeProvider(view) : super.getAccessibilityNodeProvider(view);
    }

    @Override
    public final void sendAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        DelegateBase delegate = (DelegateBase) this.delegates.get(view);
        if (delegate != null) {
            delegate.sendAccessibilityEvent(view, accessibilityEvent);
        } else {
            super.sendAccessibilityEvent(view, accessibilityEvent);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
        RecyclerHolder recyclerHolder = this.recyclerHolder;
        RecyclerView recyclerView = recyclerHolder.recyclerView;
        // With Q() false and a layout manager present, the layout manager's b0 runs on the node
        // first, so the per-view or platform delegate works on a node that b0 has already handled.
        if (!recyclerView.Q() && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().b0(view, nodeInfo);
            DelegateBase delegate = (DelegateBase) this.delegates.get(view);
            if (delegate != null) {
                delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                return;
            }
            View.AccessibilityDelegate accessibilityDelegate = this.platformDelegate;
            // The platform delegate gets the raw AccessibilityNodeInfo taken from the wrapper,
            // while per-view delegates get the wrapper itself.
            accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
            return;
        }
        // With Q() true or no layout manager, neither b0 nor any per-view delegate is used.
        View.AccessibilityDelegate accessibilityDelegate2 = this.platformDelegate;
        accessibilityDelegate2.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
    }

    @Override
    public final void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
        DelegateBase delegate = (DelegateBase) this.delegates.get(view);
        if (delegate != null) {
            delegate.sendAccessibilityEventUnchecked(view, accessibilityEvent);
        } else {
            super.sendAccessibilityEventUnchecked(view, accessibilityEvent);
        }
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        // Looked up by the parent group, not by the child that raised the event.
        DelegateBase delegate = (DelegateBase) this.delegates.get(viewGroup);
        return delegate != null ? delegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent) : this.platformDelegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        RecyclerHolder recyclerHolder = this.recyclerHolder;
        RecyclerView recyclerView = recyclerHolder.recyclerView;
        // Same guard as for node info: with Q() true or no layout manager, only the superclass
        // handles the action.
        if (recyclerView.Q() || recyclerView.getLayoutManager() == null) {
            return super.performAccessibilityAction(view, i, bundle);
        }
        DelegateBase delegate = (DelegateBase) this.delegates.get(view);
        // A true result from the delegate or the superclass ends the call; anything else returns
        // false.
        if (delegate != null ? delegate.performAccessibilityAction(view, i, bundle) : super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        LayoutLogger layoutLogger = recyclerView.getLayoutManager().b.H0;
        return false;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, int i) {
        DelegateBase delegate = (DelegateBase) this.delegates.get(view);
        if (delegate != null) {
            delegate.onInitializeAccessibilityEvent(view, i);
        } else {
            super.onInitializeAccessibilityEvent(view, i);
        }
    }

    @Override
    public final void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        DelegateBase delegate = (DelegateBase) this.delegates.get(view);
        if (delegate != null) {
            delegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
        } else {
            super.onPopulateAccessibilityEvent(view, accessibilityEvent);
        }
    }
}
