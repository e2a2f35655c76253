/*
 * Yields the pieces of a string between commas lazily, one per hasNext search. hasNext finds the
 * next piece, caches it in nextToken and sets the state to HAS_NEXT. next hands the piece out and
 * resets the state to NEEDS_NEXT, so the following hasNext searches again from position. Empty
 * pieces are kept: "a,,b" yields "a", "" and "b", an empty string yields one empty piece, and a
 * trailing comma yields a final empty piece.
 */
package unnamed;

import java.util.Iterator;

/**
 * An iterator that splits a string into comma-separated segments.
 */
public final class CommaSplitIterator implements Iterator {

    /**
     * The value 0 is not a valid state and makes hasNext throw. FAILED makes hasNext report an
     * illegal state and return false.
     */
    public byte state;
    public String nextToken;
    /**
     * Index where the next piece starts, or -1 once the last piece has been taken.
     */
    public int position;
    /**
     * Number of pieces still allowed before the rest of the input is returned whole. Because it
     * starts at Integer.MAX_VALUE, real input never brings it down to 1.
     */
    public int limit;
    public final String input;

    // States for the iterator
    private static final byte DONE = 3;
    private static final byte HAS_NEXT = 1;
    private static final byte NEEDS_NEXT = 2;
    private static final byte FAILED = 4;


    public CommaSplitIterator(final String s) {
        state = NEEDS_NEXT;
        position = 0;
        limit = Integer.MAX_VALUE;
        input = s;
    }

    @Override
    public boolean hasNext() {
        byte current = state;
        if (current != FAILED) {
            String token = null;
            if (current == 0) {
                throw null;
            }
            if (current != HAS_NEXT) {
                if (current != DONE) {
                    // Stays FAILED if the search below throws.
                    state = FAILED;

                    int start = position;
                    while (true) {
                        if (position == -1) {
                            state = DONE;
                            break;
                        }

                        int nextDelimiterPosition = position;
                        final int n = input.length();
                        IndexChecks.checkPositionIndex(nextDelimiterPosition, n);
                        while (true) {
                            // Scans forward for a comma; running off the end is recorded as -1,
                            // meaning no further separator.
                            if (nextDelimiterPosition >= n) {
                                nextDelimiterPosition = -1;
                                break;
                            }
                            if (input.charAt(nextDelimiterPosition) == ',') {
                                break;
                            }
                            nextDelimiterPosition++;
                        }
                        if (nextDelimiterPosition == -1) {
                            // No more separators: the segment runs to the end of the input.
                            nextDelimiterPosition = input.length();
                            position = -1;
                        } else {
                            // For "a,b" the first search finds the comma at 1, returns "a" and
                            // moves position to 2. The second search finds no comma, returns "b"
                            // and sets position to -1. The third call sees -1 and ends the
                            // iteration.
                            position = nextDelimiterPosition + 1;
                        }
                        if (position == start) {
                            position++;
                            if (position > input.length()) {
                                position = -1;
                            }
                            continue;
                        }

                        if (start < nextDelimiterPosition) {
                            input.charAt(start);
                            input.charAt(nextDelimiterPosition - 1);
                        }
                        // When the count is 1, the piece runs to the end of the input instead of
                        // stopping at the comma.
                        if (limit == 1) {
                            // The limit has been reached, return the rest of the sequence in this result.
                            nextDelimiterPosition = input.length();
                            position = -1;
                            if (nextDelimiterPosition > start) {
                                input.charAt(nextDelimiterPosition - 1);
                            }
                        } else {
                            limit--;
                        }
                        token = input.subSequence(start, nextDelimiterPosition).toString();
                        break;
                    }
                    nextToken = token;
                    if (state != DONE) {
                        state = HAS_NEXT;
                        return true;
                    }
                    return false;
                }
                return false;
            }
            // Repeated hasNext calls return the cached piece without searching again.
            return true;
        }
        // Reached only when an earlier search threw and left the state at FAILED.
        CrashTransportHelper.reportIllegalState();
        return false;
    }

    @Override
    public Object next() {
        if (hasNext()) {
            // Clear the stored token so it can be garbage collected.
            state = NEEDS_NEXT;
            final String token = nextToken;
            nextToken = null;
            return token;
        }
        // With no piece left, the error is reported, and null is returned if the reporting call
        // returns.
        ErrorLog.reportNoSuchElement();
        return null;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

}
