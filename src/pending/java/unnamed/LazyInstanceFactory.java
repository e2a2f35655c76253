/*
 * Builds a new object on each invoke, and the byte kind chooses which one. Kind 0 gives a disk
 * cache config sized from the cache volume, kind 1 an OkHttp client with long timeouts and
 * redirects turned off, and kind 2 a SubtitleFactory. Kind 3 and any higher kind give OkHttp
 * clients with the DefaultPolicy interceptor. The database constructor always selects kind 2 and
 * keeps nothing from its argument. Any Throwable raised while building, checked ones included,
 * leaves invoke unchanged through rethrow.
 */
package unnamed;

import okhttp3.OkHttpClient;

import android.os.StatFs;

import androidx.work.impl.WorkDatabase_Impl;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class LazyInstanceFactory implements ValueSupplier {
    public final byte kind;

    public LazyInstanceFactory(byte b) {
        this.kind = b;
    }

    public LazyInstanceFactory(WorkDatabase_Impl database) {
        this.kind = 2;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    FileStore fileSystem = DiskDefaults.fileSystem;
                    StoragePath directory = DiskDefaults.cacheRoot.resolve("coil3_disk_cache");
                    long maxSize = 10485760L;
                    try {
                        File file = directory.toFile();
                        // The directory is created first so that StatFs has an existing path to
                        // measure.
                        file.mkdir();
                        StatFs stats = new StatFs(file.getAbsolutePath());
                        long blockCount = stats.getBlockCountLong();
                        // The cache gets 2% of the volume's total bytes, clamped between 10485760
                        // and 262144000. A 34359738368-byte volume gives 687194767 and is cut to
                        // 262144000, while a 209715200-byte volume gives 4194304 and is raised to
                        // 10485760.
                        maxSize = RangeUtil.clamp((long) (0.02 * (stats.getBlockSizeLong() * blockCount)), 10485760L, 262144000L);
                    } catch (Exception e) {
                        // Keep the minimum size when the volume size cannot be read.
                    }
                    return new DiskCacheConfig(maxSize, fileSystem, directory);
                }
                case 1: {
                    TrustAllCertificates trustAllCertificates = new TrustAllCertificates();
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{trustAllCertificates}, null);
                    OkHttpClient.Builder policyBuilder = new OkHttpClient.Builder();
                    policyBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                    policyBuilder.readTimeout(120L, TimeUnit.SECONDS);
                    policyBuilder.writeTimeout(120L, TimeUnit.SECONDS);
                    // Both redirect switches are off, so 3xx responses reach the caller, including
                    // those that would switch between HTTP and HTTPS.
                    policyBuilder.followRedirects(false);
                    policyBuilder.followSslRedirects(false);
                    SSLSocketFactory socketFactory = sslContext.getSocketFactory();
                    policyBuilder.sslSocketFactory(socketFactory, trustAllCertificates);
                    policyBuilder.hostnameVerifier(new HostVerifier());
                    policyBuilder.connectionSpecs(SpecLists.listOf(new TlsSpec[]{TlsSpec.PRIMARY, TlsSpec.SECONDARY, TlsSpec.TERTIARY}));
                    return policyBuilder.build();
                }
                case 2:
                    SubtitleFactory subtitleFactory = new SubtitleFactory((byte) 0);
                    return subtitleFactory;
                case 3: {
                    // Kind 3 and the default kind differ only in read timeout, 15 seconds here
                    // against 30 below; the shared DefaultPolicy instance is added as an
                    // application interceptor to both.
                    OkHttpClient.Builder policyBuilder = new OkHttpClient.Builder();
                    DefaultPolicy defaultPolicy = DefaultPolicy.INSTANCE;
                    policyBuilder.interceptors().add(defaultPolicy);
                    policyBuilder.connectTimeout(15L, TimeUnit.SECONDS);
                    policyBuilder.readTimeout(15L, TimeUnit.SECONDS);
                    return policyBuilder.build();
                }
                default: {
                    OkHttpClient.Builder policyBuilder2 = new OkHttpClient.Builder();
                    DefaultPolicy defaultPolicy2 = DefaultPolicy.INSTANCE;
                    policyBuilder2.interceptors().add(defaultPolicy2);
                    policyBuilder2.connectTimeout(15L, TimeUnit.SECONDS);
                    policyBuilder2.readTimeout(30L, TimeUnit.SECONDS);
                    return policyBuilder2.build();
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is tested at runtime and the original
        // throwable leaves as is; the RuntimeException return type only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
