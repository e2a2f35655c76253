/*
 * Holds an exception description and a message as two mutable, possibly null strings, and gives
 * them value semantics: equals, hashCode and toString all read both fields, so two logs with the
 * same pair compare equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsErrorLog {

    public String exception;

    public String message;

    @Override
    public final boolean equals(Object other){
        if (this != other) {
            if (other instanceof AnalyticsErrorLog) {
                AnalyticsErrorLog analyticsErrorLog = (AnalyticsErrorLog) other;
                // Intrinsics.areEqual treats two nulls as equal, so fields that were never set
                // still match.
                if (Intrinsics.areEqual(this.exception, analyticsErrorLog.exception)
                        && Intrinsics.areEqual(this.message, analyticsErrorLog.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode(){
        int i;
        String str = this.exception;
        int i2 = 0;
        if (str != null) {
            i = str.hashCode();
        }
        else {
            i = 0;
        }
        // Null fields hash as 0, so a log with both fields null hashes to 0 * 31 + 0 = 0.
        int i3 = i * 31;
        String str2 = this.message;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        return i3 + i2;
    }

    @Override
    public final String toString(){
        return ProtocolUtils.appendStrings(new StringBuilder("AnalyticsErrorLog(exception=").append(this.exception).append(", message="), this.message, ")");
    }
}
