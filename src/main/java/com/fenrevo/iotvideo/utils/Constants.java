/*
 * Holds service endpoint URLs, which native code supplies Base64-encoded by numeric type and which
 * are decoded when each nested interface initialises, plus HTTP method names. URL groups select
 * their native entry through distinct type codes: 0–7, 20–21, 40–41 and 60–61.
 */
package com.fenrevo.iotvideo.utils;

import android.util.Base64;

public final class Constants {
    private Constants() {}

    private static final String TAG = "Constants";

    private static native String getNetUrl(int urlType);

    // The native side returns the URL Base64-encoded
    private static String getUrl(int urlType) {
        String encodeUrl = getNetUrl(urlType);
        // Base64.decode throws IllegalArgumentException on malformed input. The bytes are turned
        // into a String with the platform default charset, and both the encoded and decoded forms
        // are logged.
        byte[] array = Base64.decode(encodeUrl, Base64.DEFAULT);
        if (array != null) {
            String url = new String(array);
            LogUtils.d(TAG, "url:" + encodeUrl + " decodeUrl:" + url);
            return url;
        }
        return "";
    }

    /**
     * Interface fields are implicitly static final. The int type codes are compile-time constants
     * and do not trigger initialisation, but the first read of any String field runs getUrl for
     * every URL in that interface.
     */
    public interface API_URL {
        int TYPE_DEV_URL = 0;
        int TYPE_RELEASE_URL = 1;
        int TYPE_THIRD_DEV_URL = 2;
        int TYPE_THIRD_RELEASE_URL = 3;
        int TYPE_CUSTOMER_SYS_DEV_URL = 4;
        int TYPE_CUSTOMER_SYS_RELEASE_URL = 5;
        int TYPE_CUSTOMER_SAAS_VAS_DEV_URL = 6;
        int TYPE_CUSTOMER_SAAS_VAS_RELEASE_URL = 7;

        String DEV_URL = getUrl(TYPE_DEV_URL);
        String RELEASE_URL = getUrl(TYPE_RELEASE_URL);
        String THIRD_DEV_URL = getUrl(TYPE_THIRD_DEV_URL);
        String THIRD_RELEASE_URL = getUrl(TYPE_THIRD_RELEASE_URL);
        String CUSTOMER_SYS_DEV_URL = getUrl(TYPE_CUSTOMER_SYS_DEV_URL);
        String CUSTOMER_SYS_RELEASE_URL = getUrl(TYPE_CUSTOMER_SYS_RELEASE_URL);
        String SAAS_VAS_DEV_URL = getUrl(TYPE_CUSTOMER_SAAS_VAS_DEV_URL);
        String SAAS_VAS_RELEASE_URL = getUrl(TYPE_CUSTOMER_SAAS_VAS_RELEASE_URL);
    }


    public interface P2P_URL {
        int TYPE_DEV_URL = 20;
        int TYPE_RELEASE_URL = 21;
        String DEV_URL = getUrl(TYPE_DEV_URL);
        String RELEASE_URL = getUrl(TYPE_RELEASE_URL);
    }
    // 云资源域名
    public interface RESOURCE_URL {
        int TYPE_DEV_URL = 40;
        int TYPE_RELEASE_URL = 41;
        String DEV_URL = getUrl(TYPE_DEV_URL);
        String RELEASE_URL = getUrl(TYPE_RELEASE_URL);
    }

    public interface PUSH_URL {
        int TYPE_DEV_URL = 60;
        int TYPE_RELEASE_URL = 61;
        String DEV_URL = getUrl(TYPE_DEV_URL);
        String RELEASE_URL = getUrl(TYPE_RELEASE_URL);
    }

    // 请求类型
    public interface REQUEST_METHOD {
        String GET = "GET";
        String POST = "POST";
        String PUT = "PUT";
    }

}
