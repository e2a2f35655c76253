/*
 * Immutable value holding a nullable flag, name, 40-character account id and date. Equality,
 * hashing and the text form all cover the four fields.
 */
package unnamed;

import java.util.Arrays;
import java.util.Date;

public final class LockholderAccount {

    public final Boolean flag;
    public final String name;


    public final String lockholderAccountId;


    public final Date date;

    public LockholderAccount(final Boolean flag, final String name, final String lockholderAccountId, final Date date) {
        this.flag = flag;
        this.name = name;
        // A null id passes. Any other id must be exactly 40 characters, so an id of 39 or 41
        // characters goes to Checks.fail.
        if (lockholderAccountId != null) {
            if (lockholderAccountId.length() < 40) {
                Checks.fail("String 'lockholderAccountId' is shorter than 40");
                throw null;
            }
            if (lockholderAccountId.length() > 40) {
                Checks.fail("String 'lockholderAccountId' is longer than 40");
                throw null;
            }
        }
        this.lockholderAccountId = lockholderAccountId;
        this.date = DateHelpers.defensiveCopy(date);
    }

    @Override
    public final boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Requires exactly this class. Each field matches when both are null or equals holds, so
        // two accounts with all fields null are equal.
        if (other.getClass().equals(LockholderAccount.class)) {
            final LockholderAccount that = (LockholderAccount) other;
            return (
                    (that.flag == this.flag || (this.flag != null && this.flag.equals(that.flag))) &&
                            (that.name == this.name || (this.name != null && this.name.equals(that.name))) &&
                            (that.lockholderAccountId == this.lockholderAccountId || (this.lockholderAccountId != null && this.lockholderAccountId.equals(that.lockholderAccountId))) &&
                            (that.date == this.date || (this.date != null && this.date.equals(that.date)))
            );
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields that equals compares, so equal accounts get the same hash.
        return Arrays.hashCode(new Object[]{this.flag, this.name, this.lockholderAccountId, this.date});
    }

    @Override
    public final String toString() {
        return Formats.INSTANCE.describe(this, false);
    }
}
