/*
 * Keeps one shared login session for the process: an in-memory LoginData record and a
 * LoginDataStore that is created lazily to persist it. Callers get the shared object through
 * getInstance. They can sign in with login, which blocks on a coroutine, restore saved credentials
 * with loadLoginData, or record a finished login with saveTokens. Token changes land in the
 * in-memory record first and are written to the store only by saveLoginData or clearLoginData.
 * Store creation runs under this object's monitor, so concurrent callers end up sharing one store.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.dalralix.dvr.protocols.wyze.WyzeLogin;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class RouteTracker {
    public byte kind;
    /**
     * Always a WyzeLogin.LoginData, which every method casts to without checking.
     */
    public Object loginData;
    /**
     * Holds a LoginDataStore once one is created; stays null until getDataStore, loadLoginData or
     * saveLoginData runs.
     */
    public Object dataSource;
    public Object primary;
    public Object secondary;

    /**
     * The switch has only a default branch, so every kind value builds an empty LoginData.
     */
    public RouteTracker(byte kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.loginData = new WyzeLogin.LoginData();
                return;
        }
    }

    /**
     * Because T is erased, the cast does nothing at run time, so checked exceptions escape without
     * being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The user id is read before the null checks and written back unchanged. A null argument
     * throws NullPointerException from getClass before any field changes. Nothing is persisted
     * here.
     */
    public static void updateTokens(RouteTracker tracker, String accessToken, String refreshToken) {
        WyzeLogin.LoginData data = (WyzeLogin.LoginData) tracker.loginData;
        String userId = data.getUserId();
        accessToken.getClass();
        refreshToken.getClass();
        userId.getClass();
        data.setAccessToken(accessToken);
        data.setRefreshToken(refreshToken);
        data.setUserId(userId);
    }

    /**
     * Draws 10 characters, each picked uniformly from the 62-character alphabet, since nextInt(62)
     * returns an index from 0 to 61.
     */
    public static String randomString() {
        Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
        }
        return builder.toString();
    }

    /** The one Wyze session of the process. */
    public static volatile RouteTracker instance;
    /** OAuth state and PKCE verifier of the running web login (LoginWyzeActivity sets them). */
    public String oauthState;
    public String codeVerifier;

    /**
     * Uses double-checked locking: the volatile read skips the lock once the instance exists, and
     * the second read inside the lock stops two threads from each creating one.
     */
    public static RouteTracker getInstance() {
        RouteTracker tracker = instance;
        if (tracker == null) {
            synchronized (RouteTracker.class) {
                tracker = instance;
                if (tracker == null) {
                    tracker = new RouteTracker((byte) 0);
                    instance = tracker;
                }
            }
        }
        return tracker;
    }

    /** Stores the tokens of a finished login and persists them (PayloadHolder's login reply). */
    public final void saveTokens(Context context, String accessToken, String refreshToken, String userId) {
        WyzeLogin.LoginData data = (WyzeLogin.LoginData) this.loginData;
        data.setAccessToken(accessToken);
        data.setRefreshToken(refreshToken);
        data.setUserId(userId);
        // Lazily creates the store if needed, so this works even before loadLoginData has run.
        saveLoginData(context);
    }

    /**
     * Uses the application context, so the cached store does not hold on to an activity.
     */
    public final synchronized LoginDataStore getDataStore(Context context) {
        LoginDataStore store = (LoginDataStore) this.dataSource;
        if (store == null) {
            store = new LoginDataStore(Objects.requireNonNull(context.getApplicationContext()));
            this.dataSource = store;
        }
        return store;
    }

    public final void clearLoginData() {
        WyzeLogin.LoginData data = (WyzeLogin.LoginData) this.loginData;
        // Tokens and user id are blanked to empty strings rather than null, and a fresh random
        // phone id replaces the old one.
        data.setAccessToken("");
        data.setRefreshToken("");
        String phoneId = UUID.randomUUID().toString();
        phoneId.getClass();
        data.setPhoneId(phoneId);
        data.setUserId("");
        LoginDataStore store = (LoginDataStore) this.dataSource;
        // When no store exists yet, the cleared record stays in memory only and is not persisted.
        if (store != null) {
            store.saveLoginData(data);
        }
    }

    public final void login(Context context, String user, String password, String token) throws InterruptedException {
        user.getClass();
        password.getClass();
        token.getClass();
        LoginDataStore store = getDataStore(context);
        WyzeLoginTask task = new WyzeLoginTask(store, user, password, token, null);
        // runBlocking holds the calling thread until the task returns, so this must not run on the
        // main thread. The result replaces all four fields but is not saved.
        WyzeLogin.LoginData result = (WyzeLogin.LoginData) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, task);
        WyzeLogin.LoginData data = (WyzeLogin.LoginData) this.loginData;
        data.setAccessToken(result.getAccessToken());
        data.setRefreshToken(result.getRefreshToken());
        data.setUserId(result.getUserId());
        data.setPhoneId(result.getPhoneId());
    }

    public final void loadLoginData(Context context) {
        try {
            context.getClass();
            LoginDataStore store;
            // Synchronizes on this, like getDataStore and saveLoginData, so only one store is
            // created even under concurrent calls.
            synchronized (this) {
                store = (LoginDataStore) this.dataSource;
                if (store == null) {
                    Log.v("yk", "New data source");
                    store = new LoginDataStore(context);
                    this.dataSource = store;
                }
            }
            WyzeLogin.LoginData data = (WyzeLogin.LoginData) this.loginData;
            Logger2 logger = Logger2.INSTANCE;
            logger.getClass();
            LogLevel level = LogLevel.INFO;
            Throwable origin = new Throwable();
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Wyze] Starting login data loading...", null, origin);
            }
            // The loading task notifies this lock once it has finished
            Object lock = new Object();
            // Holding the lock while launching means the task cannot enter a synchronized block on
            // it until wait() releases it, so its notify cannot come before the wait.
            synchronized (lock) {
                kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadLoginDataTask(store, data, lock, null, (byte) 25));
                lock.wait();
            }
        } catch (Throwable thrown) {
            // Any failure, including an InterruptedException from wait(), is rethrown as is,
            // without being declared.
            throw sneakyThrow(thrown);
        }
    }

    public final void reportDevice(String accessToken, String phoneId, String sessionId, okhttp3.Callback callback) {
        accessToken.getClass(); phoneId.getClass(); sessionId.getClass();
        String manufacturer = Build.MANUFACTURER;
        // TextUtils.isEmpty skips both null and empty values. A value like "samsung" becomes
        // "Samsung", with Locale.ROOT keeping the case change locale-independent.
        if (!TextUtils.isEmpty(manufacturer)) {
            manufacturer.getClass();
            String firstLetter = manufacturer.substring(0, 1);
            String rest = manufacturer.substring(1);
            String upperFirstLetter = firstLetter.toUpperCase(Locale.ROOT);
            upperFirstLetter.getClass();
            manufacturer = upperFirstLetter.concat(rest);
        }
        // The JSON is built by concatenation with no escaping, so any quote in the model or
        // session id ends up directly in the body.
        String body = "{\"deviceName\":\"" + manufacturer + " " + Build.MODEL + "\", \"kountSessionId\":\"" + sessionId + "\"}";
        okhttp3.MediaType mediaType = okhttp3.MediaType.get("application/json");
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.header("Authorization", "Bearer ".concat(accessToken));
        builder.header("Phone-Id", phoneId);
        builder.header("User-Agent", "wyze_android_2.50.0");
        // The signature is derived from the exact body string sent below, so the body must not
        // change after this line.
        builder.header("Signature2", CipherStrings.deriveToken("YOUR_APP_ID", accessToken, body));
        builder.url("https://auth.wyze.com/api/token/report-device");
        builder.method("POST", okhttp3.RequestBody.create(body, mediaType));
        okhttp3.Request request = builder.build();
        // A new client is built for each call. enqueue returns at once, and the callback runs
        // later on an OkHttp worker thread.
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        client.newCall(request).enqueue(callback);
    }

    public final void saveLoginData(Context context) {
        LoginDataStore store;
        synchronized (this) {
            store = (LoginDataStore) this.dataSource;
            if (store == null) {
                Log.v("yk", "New data source");
                store = new LoginDataStore(context);
                this.dataSource = store;
            }
        }
        // The write happens outside the monitor, so only store creation is serialized, not the
        // save itself.
        store.saveLoginData((WyzeLogin.LoginData) this.loginData);
    }
}
