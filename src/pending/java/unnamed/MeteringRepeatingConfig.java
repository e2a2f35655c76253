/*
 * Fixed use-case configuration for metering repeating capture: the constructor fills an option set
 * with a session unpacker, target name and capture type.
 */
package unnamed;

public final class MeteringRepeatingConfig implements UseCaseOptions, InputFormatOptions {

    public final MutableOptions config;

    public MeteringRepeatingConfig() {
        MutableOptions y;
        y = MutableOptions.create();
        y.insertOption(UseCaseOptions.OPTION_SESSION_UNPACKER, SessionUnpacker.INSTANCE);
        y.insertOption(TargetOptions.OPTION_TARGET_NAME, "MeteringRepeating");
        y.insertOption(UseCaseOptions.OPTION_CAPTURE_TYPE, CaptureType.METERING_REPEATING);
        config = y;
        return;
    }

    @Override
    public final SessionData getConfig() {
        // Returns the mutable option set itself, so changes made through it affect this
        // configuration.
        return config;
    }

    // 34 is ImageFormat.PRIVATE
    @Override
    public final int getInputFormat() {
        return 34;
    }

    @Override
    public final CaptureType getCaptureType() {
        return CaptureType.METERING_REPEATING;
    }
}
