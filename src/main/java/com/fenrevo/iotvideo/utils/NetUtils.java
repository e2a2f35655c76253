/*
 * Moves files and key bytes over HTTP with OkHttp. uploadFileWithSyn sends a local file with POST
 * or PUT, blocking the caller's thread, and reports the result as a boolean. downloadFile enqueues
 * a request and streams the body into a file, answering through an IResultListener on OkHttp's
 * callback thread. getHlsSecretKey reads a whole response body on an RxJava io thread and delivers
 * it on the Android main thread. Each method checks its arguments before any network work and
 * fails at once with false or an error code.
 */
package com.fenrevo.iotvideo.utils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;

import android.text.TextUtils;

import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.UUID;

import unnamed.FileRequestBody;
import unnamed.AgoraKeyDecryptor;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.CodeMapper;
import unnamed.ProtocolUtils;
import unnamed.MultiRoleHolder;
import okhttp3.OkHttpClient;

public final class NetUtils {
    private static final String TAG = "NetUtils";

    private static final int TIME_OUT = 100000000;
    private static final String CHARSET = "utf-8";

    /**
     * Only getHlsSecretKey uses this shared client; the upload and download methods each build a
     * new client per call.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Codes passed to listener onError; downloadFile uses -1 for rejected arguments and -2 for
     * anything that fails afterwards.
     */
    public static final int NET_ERROR_INPUT_PARAMS = -1;
    public static final int NET_ERROR_DOWNLOAD_EXCEPTION = -2;
    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";

    public static boolean uploadFileWithSyn(String filePath, String requestURL) {
        return uploadFileWithSyn(filePath, requestURL, null);
    }

    /**
     * Blocks until the server answers, so it must not run on the main thread. It returns true only
     * for a 2xx response; a bad argument, a missing file, an unsupported method or an I/O error
     * all give false.
     */
    public static boolean uploadFileWithSyn(String filePath, String requestURL, String method) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(requestURL)) {
            LogUtils.e(TAG, "uploadFileToServer failure:file path or requestURL is null");
            return false;
        }
        File uploadFile = new File(filePath);
        if (!uploadFile.exists()) {
            LogUtils.e(TAG, "uploadFileToServer failure:file is not exist");
            return false;
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType mediaType = null;
        try {
            mediaType = MediaType.parse("binary/octet-stream");
        } catch (IllegalArgumentException e) {
        }
        FileRequestBody requestBody = new FileRequestBody(mediaType, uploadFile);
        Request.Builder builder = new Request.Builder();
        // A fresh random UUID goes into this header on every call, so no two requests share a
        // value.
        builder.addHeader("Authorization", "Client-ID " + UUID.randomUUID());
        builder.url(requestURL);
        // The method check ignores case, so "put" becomes "PUT", and a null or empty method falls
        // back to POST; any other verb is rejected before a request is sent.
        if (TextUtils.isEmpty(method) || method.toUpperCase().equals("POST")) {
            builder.method("POST", requestBody);
        } else if (method.toUpperCase().equals("PUT")) {
            builder.method("PUT", requestBody);
        } else {
            LogUtils.e(TAG, "uploadFileWithSyn invalid http method");
            return false;
        }
        Request request = builder.build();
        Call newCall = okHttpClient.newCall(request);
        Response response = null;
        try {
            // An IOException here leaves response null, which the next line turns into false.
            response = newCall.execute();
        } catch (IOException e) {
            CodeMapper.logException(e, new StringBuilder("uploadFileWithSyn exception:"), TAG);
        }
        boolean result = (response != null && response.isSuccessful()) ? true : false;
        // Closing releases the response body and its connection whether the status was a success
        // or not.
        if (response != null) {
            response.close();
        }
        return result;
    }

    /**
     * Runs asynchronously, and the listener may be null. Invalid arguments are reported at once
     * with NET_ERROR_INPUT_PARAMS, and transport, HTTP status and write failures with
     * NET_ERROR_DOWNLOAD_EXCEPTION. On success the listener gets the saved file's absolute path.
     */
    public static void downloadFile(final String url, final String saveDirect,
            final String fileName, final IResultListener<String> listener) {
        LogUtils.i(TAG, "downloadFile:" + url);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveDirect)
                || TextUtils.isEmpty(fileName)) {
            LogUtils.e(TAG, "synDownLoadTsFile failure:params invalid");
            if (listener != null) {
                listener.onError(NET_ERROR_INPUT_PARAMS, "input params invalid");
            }
            return;
        }
        // The callbacks below run on OkHttp's dispatcher thread, not the caller's, so listeners
        // must switch threads themselves before touching UI.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = ProtocolUtils.createWriter(url);
        Request request = builder.build();
        Call newCall = okHttpClient.newCall(request);
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection-level failures never reach onResponse, so this is the only path that
                // reports them.
                if (listener != null) {
                    listener.onError(NET_ERROR_DOWNLOAD_EXCEPTION, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean sucess = false;
                byte[] buffer = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                InputStream inputStream = null;
                File file = null;
                File dir = new File(saveDirect);
                // The directory is created before the status is checked, so it can remain even
                // when the download fails.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try {
                    if (!response.isSuccessful()) {
                        // The status code is still read after close, because it belongs to the
                        // response rather than its body.
                        response.close();
                        throw new IOException("http status " + response.code());
                    }
                    // With no body the stream stays null, so an empty file is still created and
                    // the call is reported as a success.
                    if (response.body() != null) {
                        inputStream = response.body().byteStream();
                    }
                    file = new File(dir, fileName);
                    // Deleting first means an earlier file with the same name is replaced rather
                    // than appended to.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    if (inputStream != null) {
                        // Copies in 2048-byte chunks; read returns -1 at end of stream, and len
                        // limits each write to the bytes actually read.
                        while ((len = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    }
                    fos.flush();
                    // Set only after every write and the flush have finished, so any exception
                    // above leaves it false.
                    sucess = true;
                } catch (Exception e) {
                    LogUtils.e(TAG, "downloadFile failure:" + e.getMessage());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            CodeMapper.logException(e, new StringBuilder("downloadFile stream close exception:"), TAG);
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            // the download only counts as done once the file is closed
                            sucess = false;
                            CodeMapper.logException(e, new StringBuilder("downloadFile close exception:"), TAG);
                        }
                    }
                }
                // file is non-null here, because sucess can only be true after the file object was
                // created.
                if (sucess && listener != null) {
                    listener.onSuccess(file.getAbsolutePath());
                } else if (listener != null) {
                    listener.onError(NET_ERROR_DOWNLOAD_EXCEPTION, "download file failure");
                }
            }
        });
    }

    public static void getHlsSecretKey(final String keyUrl, final IResultListener<byte[]> listener) {
        // A null listener is rejected too, since it is the only way the key can be returned.
        if (TextUtils.isEmpty(keyUrl) || null == listener) {
            LogUtils.e(TAG, "getHlsSecretKey failure:keyUrl is null");
            if (listener != null) {
                listener.onError(NET_ERROR_INPUT_PARAMS, "params is invalid");
            }
            return;
        }
        ObservableOnSubscribe<byte[]> downLoadPublisher = new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                // A missing body, an HTTP error or an I/O error leaves this null, which ends in
                // onError rather than an empty array.
                byte[] keyBytes = null;
                try {
                    Request.Builder builder = new Request.Builder();
                    builder.url(keyUrl);
                    Request request = builder.build();
                    Call newCall = okHttpClient.newCall(request);
                    // This synchronous call is fine here because subscribeOn below moves the work
                    // onto the io scheduler.
                    Response response = newCall.execute();
                    if (response.isSuccessful() && response.body() != null) {
                        keyBytes = response.body().bytes();
                    }
                    // Closed on both the success and the error status paths; only an exception
                    // thrown by execute or bytes skips it.
                    response.close();
                } catch (MalformedURLException e) {
                    LogUtils.e(TAG, "getHlsSecretKey url exception:" + e.getMessage());
                } catch (IOException e) {
                    CodeMapper.logException(e, new StringBuilder("getHlsSecretKey io exception:"), TAG);
                }
                if (keyBytes != null) {
                    emitter.onNext(keyBytes);
                } else {
                    Throwable throwable = new Throwable("download key failure");
                    emitter.onError(throwable);
                }
                // After onNext this ends the stream. After onError RxJava ignores it, because the
                // stream has already terminated.
                emitter.onComplete();
            }
        };

        Observable<byte[]> subscribeAdapter = Observable.create(downLoadPublisher);
        // The download runs on the io scheduler and both consumers run on the main thread, so the
        // listener can touch UI directly.
        Observable<byte[]> ioToMain = subscribeAdapter.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Consumer<byte[]> callback = new Consumer<byte[]>() {
            @Override
            public void accept(byte[] msg) {
                listener.onSuccess(msg);
            }
        };
        Consumer<Throwable> error = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Every failure, including a failed download, is reported with
                // NET_ERROR_INPUT_PARAMS and the throwable's message.
                listener.onError(NET_ERROR_INPUT_PARAMS, throwable.getMessage());
            }
        };
        // Subscribing starts the request; the returned Disposable is not kept, so the request
        // cannot be cancelled from here.
        ioToMain.subscribe(callback, error);
    }
}
