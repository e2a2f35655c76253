package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The image interceptor of a Xiaomi cloud event thumbnail (CloudEvent.imageInterceptor): it keeps
 * the session's security key and the IV sent with the thumbnail request (segmentIv), which
 * XiaomiCamera says decrypt the thumbnail. The cipher itself is not in the code, so none is made
 * up here (as PictureKey): the image request goes through and its bytes come back unchanged.
 */
public final class CipherParams implements Interceptor {
    public final byte[] key;
    public final byte[] iv;

    public CipherParams(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
