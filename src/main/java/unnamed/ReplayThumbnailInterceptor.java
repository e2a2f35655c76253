package unnamed;

import okhttp3.Interceptor;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.Headers;
import okhttp3.Protocol;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

// Interceptor that answers requests to the placeholder host
// "onvif-replay-thumbnail.invalid" with a JPEG thumbnail of the replay stream
// instead of making a real HTTP request. If the request URL does not match
// that host, the interceptor proceeds with the original request.
//
// Per-host concurrency is capped at 1 via a ConcurrentHashMap of Semaphore(1)
// keyed by replay URI host; polling with 200 ms intervals respects the
// cancellation check.
public final class ReplayThumbnailInterceptor implements Interceptor {

    // Replay stream URI.
    public final String url;
    public final String profileToken;
    public final String streamId;
    public final long timeOffset;

    public ReplayThumbnailInterceptor(long timeOffsetMs, String url, String profileToken,
            String streamId) {
        this.url          = url;
        this.profileToken = profileToken;
        this.streamId     = streamId;
        this.timeOffset   = timeOffsetMs;
    }

    // Returns the response, or throws IOException if the replay URI has no host.
    @Override
    public final Response intercept(Chain chain) {
        try {
            // Fast path: if the request URL host is not the placeholder, proceed normally.
            Request request = chain.request();
            if (!"onvif-replay-thumbnail.invalid".equals(request.url().host())) {
                return chain.proceed(request);
            }

            // Placeholder path: fetch an ONVIF thumbnail.
            // Static ConcurrentHashMap<String, Semaphore> keyed by replay host.
            ConcurrentHashMap cache = OnvifThumbnails.cache;
            long capturedTimeOffset = timeOffset;

            // Cancellation check bound to the chain.
            DispatchCallable isCanceled = new DispatchCallable(chain, (byte) 6);

            String profileTok = profileToken;
            String streamId2 = streamId;
            String urlStr = url;

            // Parse the URI to use its host as the per-host semaphore key.
            Uri uri = Uri.parse(urlStr);
            String uriHost = uri.getHost();

            // A replay URI without a host fails the call with an IOException.
            if (uriHost == null) {
                ErrorLog.warn("Invalid replay URI");
                throw new IOException("Invalid replay URI");
            }

            // Get or create the per-host Semaphore(1).
            Object semaphoreObj = cache.get(uriHost);
            if (semaphoreObj == null) {
                Semaphore newSem = new Semaphore(1);
                Object existing = cache.putIfAbsent(uriHost, newSem);
                semaphoreObj = existing != null ? existing : newSem;
            }
            Semaphore semaphore = (Semaphore) semaphoreObj;

            // Wait for the semaphore with 200 ms timeout; honour cancellation.
            try {
                // 200 ms slices let cancellation be seen while waiting; the total wait has no
                // upper bound.
                while (!semaphore.tryAcquire(200L, TimeUnit.MILLISECONDS)) {
                    if ((Boolean) isCanceled.invoke()) {
                        // Canceled before acquiring: throw InterruptedIOException.
                        throw new InterruptedIOException("ONVIF thumbnail canceled");
                    }
                }
            } catch (InterruptedException ignored) {
                // Restores the interrupt flag so code above still sees the interruption.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("ONVIF thumbnail interrupted");
            }

            byte[] jpegBytes;
            // Check cancellation again after acquiring the permit.
            try {
                // The call may have been canceled during the last wait slice; throwing here still
                // releases the permit in finally.
                if ((Boolean) isCanceled.invoke()) {
                    throw new InterruptedIOException("ONVIF thumbnail canceled");
                }

                // Fetch the ONVIF thumbnail frame.
                ObjectPair pair = OnvifThumbnails.fetchThumbnail(urlStr, profileTok, streamId2,
                        capturedTimeOffset, isCanceled);

                byte[] frameData = (byte[]) pair.first;
                Boolean hasAlpha = (Boolean) pair.second;
                Bitmap bitmap = OnvifThumbnails.decodeKeyFrame(frameData, hasAlpha);

                jpegBytes = OnvifThumbnails.compressToJpeg(bitmap);
            } finally {
                // Release the semaphore after the thumbnail fetch completes or throws.
                semaphore.release();
            }

            // Build synthetic 200 OK response with Cache-Control: max-age=31536000.
            // One Cache-Control entry: max-age 31536000 s is 365 days.
            Headers headers = new Headers.Builder().set("Cache-Control", "max-age=31536000").build();
            ResponseBody jpegBody = ResponseBody.create(jpegBytes, MediaType.parse("image/jpeg"));
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .message("OK")
                    .code(200)
                    .headers(headers)
                    .body(jpegBody)
                    .build();
        } catch (Throwable undeclared) {
            // Lets checked exceptions such as InterruptedIOException leave intercept unchanged,
            // even though it declares none.
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so checked throwables pass the compiler. The return type
        // lets callers write "throw rethrow(...)" to end control flow.
        throw (T) thrown;
    }
}
