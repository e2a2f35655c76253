/*
 * A DNS TXT record whose data is a raw byte array. It has a shortened text form and a wire form
 * that writes only those bytes. It never matches or answers a question, counts as unique, and
 * compares by its exact bytes.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;

public final class TxtRecord extends DnsRecordBase
{
    public final byte[] text;

    public TxtRecord(final String s, final DnsClass dnsClass, final boolean b, final int n, final byte[] text) {
        super(s, TypeConstants.TYPE_TXT, dnsClass, b, n);
        byte[] bytes = text;
        // Null or zero-length input is replaced by the shared empty constant, so a record built
        // with new byte[0] holds that constant instead.
        if (text == null || text.length <= 0) {
            bytes = DnsConstants.EMPTY_BYTES;
        }
        this.text = bytes;
    }

    @Override
    public final void appendRdata(final StringBuilder sb) {
        super.appendRdata(sb);
        sb.append(" text: '");
        final byte[] defaultBytes = DnsConstants.DEFAULT_BYTES;
        final byte[] text = this.text;
        final String s = new String(text, 0, text.length, DnsConstants.UTF_8);
        // Text over 20 characters is cut to 17 plus "...", which keeps the shown part at 20. A
        // 25-character text shows its first 17.
        if (20 < s.length()) {
            sb.append(s, 0, 17);
            sb.append("...");
        }
        else {
            sb.append(s);
        }
        sb.append('\'');
    }

    @Override
    public final InfoEvent createResponse(final MdnsService mdnsService) {
        final ResponseBuilder message = this.createMessage(false);
        // The service is set on the message holder before the event reads the message's name and
        // flags.
        message.holder.service = mdnsService;
        return new InfoEvent(mdnsService, message.getName(), message.getFlags(), message);
    }

    @Override
    public final ResponseBuilder createMessage(final boolean b) {
        // The records map is wrapped read-only, so the message cannot change it through this view.
        return new ResponseBuilder(Collections.unmodifiableMap(this.records), 0, 0, 0, b, this.text);
    }

    @Override
    public final boolean matchesQuestion(final MdnsService mdnsService) {
        return false;
    }

    @Override
    public final boolean shouldAnswer(final MdnsService mdnsService) {
        return false;
    }

    @Override
    public final boolean isUnique() {
        return true;
    }

    @Override
    public final boolean rdataEquals(final DnsRecordBase dnsRecordBase) {
        final boolean b = dnsRecordBase instanceof TxtRecord;
        boolean equals = false;
        if (!b) {
            return false;
        }
        final byte[] text = ((TxtRecord)dnsRecordBase).text;
        final byte[] text2 = this.text;
        // Different lengths or contents return false here. After that the loop walks every byte
        // and returns true only if all of them match.
        if (!Arrays.equals(text2, text)) {
            return false;
        }
        if (text2 == null) {
            equals = true;
        }
        else {
            int n = 0;
            while (true) {
                equals = true;
                if (n >= text2.length) {
                    break;
                }
                if (!Byte.valueOf(text2[n]).equals(text[n])) {
                    equals = false;
                    break;
                }
                ++n;
            }
        }
        return equals;
    }

    @Override
    public final void writeRdata(final DnsOutput dnsOutput) {
        final byte[] text = this.text;
        // Writes the byte count followed by the bytes, with no other framing added here.
        dnsOutput.writeBytes(text.length, text);
    }
}
