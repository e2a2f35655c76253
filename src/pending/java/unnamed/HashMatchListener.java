/*
 * Reacts to events whose payload carries a hashCode string equal to the owner's hash by scheduling
 * a HashMatchTask on the owner's executor. Kind 0 schedules task kind 0, and every other kind
 * schedules task kind 1.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public final class HashMatchListener implements PayloadListener {
    public final byte kind;
    public final HashedTaskOwner owner;

    public HashMatchListener(HashedTaskOwner owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object event, Map payload) {
        byte kind = this.kind;
        HashedTaskOwner myOwner = this.owner;
        switch (kind) {
            case 0:
                // A null payload, a missing or empty hashCode, or a different hash does nothing.
                // On a match the task runs on the owner's executor, not on the thread that
                // delivered the event.
                if (payload != null) {
                    String messageHash = (String) payload.get("hashCode");
                    if (!TextUtils.isEmpty(messageHash) && messageHash.equals(myOwner.hash)) {
                        HashMatchTask runnable = new HashMatchTask(this, (byte) 0);
                        myOwner.executor.execute(runnable);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (payload != null) {
                    String messageHash2 = (String) payload.get("hashCode");
                    if (!TextUtils.isEmpty(messageHash2) && messageHash2.equals(myOwner.hash)) {
                        HashMatchTask runnable = new HashMatchTask(this, (byte) 1);
                        myOwner.executor.execute(runnable);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
