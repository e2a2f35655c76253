/*
 * Wraps a seed supplier and a step function as a Kotlin Sequence. Each iterator() call invokes the
 * supplier afresh, then generateSequence yields seed, next(seed), next(next(seed)) and so on,
 * stopping at the first null; a null seed gives an empty iterator.
 */
package unnamed;

import java.util.Iterator;

public final class TaggedIterable implements kotlin.sequences.Sequence {

    public final Object source;
    public final Object order;
    public final byte kind;


    public TaggedIterable(Supplier2 iterator, Converter function) {
        this.source = iterator;
        this.order = function;
        // The only constructor sets kind 1, so iterator() always takes its first branch.
        this.kind = 1;
    }


    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 1:
                kotlin.jvm.functions.Function0<Object> first = (Supplier2) this.source;
                kotlin.jvm.functions.Function1<Object, Object> next = (Converter) this.order;
                // The first match is read when iteration starts, as Kotlin's generateSequence(seedFunction, ...) does.
                Object seed = first.invoke();
                return kotlin.sequences.SequencesKt.generateSequence(seed, next).iterator();
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

}
