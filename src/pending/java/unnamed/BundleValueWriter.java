/*
 * Writes one optional Boolean into a Bundle that arrives as a plain Object. The type byte picks
 * between a boolean entry and a tri-state int entry.
 */
package unnamed;

import android.os.Bundle;

public final class BundleValueWriter implements ObjectConsumer {
    public final byte type;
    public final Boolean value;

    public BundleValueWriter(Boolean bool, byte b) {
        this.type = b;
        this.value = bool;
    }

    @Override // unnamed.ObjectConsumer
    public final void writeTo(Object writer) {
        byte b = this.type;
        Boolean bool = this.value;
        switch (b) {
            // With type 0 a null value writes nothing, so any earlier "hw_accel" entry in the
            // bundle stays as it was.
            case 0:
                Bundle bundle = (Bundle) writer;
                if (bool != null) {
                    bundle.putBoolean("hw_accel", bool.booleanValue());
                }
                return;
            // Any other type always writes an int, encoding null as -1, true as 1 and false as 0,
            // so absence is still recorded.
            default:
                Bundle bundle2 = (Bundle) writer;
                if (bool == null) {
                    bundle2.putInt("", -1);
                    return;
                } else if (bool.booleanValue()) {
                    bundle2.putInt("", 1);
                    return;
                } else {
                    bundle2.putInt("", 0);
                    return;
                }
        }
    }
}
