/*
 * Uploads a local file to the server in three chained steps and reports the outcome to a
 * SubscriberListener. First it fetches upload authorization data (upload URL, HTTP method, token)
 * through SdkHttpViaP2PMgr. Next it uploads the file to that URL with NetUtils. Last it reports
 * the file's CRC32, size, token and metadata back to the service. Each callback-based step is
 * wrapped in a Flowable and chained with flatMap. The result is delivered on the Android main
 * thread, and the returned Disposable lets the caller stop the chain.
 */
package com.fenrevo.iotvideo.utils;

import android.text.TextUtils;

import com.fenrevo.iotvideo.entity.ResUploadInfoEntity;
import com.fenrevo.iotvideo.messagemgr.SdkHttpViaP2PMgr;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

import com.google.gson.JsonObject;

import java.io.File;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 资源文件上传实现
 */
public final class ResUploadUtils {
    private static final String TAG = "ResUploadUtils";

    /**
     * Convenience overload that passes null for both uuid and tags.
     */
    public static Disposable uploadResFileToServer(int resFileType, String filePath, int resFileExpireTime, String resFileDesc, SubscriberListener callbackListener) throws Exception {
        return uploadResFileToServer(resFileType, filePath, resFileExpireTime, resFileDesc, null, callbackListener);
    }

    /**
     * Convenience overload that passes null for uuid and tags and forwards keyWord.
     */
    public static Disposable uploadResFileToServer(int resFileType, String filePath, int resFileExpireTime, String resFileDesc, String keyWord, SubscriberListener callbackListener) throws Exception {
        return uploadResFileToServer(resFileType, filePath, resFileExpireTime, resFileDesc, keyWord, null, null, callbackListener);
    }

    /**
     * Shortest overload: it passes -1 as the expire time and null for description, keyword, uuid
     * and tags.
     */
    public static Disposable uploadResFileToServer(int resFileType, String filePath, SubscriberListener callbackListener) throws Exception {
        return uploadResFileToServer(resFileType, filePath, -1, null, null, callbackListener);
    }

    /**
     * 上传资源文件
     *
     * @param resFileType       文件类型
     * @param filePath          文件路径
     * @param resFileExpireTime 有效时间
     * @param resFileDesc       文件描述
     * @param keyWord           关键字
     * @param tags              标签
     * @param uuid              uuid
     * @param callbackListener  回调监听
     */
    public static Disposable uploadResFileToServer(int resFileType, String filePath, int resFileExpireTime, String resFileDesc, String keyWord, String uuid, String[] tags, SubscriberListener callbackListener) throws Exception {
        // On an empty path or a missing file, null is returned before onStart is called, so no
        // listener callback fires at all and callers must handle a null Disposable.
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.e(TAG, "uploadResFileToServer failure:filePath is null");
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            LogUtils.e(TAG, "uploadResFileToServer failure:res file is not exist");
            return null;
        }
        // onStart runs synchronously on the caller's thread, before anything is subscribed.
        if (callbackListener != null) {
            callbackListener.onStart();
        }
        // Step one emits at most one authorization entity, so each later flatMap runs at most once
        // per call.
        Flowable subscriberSource = createUploadResFileInfoObserver(resFileType, file.getName(), uuid, tags);
        // The authorization request is started from an io thread, not from the caller's thread.
        subscriberSource = subscriberSource.subscribeOn(Schedulers.io());
        //上传资源(第一步获取上传资源授权信息,第二步上传文件),判断上传是否成功,把结果发送订阅者
        subscriberSource = subscriberSource.flatMap(new Function<ResUploadInfoEntity, Publisher>() {
            @Override
            public Publisher apply(final ResUploadInfoEntity resUploadInfoEntity) {
                LogUtils.d(TAG, "upload res file start--------------");
                return createUploadObserver(filePath, resUploadInfoEntity);
            }
        });
        //结果上报
        subscriberSource = subscriberSource.flatMap(new Function<ResUploadInfoEntity, Publisher>() {
            @Override
            public Publisher apply(final ResUploadInfoEntity resUploadInfoEntity) {
                return createReportFileInoObserver(resFileType, resFileExpireTime, filePath, resFileDesc, keyWord, resUploadInfoEntity);
            }
        });
        //结果回调切换到主线程
        subscriberSource = subscriberSource.observeOn(AndroidSchedulers.mainThread());

        Consumer<JsonObject> callback = new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject jsonObject) {
                LogUtils.i(TAG, "uploadResFileToServer successful");
                if (callbackListener != null) {
                    callbackListener.onSuccess(jsonObject);
                }
            }
        };
        Consumer<Throwable> errCallback = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.e(TAG, "uploadResFileToServer failure:" + throwable.getMessage());
                if (callbackListener != null) {
                    callbackListener.onFail(throwable);
                }
            }
        };
        // Subscribing here starts the whole chain; an error from any step skips the remaining
        // steps and goes straight to errCallback.
        Disposable subscriber = subscriberSource.subscribe(callback, errCallback);
        return subscriber;
    }

    /**
     * 获取上传授权信息
     *
     * @param resFileType 文件类型
     * @param fileName    文件名称
     * @param uuid        uuid
     * @param tags        标签
     */
    private static Flowable<ResUploadInfoEntity> createUploadResFileInfoObserver(int resFileType, final String fileName, final String uuid, final String[] tags) {
        // Adapts the service's listener callbacks onto the Flowable emitter, turning onFail into
        // onError and a parsed response into onNext.
        FlowableOnSubscribe<ResUploadInfoEntity> publisher = new FlowableOnSubscribe<ResUploadInfoEntity>() {
            @Override
            public void subscribe(final FlowableEmitter<ResUploadInfoEntity> emitter) {
                SdkHttpViaP2PMgr.getInstance().getViaP2PService().getResUploadInfo(resFileType, fileName, uuid, tags, new SubscriberListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFail(Throwable e) {
                        LogUtils.e(TAG, "get upload info failure:" + e.getMessage());
                        emitter.onError(e);
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        LogUtils.d(TAG, "get upload info:" + jsonObject);
                        // If the returned Disposable was disposed before the response arrived, the
                        // response is dropped without parsing or emitting.
                        if (emitter.isCancelled()) {
                            LogUtils.i(TAG, "uploadResFileToServer error:getResUploadInfo task is cancel");
                            return;
                        }
                        if (jsonObject != null) {
                            ResUploadInfoEntity resUploadInfoEntity = JSONUtils.JsonToEntity(jsonObject.toString(), ResUploadInfoEntity.class);
                            // The response counts as valid only when it parses, its code is
                            // exactly 0 and its data is present; for example, code 1 with data
                            // still becomes an error.
                            if (resUploadInfoEntity == null || resUploadInfoEntity.getCode() != 0 || resUploadInfoEntity.getData() == null) {
                                LogUtils.e(TAG, "uploadResFileToServer getResUploadInfo failure:json to entity failure");
                                emitter.onError(new Throwable("uploadResFileToServer getResUploadInfo failure:json to entity failure"));
                                return;
                            } else {
                                emitter.onNext(resUploadInfoEntity);
                            }
                        } else {
                            emitter.onError(new Throwable("callback getResUploadInfo failure"));
                        }
                        emitter.onComplete();
                    }
                });
            }
        };
        // MISSING applies no buffering, which is enough because at most one item is emitted.
        return Flowable.create(publisher, BackpressureStrategy.MISSING);
    }

    /**
     * 上传
     *
     * @param filePath 文件具体路径
     */
    private static Publisher<ResUploadInfoEntity> createUploadObserver(final String filePath, final ResUploadInfoEntity uploadInfoEntity) {
        FlowableOnSubscribe<ResUploadInfoEntity> publisher = new FlowableOnSubscribe<ResUploadInfoEntity>() {
            @Override
            public void subscribe(FlowableEmitter<ResUploadInfoEntity> emitter) {
                // Blocking upload that sends the local file using the upload URL and HTTP method
                // returned by the authorization step.
                boolean uploadSuccess = NetUtils.uploadFileWithSyn(filePath, uploadInfoEntity.getData().getUploadUrl(), uploadInfoEntity.getData().getMethod());
                LogUtils.i(TAG, "uploadFileWithSyn ret:" + uploadSuccess);
                if (uploadSuccess) {
                    emitter.onNext(uploadInfoEntity);
                } else {
                    emitter.onError(new Throwable("upload res file failure"));
                }
                emitter.onComplete();
            }
        };
        // Runs the blocking upload on its own io worker, keeping it off the main thread.
        return Flowable.create(publisher, BackpressureStrategy.MISSING).subscribeOn(Schedulers.io());
    }

    /**
     * 上传结果上报
     *
     * @param resFileType       文件类型
     * @param resFileExpireTime 文件有效时间
     * @param filePath          文件具体路径
     * @param resFileDesc       文件描述
     * @param keyWord           关键字
     * @param uploadInfoEntity  上传信息
     */
    private static Publisher<JsonObject> createReportFileInoObserver(final int resFileType, final int resFileExpireTime, final String filePath, final String resFileDesc, final String keyWord, final ResUploadInfoEntity uploadInfoEntity) {
        FlowableOnSubscribe<JsonObject> publisher = new FlowableOnSubscribe<JsonObject>() {
            @Override
            public void subscribe(final FlowableEmitter<JsonObject> emitter) {
                // CRC32 and length are read from the local file after the upload, and the reported
                // size is cast to int.
                long crc32 = FileIOUtils.getCRC32(filePath);
                int size = (int) FileIOUtils.fileLength(filePath);
                // A CRC32 of 0 or a negative size makes the step fail; for example, a 3 GiB file
                // (3221225472 bytes) casts to -1073741824 and so fails here.
                if (crc32 == 0L || size < 0) {
                    emitter.onError(new Throwable("check file info is failure"));
                    emitter.onComplete();
                    return;
                }

                // The report combines the upload URL and token from step one with the locally
                // computed checksum and size and the caller's metadata.
                SdkHttpViaP2PMgr.getInstance().getViaP2PService().reportResFileInfo(resFileType, uploadInfoEntity.getData().getUploadUrl(), crc32, size, uploadInfoEntity.getData().getToken(), keyWord, resFileDesc, resFileExpireTime, new SubscriberListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFail(Throwable e) {
                        LogUtils.e(TAG, "report upload info failure");
                        emitter.onError(e);
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // A null response from the report call becomes an error, so onSuccess
                        // never receives null.
                        if (jsonObject != null) {
                            emitter.onNext(jsonObject);
                        } else {
                            emitter.onError(new Throwable("report response is null"));
                        }
                        emitter.onComplete();
                    }
                });
            }
        };
        return Flowable.create(publisher, BackpressureStrategy.MISSING).subscribeOn(Schedulers.io());
    }
}
