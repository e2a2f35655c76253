/*
 * A named protection flag; one shared instance carries the name "protected" with the flag set.
 */
package unnamed;

public final class ProtectionLevel extends ProtectionBase {
    public static final ProtectionLevel PROTECTED = new ProtectionLevel("protected", true);

    public ProtectionLevel(String str, boolean z) {
        super(str, z);
    }
}
