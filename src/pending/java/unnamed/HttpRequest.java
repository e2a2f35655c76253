/*
 * Runs HTTP GET, POST and PUT requests with OkHttp. Each call builds a client from the URL,
 * credentials, options, retry count and SSL flag, then copies every header onto the request. A
 * completed call stores the status code, the response body and its byte stream in inherited fields
 * for the caller to read. The live Call sits in a volatile field so that cancel can abort it from
 * another thread. release closes the body, clears the call, and then runs the base release.
 */
package unnamed;

import okhttp3.MediaType;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import android.content.Context;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.DefaultSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpRequest extends HttpRequestBase {
    public static final BiometricPromptHelper RETRY_POLICY = new BiometricPromptHelper(10, 1L);
    public static final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
    public ResponseBody responseBody;
    /**
     * The field is volatile so that cancel, running on another thread, sees the call stored by
     * execute or sendWithMethod.
     */
    public volatile Call call;
    public final boolean ignoreSsl;
    public final int retryCount;

    public HttpRequest(int retryCount, boolean ignoreSsl) {
        super();
        this.ignoreSsl = ignoreSsl;
        this.retryCount = retryCount;
    }

    @Override
    public final void cancel() {
        // The call is read once into a local so that a concurrent release nulling the field cannot
        // land between the check and the cancel.
        Call currentCall = this.call;
        if (currentCall != null) {
            currentCall.cancel();
        }

    }

    @Override
    public final void release() {
        try {
            this.call = null;
            ResponseBody body = this.responseBody;
            if (body != null) {
                try {
                    // A close failure is rethrown unchecked as an IOException that carries only
                    // the message, and the finally block still clears the field.
                    body.close();
                } catch (Throwable e) {
                    try {
                        throw new IOException(e.getMessage());
                    } finally {
                        this.responseBody = null;
                    }
                }

                this.responseBody = null;
            }

            super.release();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void execute(Context context, String url, String username, String password, ArrayList headers, List options, short flags) {
        try {
            // A null context, url or options fails here with NullPointerException before any
            // client is built.
            context.getClass();
            url.getClass();
            options.getClass();
            OkHttpClient client = ProtocolHelpers.createHttpClient(context, url, username, password, options, this.retryCount, this.ignoreSsl);
            Request.Builder builder = new Request.Builder();
            Iterator iterator = headers.iterator();

            while(iterator.hasNext()) {
                HttpHeader header = (HttpHeader)iterator.next();
                builder.addHeader(header.name, header.value);
            }

            // No method is set, so the OkHttp builder sends a GET.
            builder.url(url);
            Request request = builder.build();
            Response response;

            try {
                // Call.execute() may throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                // The call is stored before execute so that cancel can reach it while the request
                // blocks.
                response = (this.call = client.newCall(request)).execute();
            } catch (IOException e) {
                // An interruption, seen either as the cause or as the thread's interrupt flag, is
                // reported and swallowed, and the response fields keep their old values.
                // Thread.interrupted also clears the flag, but it runs only when the cause is not
                // an InterruptedException.
                if (!(e.getCause() instanceof InterruptedException) && !Thread.interrupted()) {
                    throw e;
                }

                UnraisableExceptionHandler.handle("Request interrupted", e);
                return;
            }

            this.lastError = null;
            this.statusCode = response.code();
            // The body is kept so that release can close it, and the caller reads the stream from
            // that body.
            this.inputStream = (this.responseBody = response.body()).byteStream();
            String headerValue = response.headers().get("Content-Type");
            this.contentType = headerValue != null ? headerValue : null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void post(Context context, String url, String username, String password, ArrayList headers, String body, ArrayList options, short flags) {
        context.getClass();
        url.getClass();
        options.getClass();
        this.sendWithMethod(context, url, username, password, headers, body, options, "POST");
    }

    @Override
    public final void put(Context context, String url, String username, String password, ArrayList headers, String body, ArrayList options, short flags) {
        context.getClass();
        url.getClass();
        options.getClass();
        this.sendWithMethod(context, url, username, password, headers, body, options, "PUT");
    }

    /**
     * Shared by post and put; any method other than "PUT" is sent as POST.
     */
    public final void sendWithMethod(Context context, String url, String username, String password, ArrayList headers, String body, ArrayList options, String method) {
        OkHttpClient client = ProtocolHelpers.createHttpClient(context, url, username, password, options, this.retryCount, this.ignoreSsl);
        Request.Builder builder = new Request.Builder();
        Iterator headerIterator = headers.iterator();

        while(headerIterator.hasNext()) {
            HttpHeader header = (HttpHeader)headerIterator.next();
            builder.addHeader(header.name, header.value);
        }

        // A second pass picks the first header named exactly "Content-Type", case-sensitive, and
        // its value becomes the body's media type.
        Iterator lookupIterator = headers.iterator();

        String contentTypeHeader;
        while(true) {
            if (lookupIterator.hasNext()) {
                HttpHeader header = (HttpHeader)lookupIterator.next();
                if (!"Content-Type".equals(header.name)) {
                    continue;
                }

                contentTypeHeader = header.value;
                break;
            }

            contentTypeHeader = null;
            break;
        }

        // A null body is sent as an empty string.
        if (body == null) {
            body = "";
        }

        RequestBody requestBody;
        Request request;
        if (contentTypeHeader != null) {
            MediaType mediaType = null;
            try {
                mediaType = MediaType.parse(contentTypeHeader);
            } catch (IllegalArgumentException e) {
                // an unparsable Content-Type leaves the media type unset
            }
            // OkHttp encodes the string in the media type's charset, or in UTF-8 when the type
            // names none.
            requestBody = RequestBody.create(body, mediaType);
            if ("PUT".equals(method)) {
                builder.url(url);
                builder.method("PUT", requestBody);
                request = builder.build();
            } else {
                builder.url(url);
                builder.method("POST", requestBody);
                request = builder.build();
            }

            Response response;
            try {
                // Unlike in execute, every IOException here propagates unchecked, interruption
                // included.
                response = (this.call = client.newCall(request)).execute();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
            this.lastError = null;
            this.statusCode = response.code();
            ResponseBody responseBody = response.body();
            this.responseBody = responseBody;
            this.inputStream = responseBody.byteStream();
        } else {
            // Without a Content-Type header no request is sent, the error is only logged, and the
            // response fields keep their old values.
            Logger.error("Content-Type should not be null");
        }

    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
