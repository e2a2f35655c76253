/*
 * Static helpers over the s07 sequence type. drop, flatten, generateSequence, mapNotNull and
 * asSequence return wrapper objects without iterating. firstOrNull, joinToString, last and toList
 * walk the iterator once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SequencesKt extends x07 {
    public static s07 asSequence(Iterator it) {
        return new gf1(new xm(it, (byte) 4));
    }

    public static s07 drop(s07 sequence, int count) {
        // A negative count is reported through failArgument, for -1 as "Requested element count -1
        // is less than zero."; zero returns the same sequence, and an mb2 performs the drop itself
        // through a(count) instead of being wrapped.
        if (count < 0) {
            Preconditions.failArgument(ProtocolUtils.concatIntPair(count, "Requested element count ", " is less than zero."));
            return null;
        }
        if (count == 0) {
            return sequence;
        }
        if (sequence instanceof mb2) {
            return ((mb2) sequence).a(count);
        }
        return new lb2(sequence, count);
    }

    public static Object firstOrNull(s07 sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            // Returns null both for an empty sequence and for one whose first element is null.
            return null;
        }
        return it.next();
    }

    public static final my2 flatten(s07 sequence) {
        d86 iteratorFunction = new d86((byte) 19);
        // A yx7 is unpacked into its a and b fields so the result is built on them directly; any
        // other sequence is passed whole with a d86 of flag 20 in that slot.
        if (sequence instanceof yx7) {
            yx7 transforming = (yx7) sequence;
            return new my2(transforming.a, transforming.b, iteratorFunction);
        }
        return new my2(sequence, new d86((byte) 20), iteratorFunction);
    }

    public static s07 generateSequence(Object seed, g63 nextFunction) {
        // A null seed gives mg2.a, and nextFunction is not used.
        if (seed == null) {
            return mg2.a;
        }
        return new lv2(new zr6(seed, (byte) 6), nextFunction);
    }

    public static String joinToString(s07 sequence, String separator) {
        StringBuilder builder = new StringBuilder();
        builder.append("");
        int count = 0;
        for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            // The separator goes before every element but the first, so three elements give e1,
            // e2, e3 joined by two separators; an empty sequence gives an empty string.
            if (++count > 1) {
                builder.append(separator);
            }
            jea.b(builder, element, null);
        }
        builder.append("");
        return builder.toString();
    }

    public static Object last(s07 sequence) {
        Iterator iterator = sequence.iterator();
        if (iterator.hasNext()) {
            // The whole sequence is consumed to reach the final element; an empty one is reported
            // through Failures.fail.
            Object last = iterator.next();
            while (iterator.hasNext()) {
                last = iterator.next();
            }
            return last;
        }
        Failures.fail("Sequence is empty.");
        return null;
    }

    public static uv2 mapNotNull(s07 sequence, g63 transform) {
        yx7 mapped = new yx7(sequence, transform);
        d86 predicate = new d86((byte) 21);
        return new uv2(mapped, false, predicate);
    }

    public static List toList(s07 iterator) {
        Iterator itemIterator = iterator.iterator();
        if (!itemIterator.hasNext()) {
            // Empty and single-element results come from fg2.X and r3a.u; only two or more
            // elements allocate an ArrayList.
            return fg2.X;
        } else {
            Object nextObject = itemIterator.next();
            if (!itemIterator.hasNext()) {
                return r3a.u(nextObject);
            } else {
                ArrayList<Object> arraylist = new ArrayList<>();
                arraylist.add(nextObject);
                while (itemIterator.hasNext()) {
                    arraylist.add(itemIterator.next());
                }
                return arraylist;
            }
        }
    }

}
