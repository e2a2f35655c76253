/*
 * Chooses basic or extended operator creation by a stored mode byte, with three shared instances
 * for modes 0, 1 and 2.
 */
package unnamed;

public final class ModeSelector extends CameraUtils3 {

    public final byte mode;

    public static final ModeSelector BASIC_MODE = new ModeSelector((byte) 0);
    public static final ModeSelector UNSUPPORTED_MODE = new ModeSelector((byte) 1);
    public static final ModeSelector EXTENDED_MODE = new ModeSelector((byte) 2);

    public ModeSelector(byte mode) {
        super((byte) 16);
        this.mode = mode;
    }

    @Override
    public final Operator createOperator(Scheduler scheduler, Downstream next) {
        // Mode 0 gives a basic operator and mode 1 throws; any other value, including 2, gets an
        // extended operator.
        switch (mode) {
            case 0:
                return scheduler.operators.createBasic(next);
            case 1:
                throw new UnsupportedOperationException("Should not be called");
            default:
                return scheduler.operators.createExtended(next);
        }
    }
}
