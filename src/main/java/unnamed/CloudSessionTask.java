package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stand-in for the Xiaomi cloud session task started once per camera beside the stream
 * (XiaomiSessionThread). What it does with the cloud session is not in the code; it logs that and ends.
 */
public final class CloudSessionTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final CloudCameraInfo device;
    public final CloudLoginRequest session;
    public final XiaomiCamera camera;

    public CloudSessionTask(CloudCameraInfo device, CloudLoginRequest session, XiaomiCamera camera, Continuation<? super Unit> continuation) {
        this.device = device;
        this.session = session;
        this.camera = camera;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("r86");
        if (logger.isLoggable(LogLevel.WARN)) {
            Logger2.log(LogLevel.WARN, "[Xiaomi] [uid " + this.camera.settings.serverUrl + "] Cloud session task is not in the code", null, new Throwable());
        }
        return Unit.INSTANCE;
    }
}
