/*
 * Event visitor keyed by a type byte that is fixed at construction. The byte constructor stores
 * its argument, while the two context constructors store 5 and 4 and keep none of their other
 * arguments. visit casts its argument to Event2 and switches on the byte, but every case, the
 * default included, runs the same statement, so the byte does not change the outcome.
 */
package unnamed;

public final class TypeTaggedVisitor implements EventVisitor {
    public final byte type;

    public TypeTaggedVisitor(byte b) {
        this.type = b;
    }

    public TypeTaggedVisitor(Context2 context2, ImmutableObjectArrayList immutableObjectArrayList) {
        this.type = (byte) 5;
    }

    public TypeTaggedVisitor(Context2 context2, int i, int i2, boolean z) {
        this.type = (byte) 4;
    }

    @Override
    public final void visit(Object obj) {
        byte b = this.type;
        // The cast comes before the switch, so an object that is not an Event2 raises
        // ClassCastException. Each branch then only calls getClass, which raises
        // NullPointerException for null; any other event returns with nothing changed.
        Event2 event = (Event2) obj;
        switch (b) {
            case 0:
                event.getClass();
                return;
            case 1:
                event.getClass();
                return;
            case 2:
                event.getClass();
                return;
            case 3:
                event.getClass();
                return;
            case 4:
                event.getClass();
                return;
            case 5:
                event.getClass();
                return;
            case 6:
                event.getClass();
                return;
            case 7:
                event.getClass();
                return;
            case 8:
                event.getClass();
                return;
            case 9:
                event.getClass();
                return;
            case 10:
                event.getClass();
                return;
            case 11:
                event.getClass();
                return;
            case 12:
                event.getClass();
                return;
            case 13:
                event.getClass();
                return;
            case 14:
                event.getClass();
                return;
            case 15:
                event.getClass();
                return;
            case 16:
                event.getClass();
                return;
            case 17:
                event.getClass();
                return;
            case 18:
                event.getClass();
                return;
            case 19:
                event.getClass();
                return;
            case 20:
                event.getClass();
                return;
            case 21:
                event.getClass();
                return;
            case 22:
                event.getClass();
                return;
            case 23:
                event.getClass();
                return;
            case 24:
                event.getClass();
                return;
            case 25:
                event.getClass();
                return;
            case 26:
                event.getClass();
                return;
            case 27:
                event.getClass();
                return;
            case 28:
                event.getClass();
                return;
            default:
                event.getClass();
                return;
        }
    }
}
