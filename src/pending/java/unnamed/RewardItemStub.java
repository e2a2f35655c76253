/*
 * Binder stub for the reward-item interface that answers two transaction codes with a fixed reward
 * type and amount. equals compares both fields.
 */
package unnamed;

import android.os.Parcel;

import java.util.Objects;

public final class RewardItemStub extends BaseHolder {
    public final int amount;
    public final String rewardType;

    public RewardItemStub(String str, int i) {
        super("com.google.android.gms.ads.internal.reward.client.IRewardItem");
        this.rewardType = str;
        this.amount = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof RewardItemStub) {
            RewardItemStub rewardItemStub = (RewardItemStub) obj;
            // Objects.equals lets two null reward types match; comparing boxed Integers gives the
            // same result as comparing the int amounts.
            if (Objects.equals(this.rewardType, rewardItemStub.rewardType) && Integer.valueOf(this.amount).equals(Integer.valueOf(rewardItemStub.amount))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Code 1 returns the type and code 2 the amount, each after writeNoException so the reply
        // starts with a success header. Any other code returns false.
        if (code == 1) {
            reply.writeNoException();
            reply.writeString(this.rewardType);
            return true;
        }
        if (code != 2) {
            return false;
        }
        reply.writeNoException();
        reply.writeInt(this.amount);
        return true;
    }
}
