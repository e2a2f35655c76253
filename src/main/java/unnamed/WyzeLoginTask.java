package unnamed;

import java.io.IOException;

import com.dalralix.dvr.protocols.wyze.WyzeLogin;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stand-in: the Wyze account login block of RouteTracker.login (run with runBlocking; it would
 * give the new WyzeLogin.LoginData). The account login request is not in the code, so the block
 * fails plainly with an IOException, which login passes on. (The other LoginTask is the ownCloud
 * dialog's status refresh, a different class.)
 */
public final class WyzeLoginTask implements Function2<CoroutineScope, Continuation<? super WyzeLogin.LoginData>, Object> {
    public final LoginDataStore store;
    public final String user;
    public final String password;
    public final String token;

    public WyzeLoginTask(LoginDataStore store, String user, String password, String token, Continuation<?> completion) {
        this.store = store;
        this.user = user;
        this.password = password;
        this.token = token;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super WyzeLogin.LoginData> continuation) {
        throw sneakyThrow(new IOException("The Wyze account login is not in the code"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
