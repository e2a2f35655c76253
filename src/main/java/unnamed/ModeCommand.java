package unnamed;

/**
 * A Xiaomi camera command (CameraControlHandler mode 4, run by CallbackTask kind 14 on the camera's
 * XiaomiCamera): kind 1 turns night vision on.
 */
public final class ModeCommand implements Converter {
    public final byte kind;

    public ModeCommand(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object convert(Object input) {
        switch (this.kind) {
            case 1:
                ((XiaomiCamera) input).setNightVision(SwitchMode.ON);
                return kotlin.Unit.INSTANCE;
            default:
                throw new UnsupportedOperationException("ModeCommand kind " + this.kind);
        }
    }
}
