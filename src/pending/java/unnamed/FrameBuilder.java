/*
 * Collects the fields of a stack frame and builds a Frame once pc, symbol, offset and importance
 * are all set; file is optional.
 */
package unnamed;

public final class FrameBuilder
{
    public long pc;
    public String symbol;
    public long offset;
    public String file;
    public int importance;
    public byte initBits;

    public final Frame build() {
        final String symbol = this.symbol;
        Label_0025: {
            // initBits uses bit 1 for pc, bit 2 for offset and bit 4 for importance, so 7 means
            // all three were set.
            if (this.initBits == 7 && symbol != null) {
                break Label_0025;
            }
            final StringBuilder sb = new StringBuilder();
            // Example: initBits 5 with a symbol set appends only " offset".
            if ((this.initBits & 0x1) == 0x0) {
                sb.append(" pc");
            }
            if (this.symbol == null) {
                sb.append(" symbol");
            }
            if ((this.initBits & 0x2) == 0x0) {
                sb.append(" offset");
            }
            if ((this.initBits & 0x4) == 0x0) {
                sb.append(" importance");
            }
            // Preconditions.throwIllegalState receives the message; the null return after it is
            // reached only if that call returns.
            Preconditions.throwIllegalState(CodeMapper.concat("Missing required properties:", sb));
            return null;
        }
        return new Frame(this.pc, symbol, this.file, this.offset, this.importance);
    }
}
