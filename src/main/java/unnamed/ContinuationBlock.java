package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Kind 18: the Ring battery camera's events job (RingCameraConnection.startEvents, launched once the
 * device's battery level is known). What the job listens to is not in the code, so it logs that and
 * ends; the battery level and charging flag stay as startEvents set them.
 */
public final class ContinuationBlock implements Function2<Object, Object, Object> {
    public final RingCameraConnection connection;
    public final RingCameraInfo device;
    public final byte kind;

    public ContinuationBlock(RingCameraConnection connection, RingCameraInfo device, Object continuation, byte kind) {
        this.connection = connection;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("s46");
        Throwable trace = new Throwable();
        if (logger.isLoggable(LogLevel.WARN)) {
            logger.log(LogLevel.WARN, "[Ring] [uid " + this.connection.cameraSettings.serverUrl + "] Battery events are not followed (their source is not in the code)", null, trace);
        }
        return kotlin.Unit.INSTANCE;
    }
}
