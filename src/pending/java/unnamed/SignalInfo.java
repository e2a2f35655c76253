/*
 * An immutable value type for a signal identified by name, code and address, with equality,
 * hashing and text form over all three fields.
 */
package unnamed;

final public class SignalInfo extends Signal {
    public final String name;
    public final String code;
    public final long address;

    public SignalInfo(long address, String name, String code) {
        this.name = name;
        this.code = code;
        this.address = address;
    }

    public final boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        if (o instanceof Signal) {
            final SignalInfo sighh = (SignalInfo) o;
            // Name and code are compared with equals and the address numerically, matching the
            // fields that hashCode mixes.
            return this.name.equals(sighh.name) && this.code.equals(sighh.code) && this.address == sighh.address;
        }
        return false;
    }

    public final int hashCode() {
        final long addr = this.address;

        // Multiplies by 1000003 and XORs in each field in turn, folding the 64-bit address by XOR
        // of its halves; an address of 0x100000002 contributes 1 ^ 2 = 3.
        return ((((this.name.hashCode() ^ 1000003) * 1000003) ^ this.code.hashCode()) * 1000003) ^ (((int) (addr >>> 32)) ^ ((int) addr));
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Signal{name=").append(this.name).append(", code=").append(this.code).append(", address=").append(this.address).append("}");
        return sb.toString();
    }
}
