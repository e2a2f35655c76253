/*
 * Value object pairing a required project id with optional tokens; a null id is rejected in the
 * constructor with a NullPointerException. equals compares both fields by value and treats two
 * null tokens as equal. hashCode matches it as projectId's hash times 31 plus the tokens' hash or
 * 0, so null tokens give exactly 31 * projectId.hashCode().
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TransferAccount {
    public final String projectId;
    public final TransferTokens tokens;

    public TransferAccount(String str, TransferTokens transferTokens) {
        str.getClass();
        this.projectId = str;
        this.tokens = transferTokens;
    }

    @Override
    public final boolean equals(Object other) {
        boolean z;
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransferAccount)) {
            return false;
        }
        TransferAccount transferAccount = (TransferAccount) other;
        if (!Intrinsics.areEqual(this.projectId, transferAccount.projectId) || !Intrinsics.areEqual(this.tokens, transferAccount.tokens)) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        int iHashCode = this.projectId.hashCode() * 31;
        TransferTokens transferTokens = this.tokens;
        return iHashCode + (transferTokens != null ? transferTokens.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "TransferAccount(projectId=" + this.projectId + ", tokens=" + this.tokens + ")";
    }
}
