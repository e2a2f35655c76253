/*
 * Extracts encoder delay and padding from metadata text made of a leading space, eight hex digits,
 * then two captured eight-hex-digit groups. applyGaplessInfo first tries comment frames described
 * exactly "iTunSMPB", then internal frames accepted by the filter, stopping at the first text that
 * parseGaplessTag accepts. Both fields stay -1 until some text gives a positive delay or padding.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GaplessTagParser {

    public static final Pattern SMPB_PATTERN;
    public int encoderDelay;
    public int encoderPadding;

    public GaplessTagParser() {
        this.encoderDelay = -1;
        this.encoderPadding = -1;
    }

    /**
     * The pattern is anchored at the start of the text, but trailing text is allowed; " 00000000
     * 00000210 000003C0" sets delay 528 and padding 960 and returns true.
     */
    public final boolean parseGaplessTag(final String input) {
        final Matcher matcher = SMPB_PATTERN.matcher(input);
        if (!matcher.find()) {
            return false;
        }
        try {
            final String group = matcher.group(1);
            final String tag = CrcUtil.TAG;
            // A group above 7FFFFFFF overflows int and throws NumberFormatException, which is
            // caught below so the method returns false.
            final int delay = Integer.parseInt(group, 16);
            final int padding = Integer.parseInt(matcher.group(2), 16);
            // If both values are zero the fields are left unchanged and the text is treated as
            // unusable.
            if (delay > 0 || padding > 0) {
                this.encoderDelay = delay;
                this.encoderPadding = padding;
                return true;
            }
        }
        catch (NumberFormatException ex) {}
        return false;
    }

    public final void applyGaplessInfo(final Metadata metadata) {
        final ObjectArrayBuilder commentFrames = ImmutableCollection2.builder();
        final MetadataEntry[] entries = metadata.entries;
        for (int i = 0; i < entries.length; ++i) {
            final MetadataEntry entry = entries[i];
            if (CommentFrame.class.isAssignableFrom(entry.getClass())) {
                final CommentFrame frame = CommentFrame.class.cast(entry);
                if (frame.description.equals("iTunSMPB")) {
                    commentFrames.add(frame);
                }
            }
        }

        final ReadOnlyListIterator iterator = commentFrames.build().listIterator(0);
        while (iterator.hasNext()) {
            if (this.parseGaplessTag(((CommentFrame)iterator.next()).text)) {
                // The first accepted comment frame ends the search, so internal frames are read
                // only when no comment frame gives a value.
                return;
            }
        }
        final Filter filter = new FilterDispatcher((byte) 2);
        final ObjectArrayBuilder internalFrames = ImmutableCollection2.builder();
        final MetadataEntry[] entries2 = metadata.entries;
        for (int i = 0; i < entries2.length; ++i) {
            final MetadataEntry entry = entries2[i];
            if (InternalFrame.class.isAssignableFrom(entry.getClass())) {
                final InternalFrame frame = InternalFrame.class.cast(entry);
                if (filter.apply(frame)) {
                    internalFrames.add(frame);
                }
            }
        }
        final ReadOnlyListIterator iterator2 = internalFrames.build().listIterator(0);
        // The loop body is empty; the condition parses each internal frame in turn and stops at
        // the first that is accepted.
        while (iterator2.hasNext() && !this.parseGaplessTag(((InternalFrame)iterator2.next()).text)) {}
    }

    static {
        SMPB_PATTERN = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");
    }
}
