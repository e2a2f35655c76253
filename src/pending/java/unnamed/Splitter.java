/*
 * Splits a CharSequence on a single character or on a multi-character string. The separator kind
 * sits in a ForwardingCallback whose type byte split reads: 19 means a String separator, any other
 * type a SingleCharMatcher2. on rejects empty separators and routes one-character strings to of.
 * split drains a SplitIterator into an unmodifiable list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Splitter {
    public int limit;
    public boolean omitEmptyStrings;
    public Object strategy;
    public final Object trimmer;

    public Splitter(ForwardingCallback strategy) {
        this.strategy = strategy;
        this.omitEmptyStrings = false;
        this.trimmer = CharMatchers.NONE;
        this.limit = Integer.MAX_VALUE;
    }

    // Kind 2 allocates PooledItem slots, any other kind QueuedItem slots.
    public Splitter(byte kind, int size) {
        switch (kind) {
            case 2:
                trimmer = new PooledItem[size];
                omitEmptyStrings = false;
                return;
            default:
                trimmer = new QueuedItem[size];
                omitEmptyStrings = false;
                return;
        }
    }

    // Splits eagerly and returns an unmodifiable list
    public final List split(CharSequence input) {
        // getClass throws NullPointerException at once for null input.
        input.getClass();
        // Only the ForwardingCallback constructor sets strategy; an instance from the sized
        // constructor has a null strategy here.
        ForwardingCallback fc = (ForwardingCallback) this.strategy;
        byte type = fc.type;
        Object target = fc.target;

        SplitIterator iterator;
        switch (type) {
            case 19: {
                // String separator
                String separator = (String) target;
                iterator = new SplitIterator(this, input, separator, (byte) 1);
                break;
            }
            default: {
                // Single character separator
                SingleCharMatcher2 matcher = (SingleCharMatcher2) target;
                iterator = new SplitIterator(this, input, matcher, (byte) 0);
                break;
            }
        }

        ArrayList<String> result = new ArrayList<>();
        while (iterator.hasNext()) {
            result.add((String) iterator.next());
        }
        return Collections.unmodifiableList(result);
    }

    public static Splitter of(char separator) {
        SingleCharMatcher2 matcher = new SingleCharMatcher2(separator);
        return new Splitter(new ForwardingCallback(matcher, (byte) 20));
    }

    public static Splitter on(String literal) {
        Assertions2.checkArgument(
                "The separator may not be the empty string.",
                literal.length() != 0
        );
        // A one-character literal such as "," becomes a char splitter, exactly as of(',') would
        // build.
        if (literal.length() == 1) {
            return of(literal.charAt(0));
        }
        return new Splitter(new ForwardingCallback(literal, (byte) 19));
    }
}
