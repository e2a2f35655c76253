package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks in two entry lists for a text starting with ` XXXXXXXX YYYYYYYY ZZZZZZZZ` (hex digits).
 * Parses the last two 8-hex-digit values; if either > 0 stores them.
 * Scans the first list; the second list is only scanned when the first has no match.
 */
public final class HexIdScanner {

    public int firstValue;
    public int secondValue;

    /**
     * -1 means no id was found; the fields change only when a parsed text has a nonzero id.
     */
    public HexIdScanner() {
        firstValue = -1;
        secondValue = -1;
    }

    /**
     * Stops at the first text that yields an id, so later entries never overwrite it.
     */
    public final void scanEntries(EntrySource source) {
        ListHolder clientEntries = source.getList(FirstEntry.class, EntryKeys.FIRST_ENTRY_KEY);
        int clientCount = clientEntries.size;
        for (int i = 0; i < clientCount; i++) {
            boolean found = parseIds(((FirstEntry) clientEntries.get(i)).text);
            if (found) return;
        }
        ListHolder serverEntries = source.getList(SecondEntry.class, EntryKeys.SECOND_ENTRY_KEY);
        int serverCount = serverEntries.size;
        for (int i = 0; i < serverCount; i++) {
            boolean found = parseIds(((SecondEntry) serverEntries.get(i)).text);
            if (found) return;
        }
    }

    public final boolean parseIds(String input) {
        Matcher m = PATTERN.matcher(input);
        boolean found = m.find();
        boolean result = false;
        if (found) {
            try {
                String g1 = m.group(1);
                String g2 = m.group(2);
                String hexHeader = CommonConstants.PREFIX;
                // Eight hex digits can exceed Integer.MAX_VALUE, so parseInt throws for "80000000"
                // and above; that text is then treated as no match.
                int id1 = Integer.parseInt(g1, 16);
                int id2 = Integer.parseInt(g2, 16);
                // Two zero ids count as no match, so scanning goes on.
                if (id1 > 0 || id2 > 0) {
                    firstValue = id1;
                    secondValue = id2;
                    result = true;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    /**
     * The leading space and the ^ anchor mean only text that starts this way matches.
     */
    public static final Pattern PATTERN = Pattern.compile(
            "^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");
}
