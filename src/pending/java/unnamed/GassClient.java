/*
 * Wraps a bound service connection. The five-argument constructor starts a dedicated handler
 * thread, records the start time and connects. The connection callbacks then put one response
 * object on a blocking queue. onConnected sends one request parcel built from the name, the
 * preference string and the mapper code, reads the reply and queues it; suspension or failure
 * queues an empty response instead. These paths report an event code with the elapsed milliseconds
 * to the optional Scheduler. The Context constructor reuses the same fields differently, and only
 * getPreferences works with it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;
import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.zzgbk;
import com.google.android.gms.internal.ads.zzgbm;

import java.util.concurrent.LinkedBlockingQueue;

public final class GassClient implements ServiceConnectionCallbacks, ServiceConnectionFailedListener {
    public long startTimeMillis;
    public final Object client;
    public Comparable config;
    public String preferencesName;
    public Object callback;
    public Object preferences;
    public Object responseQueue;
    public Object thread;

    /**
     * With this constructor, client is a Context and callback, config, thread and responseQueue
     * stay null. The connection methods would then fail their casts or dereferences, and
     * reportEvent does nothing.
     */
    public GassClient(Context context) {
        this.startTimeMillis = 0L;
        this.client = context;
        this.preferencesName = context.getPackageName() + "_preferences";
        this.preferences = null;
    }

    @Override // unnamed.ServiceConnectionCallbacks
    public final void onConnected(Bundle bundle) {
        GassServiceProxy serviceProxy;
        long startTime = this.startTimeMillis;
        HandlerThread handlerThread = (HandlerThread) this.thread;
        GassServiceClient gassServiceClient = (GassServiceClient) this.client;
        try {
            serviceProxy = (GassServiceProxy) gassServiceClient.getService();
        } catch (DeadObjectException | IllegalStateException unused) {
            serviceProxy = null;
        }
        if (serviceProxy == null) {
            return;
        }
        try {
            // A null config makes the code read throw; that lands in the Throwable catch and
            // reports 2010.
            ErrorCodeMapper errorCodeMapper = (ErrorCodeMapper) this.config;
            String str = this.preferencesName;
            String str2 = (String) this.preferences;
            short s = errorCodeMapper.code;
            zzgbk zzgbkVar = new zzgbk(str, 1, 1, str2, s);
            Parcel request = serviceProxy.obtainRequestParcel();
            ParcelUtils.writeParcelable(request, zzgbkVar);
            // Transaction code 3 carries the request, and the reply is recycled once the response
            // has been read from it.
            Parcel reply = serviceProxy.transact(request, 3);
            zzgbm zzgbmVar = (zzgbm) ParcelUtils.readParcelable(reply, zzgbm.CREATOR);
            reply.recycle();
            // Success reports 5011 before queuing. An interrupted put would additionally report
            // 2010 through the catch below.
            reportEvent(5011, startTime, null);
            ((LinkedBlockingQueue) this.responseQueue).put(zzgbmVar);
        } catch (Throwable th) {
            reportEvent(2010, startTime, new Exception(th));
        } finally {
            // This runs on every path past the service check: it disconnects the client and quits
            // the handler thread created by the constructor.
            disconnect();
            handlerThread.quit();
        }
    }

    public final SharedPreferences getPreferences() {
        // Loads the SharedPreferences once in private mode (0) and caches it in the same field.
        // This is valid only after the Context constructor, because the other constructor stores a
        // String here and the cast would throw ClassCastException.
        if (((SharedPreferences) this.preferences) == null) {
            this.preferences = ((Context) this.client).getSharedPreferences(this.preferencesName, 0);
        }
        return (SharedPreferences) this.preferences;
    }

    @Override // unnamed.ServiceConnectionCallbacks
    public final void onConnectionSuspended(int i) {
        try {
            reportEvent(4011, this.startTimeMillis, null);
            ((LinkedBlockingQueue) this.responseQueue).put(new zzgbm());
        } catch (InterruptedException unused) {
        }
    }

    public GassClient(Context context, ErrorCodeMapper errorCodeMapper, String str, String str2, Scheduler scheduler) {
        this.preferencesName = str;
        this.config = errorCodeMapper;
        this.preferences = str2;
        this.callback = scheduler;
        HandlerThread handlerThread = new HandlerThread("GassDGClient");
        this.thread = handlerThread;
        handlerThread.start();
        this.startTimeMillis = System.currentTimeMillis();
        // This object serves as both the connection callbacks and the failure listener, and the
        // handler thread's looper is passed in. The queue is created before connect, so any
        // callback finds it in place.
        this.client = new GassServiceClient(19621000, this, this, context, handlerThread.getLooper());
        this.responseQueue = new LinkedBlockingQueue();
        ((BaseServiceClient) this.client).connect();
    }

    @Override // unnamed.ServiceConnectionFailedListener
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            reportEvent(4012, this.startTimeMillis, null);
            ((LinkedBlockingQueue) this.responseQueue).put(new zzgbm());
        } catch (InterruptedException unused) {
        }
    }

    public final void reportEvent(int i, long j, Exception exc) {
        Scheduler scheduler = (Scheduler) this.callback;
        if (scheduler != null) {
            // Elapsed time runs from j to now in milliseconds; without a Scheduler nothing is
            // reported.
            scheduler.logEvent(i, System.currentTimeMillis() - j, exc);
        }
    }

    public final void disconnect() {
        GassServiceClient gassServiceClient = (GassServiceClient) this.client;
        if (gassServiceClient == null) {
            return;
        }
        if (gassServiceClient.isConnected() || gassServiceClient.isConnecting()) {
            gassServiceClient.disconnect();
        }
    }
}
