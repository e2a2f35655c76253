package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * Fire-and-forget work: a suspend block launched on the app-wide background scope, not tied to a
 * screen (saving login data, a cloud unlink event). The caller does not wait for it.
 */
public final class BackgroundLauncher {
    /** The scope the posted blocks run in: IO threads, one failure does not cancel the others. */
    public static final CoroutineScope SCOPE = CoroutineScopeKt.CoroutineScope(
            kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    private BackgroundLauncher() {
    }

    public static Job post(Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return BuildersKt.launch(SCOPE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    /**
     * Stand-in for the Wyze Agora token request (device, model, channel and rtc uid in; the channel's
     * AgoraCredentials out through onToken). The request is not in the code, so it fails plainly: the
     * failure is logged and onFailure runs, the path the stream already takes for a failed request.
     */
    public static void request(String accessToken, String deviceModel, String cameraId, int rtcUid, Converter onToken, Supplier2 onFailure) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("i76");
        if (logger.isLoggable(LogLevel.ERROR)) {
            Logger2.INSTANCE.log(LogLevel.ERROR, "[Wyze] Agora token request is not in the code", null, new Throwable());
        }
        onFailure.invoke();
    }
}
