/*
 * Stores each line passed to onLine in the shared list after TextChecks.check, then hands the line
 * on to the parent sink.
 */
package unnamed;

import java.util.ArrayList;

public final class CollectingStringSink extends ShellOutputSink {
    public final byte type;
    public final ArrayList lines;

    public CollectingStringSink(String[] strArr, ArrayList arrayList, byte b) {
        super(strArr);
        this.type = b;
        this.lines = arrayList;
    }

    @Override
    public final void onLine(String str) {
        if (this.type != 0) {
            // The check runs before the add, so if it throws, the line is neither stored nor
            // passed on.
            TextChecks.check(str);
            this.lines.add(str);
            super.onLine(str);
            return;
        }
        TextChecks.check(str);
        this.lines.add(str);
        super.onLine(str);
    }
}
