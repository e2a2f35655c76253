/*
 * Returns the package prefix, meaning the package name followed by ".", when the input starts with
 * it, and "" otherwise. Kind 0 checks KnownPackages.mainPackage, and every other kind checks
 * extraPackage. For example, with the name "a.b" the input "a.b.C" yields "a.b." while "a.bc"
 * yields "".
 */
package unnamed;

public final class PrefixMatcher implements Supplier2 {
    public final byte kind;
    public final String input;

    public PrefixMatcher(String input, byte kind) {
        this.kind = kind;
        this.input = input;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        String fallback = "";
        String match = null;
        String input = this.input;
        switch (kind) {
            case 0: {
                String prefix = TextJoin.append(new StringBuilder(), KnownPackages.mainPackage.name.value, '.');
                if (StringUtils2.startsWith(input, prefix, false)) {
                    match = prefix;
                }
                return match != null ? match : fallback;
            }
            default: {
                String prefix = TextJoin.append(new StringBuilder(), KnownPackages.extraPackage.name.value, '.');
                if (StringUtils2.startsWith(input, prefix, false)) {
                    match = prefix;
                }
                return match != null ? match : fallback;
            }
        }
    }
}
