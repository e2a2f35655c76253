package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The interceptors the app puts on its OkHttp clients. DEFAULT (also reached as INSTANCE and
 * instance) is added first to every client and logs each exchange through Logger2; kind 5 is the
 * camera clients' one (CameraUtil.createHttpClient): it gives a request without a User-Agent the
 * app's camera User-Agent (HttpConfig.userAgent).
 */
public final class DefaultPolicy implements Interceptor {
    public static final DefaultPolicy DEFAULT = new DefaultPolicy((byte) 0);
    public static final DefaultPolicy INSTANCE = DEFAULT;
    public static final DefaultPolicy instance = DEFAULT;

    public final byte kind;

    public DefaultPolicy(byte kind) {
        this.kind = kind;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (this.kind == 5) {
            if (request.header("User-Agent") == null) {
                request = request.newBuilder().header("User-Agent", HttpConfig.userAgent).build();
            }
            return chain.proceed(request);
        }
        Logger2 logger = Logger2.INSTANCE;
        if (logger.isLoggable(LogLevel.DEBUG)) {
            logger.log(LogLevel.DEBUG, "--> " + request.method() + " " + request.url(), null, null);
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (logger.isLoggable(LogLevel.DEBUG)) {
                logger.log(LogLevel.DEBUG, "<-- HTTP FAILED: " + request.url(), e, null);
            }
            throw e;
        }
        if (logger.isLoggable(LogLevel.DEBUG)) {
            long tookMs = (System.nanoTime() - start) / 1000000L;
            logger.log(LogLevel.DEBUG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)", null, null);
        }
        return response;
    }
}
