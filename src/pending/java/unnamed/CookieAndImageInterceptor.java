/*
 * One OkHttp interceptor class does three jobs, picked by mode. Mode 0 sends the first stored
 * HttpCookie as a Cookie header. Mode 1 captures Set-Cookie headers from responses into the shared
 * list. Mode 2 replaces successful response bodies with bytes decrypted by a MultiRoleHelper.
 * Modes 0 and 1 can share one list, so cookies captured from one response feed the header on later
 * requests. Checked IOExceptions are rethrown without being declared, since intercept declares
 * none here.
 */
package unnamed;

import okhttp3.Interceptor;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Headers;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class CookieAndImageInterceptor implements Interceptor
{
    public final byte mode;
    public final Object payload;

    /**
     * Mode 2: decryption of response bodies.
     */
    public CookieAndImageInterceptor(final MultiRoleHelper leaseStatusList) {
        this.payload = leaseStatusList;
        this.mode = 2;
    }

    /**
     * The list is null-checked by getClass(); every mode value stores the list as the payload.
     */
    public CookieAndImageInterceptor(final List constraintLeaseList, byte mode) {
        this.mode = mode;
        constraintLeaseList.getClass();
        switch (mode) {
            default:
            case 1: {
                this.payload = constraintLeaseList;
            }
        }
    }

    @Override
    public final Response intercept(final Interceptor.Chain chain) {
        final Object payload = this.payload;
        switch (this.mode) {
            // Reached for mode 2 and for any mode other than 0 and 1.
            default: {
                final Request request = chain.request();
                final Response response = proceedUnchecked(chain, request);

                // Error responses pass through untouched and are not decrypted.
                if (!response.isSuccessful()) {
                    return response;
                }

                final ResponseBody body = response.body();

                byte[] tapoCloudImage;

                try {
                    // Reads the whole body into memory before decrypting it.
                    tapoCloudImage = ((MultiRoleHelper) payload).decryptTapoCloud(body.bytes());
                }
                catch (Exception ex) {
                    // An IOException propagates unchanged. Any other failure is wrapped by
                    // SwitchDispatcher.throwIoException with the message, and the return after it
                    // runs only if that call returns.
                    if (ex instanceof IOException) {
                        throw CookieAndImageInterceptor.<RuntimeException>rethrow(ex);
                    }
                    final String message = "Tapo cloud image decryption failed";
                    SwitchDispatcher.throwIoException(message, (Throwable)ex);
                    return null;
                }
                final Response.Builder builder = response.newBuilder();
                // The body is replaced with the decrypted bytes, whose length can differ, so the
                // old Content-Length header would be wrong.
                builder.removeHeader("Content-Length");
                builder.body(ResponseBody.create(tapoCloudImage, body.contentType()));
                return builder.build();
            }
            case 1: {
                final List list = (List)payload;
                final Request request = chain.request();
                final Response response = proceedUnchecked(chain, request);
                final Headers rawResponse = response.headers();
                // Without Set-Cookie headers the response returns at once and the stored list is
                // left as it was.
                if (rawResponse.values("Set-Cookie").isEmpty()) {
                    return response;
                }
                final List cookies = KeyDerivation.parseAll(request.url(), rawResponse);
                // The list is cleared only when parsing yields at least one cookie, so new cookies
                // replace the stored ones instead of merging with them.
                if (!cookies.isEmpty()) {
                    list.clear();
                }
                final Iterator iterator = cookies.iterator();
                while (iterator.hasNext()) {
                    final CookieRecord cookieRecord = (CookieRecord) iterator.next();
                    try {
                        cookieRecord.getClass();
                        final String domain = cookieRecord.domain;
                        final String name = cookieRecord.name;
                        final String value = cookieRecord.value;
                        final String path = cookieRecord.path;
                        final long expiresAt = cookieRecord.expiresAt;
                        final boolean secure = cookieRecord.secure;
                        final HttpCookie httpCookie = new HttpCookie(name, value);
                        httpCookie.setDomain(domain);
                        httpCookie.setPath(path);
                        httpCookie.setSecure(secure);
                        // Stores the time left until expiry, in milliseconds, as the max age.
                        httpCookie.setMaxAge(expiresAt - System.currentTimeMillis());
                        list.add(httpCookie);
                        continue;
                    }
                    catch (Throwable t) {
                        // A record that fails to convert is printed and skipped, so the others are
                        // still added.
                        t.printStackTrace();
                    }
                }
                return response;
            }
            case 0: {
                // Only the first cookie in the list is sent; an empty list forwards the request
                // unchanged.
                final Request.Builder requestBuilder = chain.request().newBuilder();
                final List cookies = (List)payload;
                if (!cookies.isEmpty()) {
                    final BiometricPromptHelper retryPolicy = HttpRequest.RETRY_POLICY;
                    final Object first = cookies.get(0);
                    ((HttpCookie)first).getClass();
                    final String domain = ((HttpCookie)first).getDomain();
                    final String name = ((HttpCookie)first).getName();
                    final String cookieValue = ((HttpCookie)first).getValue();
                    final String path = ((HttpCookie)first).getPath();
                    final long maxAge = ((HttpCookie)first).getMaxAge();
                    final boolean secure = ((HttpCookie)first).getSecure();
                    name.getClass();
                    // The name and value must already be trimmed, and the domain must map to a
                    // canonical host; otherwise an IllegalArgumentException is raised before the
                    // request is sent.
                    if (!Intrinsics.areEqual(StringUtils.trim(name).toString(), name)) {
                        Preconditions.throwIllegalArgument("name is not trimmed");
                        return null;
                    }
                    cookieValue.getClass();
                    if (!Intrinsics.areEqual(StringUtils.trim(cookieValue).toString(), cookieValue)) {
                        Preconditions.throwIllegalArgument("value is not trimmed");
                        return null;
                    }
                    domain.getClass();
                    final String canonicalDomain = HostNames.toCanonicalHost(domain);
                    if (canonicalDomain == null) {
                        Preconditions.throwIllegalArgument("unexpected domain: ".concat(domain));
                        return null;
                    }
                    String cookiePath;
                    if (path != null) {
                        if (!StringUtils2.startsWith(path, "/", false)) {
                            Preconditions.throwIllegalArgument("path must start with '/'");
                            return null;
                        }
                        cookiePath = path;
                    }
                    else {
                        // A cookie without a path defaults to "/".
                        cookiePath = "/";
                    }
                    // The expiry starts at the upper cap. A max age of -1 marks a session cookie
                    // that keeps this value. A max age of 5000 gives now + 5000, which is clamped
                    // to the cap if larger and set to Long.MIN_VALUE if the sum is zero or
                    // negative.
                    long expiresAt = 253402300799999L;
                    final boolean persistent = maxAge > -1L;
                    if (persistent) {
                        expiresAt = new Date(System.currentTimeMillis() + maxAge).getTime();
                        if (expiresAt <= 0L) {
                            expiresAt = Long.MIN_VALUE;
                        }
                        if (expiresAt > 253402300799999L) {
                            expiresAt = 253402300799999L;
                        }
                    }
                    // The header value is the CookieRecord's string form.
                    requestBuilder.addHeader("Cookie", new CookieRecord(name, cookieValue, expiresAt, canonicalDomain, cookiePath, secure, false, persistent, false, null).toString());
                }
                return proceedUnchecked(chain, requestBuilder.build());
            }
        }
    }

    /**
     * Lets chain.proceed throw its IOException from a method that declares no checked exceptions.
     */
    private static Response proceedUnchecked(final Interceptor.Chain chain, final Request request) {
        try {
            return chain.proceed(request);
        }
        catch (IOException ex) {
            throw CookieAndImageInterceptor.<RuntimeException>rethrow(ex);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
