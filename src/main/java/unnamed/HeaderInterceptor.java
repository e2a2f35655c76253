/*
 * Adds a fixed set of headers to every outgoing OkHttp request: each stored HttpHeader's name and
 * value is put on a copy of the request, which is then passed down the chain.
 */
package unnamed;

import okhttp3.Request;

import okhttp3.Interceptor;

import okhttp3.Response;
import okhttp3.Headers;

import com.dalralix.dvr.conn.HttpHeader;

import java.util.ArrayList;

public final class HeaderInterceptor implements Interceptor {

    public final ArrayList headers;

    public HeaderInterceptor(ArrayList headers) {
        this.headers = headers;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The list is read again on each call, so later changes to it affect later requests, and
        // addHeader appends, so a name the request already has is sent twice.
        for (HttpHeader header : (ArrayList<HttpHeader>) this.headers) {
            String name = header.name;
            builder.addHeader(name, header.value);
        }
        return chain.proceed(builder.build());
    }
}
