/*
 * Comparison chain whose compare methods each pass that single comparison's result to
 * ActiveOrderingChain.fromResult; EQUAL, LESS and GREATER are shared instances, and getResult
 * returns 0 here.
 */
package unnamed;

import java.util.Comparator;

public abstract class OrderingChain {
    public static final ActiveOrderingChain EQUAL = new ActiveOrderingChain();
    public static final InactiveOrderingChain LESS = new InactiveOrderingChain(-1);
    public static final InactiveOrderingChain GREATER = new InactiveOrderingChain(1);

    public OrderingChain compareWith(Object obj, Object obj2, Comparator comparator) {
        return ActiveOrderingChain.fromResult(comparator.compare(obj, obj2));
    }

    public OrderingChain compareInts(int left, int right) {
        return ActiveOrderingChain.fromResult(Integer.compare(left, right));
    }

    public OrderingChain compareBooleansDescending(boolean left, boolean right) {
        // Arguments are swapped so true orders first: compareBooleansDescending(true, false)
        // evaluates Boolean.compare(false, true), which is -1.
        return ActiveOrderingChain.fromResult(Boolean.compare(right, left));
    }

    public OrderingChain compareBooleansAscending(boolean left, boolean right) {
        return ActiveOrderingChain.fromResult(Boolean.compare(left, right));
    }

    public int getResult() {
        return 0;
    }
}
