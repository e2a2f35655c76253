package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The image interceptor of an encrypted cloud event thumbnail (CloudEvent.imageInterceptor): it
 * carries the picture key the vendor gave with the event (kind 0 Yi picture password, 1 Eufy
 * device key, 2 EZVIZ encrypt key). The code shows no routine that decrypts these thumbnails, so
 * none is made up here: the image request goes through and its bytes come back unchanged.
 */
public final class PictureKey implements Interceptor {
    public final String key;
    public final byte kind;

    public PictureKey(String key, byte kind) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
