package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

/**
 * Stand-in: the SDK's manager of server calls made through HttpViaP2PProxy. The resource-upload
 * requests (their urls and field names) are not in the code, so both calls fail plainly through
 * the listener, the failure path ResUploadUtils handles.
 */
public final class SdkHttpViaP2PMgr {
    private static final SdkHttpViaP2PMgr INSTANCE = new SdkHttpViaP2PMgr();

    private final ViaP2PService service = new ViaP2PService() {
        @Override
        public void getResUploadInfo(int resFileType, String fileName, String uuid, String[] tags, SubscriberListener listener) {
            listener.onFail(new Throwable("the resource upload request is not in the code"));
        }

        @Override
        public void reportResFileInfo(int resFileType, String uploadUrl, long crc32, int size, String token, String keyWord, String resFileDesc, int resFileExpireTime, SubscriberListener listener) {
            listener.onFail(new Throwable("the resource report request is not in the code"));
        }
    };

    public static SdkHttpViaP2PMgr getInstance() {
        return INSTANCE;
    }

    public ViaP2PService getViaP2PService() {
        return service;
    }

    public interface ViaP2PService {
        void getResUploadInfo(int resFileType, String fileName, String uuid, String[] tags, SubscriberListener listener);

        void reportResFileInfo(int resFileType, String uploadUrl, long crc32, int size, String token, String keyWord, String resFileDesc, int resFileExpireTime, SubscriberListener listener);
    }
}
