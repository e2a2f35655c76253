/*
 * Formatter over an ElementValue whose mode byte picks the bracketed code prefix and how a number
 * is adjusted before output.
 */
package unnamed;

public final class ElementFormatter extends FormatterBase {
    public final byte mode;

    public ElementFormatter(ElementValue value, byte b) {
        super(value);
        this.mode = b;
    }

    @Override // unnamed.FormatterBase
    public final void appendFormat(int i, StringBuilder sb) {
        // Mode 0 always writes "(3103)" and normalize leaves the number unchanged.
        switch (this.mode) {
            case 0:
                sb.append("(3103)");
                break;
            // Any other mode splits at 10000, and normalize subtracts 10000 in the same case so
            // prefix and number agree. Example: 12345 gives "(3203)" and 2345, while 2345 gives
            // "(3202)" and 2345.
            default:
                if (i < 10000) {
                    sb.append("(3202)");
                    break;
                } else {
                    sb.append("(3203)");
                    break;
                }
        }
    }

    @Override // unnamed.FormatterBase
    public final int normalize(int i) {
        switch (this.mode) {
            case 0:
                break;
            default:
                if (i >= 10000) {
                    i -= 10000;
                    break;
                }
                break;
        }
        return i;
    }

    @Override // unnamed.FormatterBase
    public final String buildAiString() throws PreallocatedCancellation {
        // Only records with code 60 are formatted. Any other code throws the shared
        // PreallocatedCancellation instance.
        if (((ElementValue) this.record).code != 60) {
            throw PreallocatedCancellation.getInstance();
        }
        StringBuilder sb = new StringBuilder();
        appendField(5, sb);
        appendGroup(sb, 45, 15);
        return sb.toString();
    }
}
