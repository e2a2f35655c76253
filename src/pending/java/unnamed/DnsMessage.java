/*
 * Holds the four record sections of a DNS message, with header flags and a size, and renders them
 * as text. Each section is a synchronized linked list that callers fill directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class DnsMessage {
    public int flags;
    public int size;
    public final boolean normalSize;
    public final List questions = Collections.synchronizedList(new LinkedList());
    public final List answers = Collections.synchronizedList(new LinkedList());
    public final List authorities = Collections.synchronizedList(new LinkedList());
    public final List additionals = Collections.synchronizedList(new LinkedList());

    public DnsMessage(int flags, int size, boolean normalSize) {
        this.flags = flags;
        this.size = size;
        this.normalSize = normalSize;
    }

    /**
     * Skips null or empty sections; otherwise writes a header line such as "answers:" and then
     * each entry's toString on its own tab-indented line.
     */
    public static void appendSections(StringBuilder sb, String str, List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        sb.append("\n");
        sb.append(str);
        sb.append(":");
        Iterator<DnsEntry> it = list.iterator();
        while (it.hasNext()) {
            sb.append("\n\t");
            sb.append(it.next());
        }
    }

    /**
     * Writes ", name=count" only for non-empty lists, so describe's output starts with a comma
     * when any section has entries and is an empty string when none do.
     */
    public static void appendCounts(StringBuilder sb, String str, List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        sb.append(", ");
        sb.append(str);
        sb.append("=");
        sb.append(list.size());
    }

    /**
     * Returns a new list of answers, then authorities, then additionals, leaving questions out;
     * the capacity is the sum of the three sizes.
     */
    public final ArrayList getAllRecords() {
        List list = this.answers;
        int size = list.size();
        List list2 = this.authorities;
        int size2 = this.additionals.size() + list2.size() + size;
        ArrayList arrayList = new ArrayList(size2);
        arrayList.addAll(list);
        arrayList.addAll(list2);
        arrayList.addAll(this.additionals);
        return arrayList;
    }

    public final int getMaxSize() {
        // When normalSize is set, the size field is not reported and 0 is returned.
        if (this.normalSize) {
            return 0;
        }
        return this.size;
    }

    public final boolean isEmpty() {
        return this.additionals.size() + this.authorities.size() + this.answers.size() + this.questions.size() == 0;
    }

    public final boolean isQuery() {
        // A message counts as a query when bit 15 (value 32768) of flags is clear.
        return (this.flags & 32768) == 0;
    }

    public final String describe() {
        StringBuilder sb = new StringBuilder(200);
        List list = this.questions;
        appendCounts(sb, "questions", list);
        List list2 = this.answers;
        appendCounts(sb, "answers", list2);
        List list3 = this.authorities;
        appendCounts(sb, "authorities", list3);
        List list4 = this.additionals;
        appendCounts(sb, "additionals", list4);
        appendSections(sb, "questions", list);
        appendSections(sb, "answers", list2);
        appendSections(sb, "authorities", list3);
        appendSections(sb, "additionals", list4);
        return sb.toString();
    }
}
