package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * The EZVIZ battery camera's background wake-up job (EzvizSessionThread, launched once per source
 * while none is active). The cloud's wake-up request is not in the code, so the job logs that the
 * camera was not woken and ends; the session goes on as for any camera.
 */
public final class BatteryWakeUpTask implements Function2<Object, Object, Object> {
    public final Integer wakeUpValue;
    public final EzvizCloud cloud;
    public final String deviceSerial;
    public final EzvizCloudSource source;

    public BatteryWakeUpTask(Integer wakeUpValue, EzvizCloud cloud, String deviceSerial, EzvizCloudSource source, Object continuation) {
        this.wakeUpValue = wakeUpValue;
        this.cloud = cloud;
        this.deviceSerial = deviceSerial;
        this.source = source;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("r06");
        Throwable trace = new Throwable();
        if (logger.isLoggable(LogLevel.WARN)) {
            logger.log(LogLevel.WARN, "[EZVIZ] [uid " + this.deviceSerial + "] Battery camera not woken up (wake-up value "
                    + this.wakeUpValue + "): the wake-up request is not in the code", null, trace);
        }
        return kotlin.Unit.INSTANCE;
    }
}
