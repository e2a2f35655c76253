/*
 * Runs one of twenty-one numbered jobs, plus a default job, chosen by a byte code, using four
 * untyped slots that each job casts to the types it needs. The jobs cover measurement-service work
 * (bundling events, returning or fetching queued upload batches, storing default event
 * parameters), ad loading, reading a cache entry over a binder, closing a menu, starting a view
 * animation, logging, and a device-data session that validates its inputs, gathers data on a
 * thread pool and then starts periodic polling. The constructors place their arguments into the
 * slots in different orders, so what a slot holds depends on which constructor built the instance.
 * Some jobs create further instances of this class. The session job hands each collector to a type
 * 1 instance that writes back into the parent's first slot. The bundling job queues a type 15
 * instance on the service. Cases 14 through 20 delegate to private helpers that read the same
 * slots.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.google.android.gms.internal.ads.zzbhz;
import com.google.android.gms.internal.ads.zzbic;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zznk;
import com.google.android.gms.measurement.internal.zznm;
import com.google.android.gms.measurement.internal.zzno;
import com.google.android.gms.measurement.internal.zzt;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * Runnable that performs one of several tasks, chosen by the type given at construction.
 */
public final class TaskRunnable3 implements Runnable {

    // Selects which task run() performs
    public final byte type;
    /**
     * The only slot that is not final. A type 1 instance running the location collector stores a
     * new Handler in its parent's first slot, and the parent's type 2 run later reads it to stop
     * that handler's looper.
     */
    public Object first;
    /**
     * These slots hold whatever each constructor put there, and run() casts them per type. An
     * instance built with the wrong slot order fails with a ClassCastException only when it runs,
     * not when it is created.
     */
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Places obj in fourth and shifts obj2 through obj4 into first through third. Case 10 builds
     * its type 15 follow-up this way, leaving the measurement service in fourth, the event in
     * first, the string in second and the callback in third, as bundleEventForService reads them.
     */
    public TaskRunnable3(Object obj, Object obj2, Object obj3, Object obj4, byte b) {
        this.type = b;
        this.fourth = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
    }

    /**
     * Stores the four objects in order into first through fourth; the boolean argument is not
     * kept.
     */
    public TaskRunnable3(byte b, Object obj, Object obj2, Object obj3, Object obj4, boolean z) {
        this.type = b;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    /**
     * Leaves first null. For a session that collects location, a worker created in run() later
     * fills it with that worker's Handler.
     */
    public TaskRunnable3(LayoutLogger layoutLogger, String str, MultiHandler multiHandler) {
        this.type = (byte) 2;
        this.fourth = layoutLogger;
        this.second = str;
        this.third = multiHandler;
    }

    /**
     * Keeps the parent in fourth so the worker can reach the parent's slots and its logger. The
     * status list argument is not stored in any slot.
     */
    public TaskRunnable3(TaskRunnable3 taskRunnable3, DeviceDataCollector collector, Hashtable params, Hashtable errors, ArrayList status) {
        this.type = (byte) 1;
        this.fourth = taskRunnable3;
        this.first = collector;
        this.second = params;
        this.third = errors;
    }

    /**
     * requireNonNull throws before fourth is assigned, so a null facade stops construction rather
     * than failing later inside run().
     */
    public TaskRunnable3(MeasurementFacade facade, AtomicReference reference, String str, String str2) {
        this.type = (byte) 13;
        this.first = reference;
        this.second = str;
        this.third = str2;
        Objects.requireNonNull(facade);
        this.fourth = facade;
    }

    // Posts a request with the two strings and the callback to the measurement service
    private void queueAppEvent() {
        MeasurementService measurement = ((AppMeasurementDynamiteService) this.fourth).X.getMeasurementService();
        UploadCallback callback = (UploadCallback) this.first;
        String str = (String) this.second;
        String str2 = (String) this.third;
        // Both checks run before the metadata is read, so a call off the worker thread or before
        // initialization is caught here rather than inside the queued request.
        measurement.checkOnWorkerThread();
        measurement.checkInitialized();
        zzt metadata = measurement.getAppMetadata(false);
        // The request is only queued here. The callback gets its answer when the service runs the
        // type 8 task, not before this method returns.
        measurement.runOnService(new ServiceRequestTask(measurement, str, str2, metadata, callback, (byte) 8));
    }

    // Bundles an event through the service and always hands the result (or null) to the callback
    private void bundleEventForService() {
        UploadCallback callback = (UploadCallback) this.third;
        MeasurementService measurementService = (MeasurementService) this.fourth;
        ServiceComponent component = (ServiceComponent) measurementService.owner;
        byte[] bArr = null;
        try {
            MeasurementServiceClient measurementServiceClient = measurementService.serviceClient;
            // Without a connected client nothing is sent. The return still passes through the
            // finally block, so the callback receives a null bundle.
            if (measurementServiceClient == null) {
                ServiceLogger serviceLogger = component.logger;
                ServiceComponent.verifyInitialized(serviceLogger);
                serviceLogger.error.log("Discarding data. Failed to send event to service to bundle");
                return;
            }
            bArr = measurementServiceClient.bundleEvent((zzba) this.first, (String) this.second);
            // Reached only when bundleEvent returns without a RemoteException, so a failed call
            // does not report completion to the service.
            measurementService.onServiceCallCompleted();
        } catch (RemoteException e) {
            ServiceLogger serviceLogger2 = component.logger;
            ServiceComponent.verifyInitialized(serviceLogger2);
            serviceLogger2.error.logValue(e, "Failed to send event to the service to bundle");
        } finally {
            // Runs on every path out of the try. It hands the callback the bytes on success, and
            // null after a missing client or a remote failure.
            BundleStore bundleStore = component.bundleStore;
            ServiceComponent.verifyActive(bundleStore);
            bundleStore.deliverBundle(callback, bArr);
        }
    }

    // Fetches pending batches from the service
    private void fetchUploadBatches() {
        MeasurementService measurement = (MeasurementService) this.first;
        AtomicReference ref = (AtomicReference) this.second;
        zzt metadata = (zzt) this.third;
        zznm batchList = (zznm) this.fourth;
        // The lock on ref is held for the whole request, so the notifyAll below owns the monitor
        // it needs. Without that lock, notifyAll would throw IllegalMonitorStateException.
        synchronized (ref) {
            try {
                MeasurementServiceClient client = measurement.serviceClient;
                if (client == null) {
                    ServiceLogger logger = ((ServiceComponent) measurement.owner).logger;
                    ServiceComponent.verifyInitialized(logger);
                    logger.error.log("[sgtm] Failed to get upload batches; not connected to service");
                } else {
                    // Results arrive later through UploadBatchesCallback, which receives the same
                    // ref that waiting threads lock on.
                    client.requestUploadBatches(metadata, batchList, new UploadBatchesCallback(measurement, ref));
                    measurement.onServiceCallCompleted();
                }
            } catch (RemoteException e) {
                ServiceLogger logger = ((ServiceComponent) measurement.owner).logger;
                ServiceComponent.verifyInitialized(logger);
                logger.error.logValue(e, "[sgtm] Failed to get upload batches; remote exception");
                // Wakes threads waiting on ref, since no callback follows a request that failed
                // with a remote exception.
                ref.notifyAll();
            }
        }
    }

    // Unregisters the direct-boot receiver once, if the result holds a cancelled value
    private void unregisterDirectBootReceiver() {
        ResultHolder handles = (ThreadHandles) this.first;
        AtomicBoolean flag = (AtomicBoolean) this.second;
        Context context = (Context) this.third;
        ConnectivityReceiver receiver = (ConnectivityReceiver) this.fourth;
        // Unregisters only when the holder's value is a CancelledValue. compareAndSet lets just
        // the first run that finds the flag false go ahead, so repeated runs never unregister the
        // same receiver twice.
        if (handles.value instanceof CancelledValue && flag.compareAndSet(false, true)) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Log.w("DirectBootUtils", "Failed to unregister receiver", e);
            }
        }
    }

    // Logs an automatic app event
    private void logAutoEvent() {
        AppMeasurementImpl appInstance = (AppMeasurementImpl) ((ErrorWrapper) this.fourth).target;
        // When the flag is off in this config, the shared DEFAULT params are used instead of the
        // instance's own eventParams.
        EventParams eventParams = appInstance.getConfig().isEnabled(null, FlagConfig.USE_APP_EVENT_PARAMS) ? appInstance.eventParams : EventParams.DEFAULT;
        BundleStore bundleStore = appInstance.getBundleStore();
        String str = (String) this.first;
        String str2 = (String) this.second;
        Bundle bundle = (Bundle) this.third;
        // The result of getClass() is discarded, so the call only throws if getClock() returned
        // null. Both the wall-clock time and the elapsed-realtime value are passed to createEvent.
        appInstance.getClock().getClass();
        long currentTimeMillis = System.currentTimeMillis();
        appInstance.getClock().getClass();
        // The origin is fixed to "auto", and the trailing false is passed through unchanged
        // together with the chosen event params.
        zzba eventParcel = bundleStore.createEvent(
                str, str2, bundle, "auto",
                currentTimeMillis, SystemClock.elapsedRealtime(), false, eventParams);
        MediaUtils2.checkNotNull(eventParcel);
        // The first string, str, is passed again alongside the built event.
        appInstance.logEvent(eventParcel, str);
    }

    // Dispatches a message to the optional logger
    private void logLevelMessage() {
        PolymorphicHolder logger = LoggerHolder.LOGGER;
        Level level = (Level) this.first;
        ActionQueueBase activityDetector = (ActionQueueBase) logger.payload;
        // The hook below hears about every message, loggable or not. Only afterwards does the
        // level decide which log context receives the call chain.
        boolean isLoggable = activityDetector.isLoggable(level);
        String name = (String) activityDetector.owner;
        ((DefaultPlatform) PlatformLoader.PLATFORM).getClass();
        // When the level is not loggable, the shared PolymorphicHolder.instanceFactory receives
        // the chain instead of a new LogContext. Either way the chain applies, in this order, the
        // cause from second, the call site, and the format from third with the argument array from
        // fourth.
        BindingLogger.HOOK.onLog(name, level, isLoggable);
        ((LogApi) ((LogApi) (!isLoggable ? PolymorphicHolder.instanceFactory : new LogContext(logger, level))
                .withCause((Exception) this.second))
                .atCallSite())
                .logVarargs((String) this.third, (Object[]) this.fourth);
    }

    // Appends both queues to the request under "to" and "of"
    private void appendAddressFields() {
        ResponseCache cache = (ResponseCache) this.first;
        RequestListener2 request = (RequestListener2) this.second;
        ArrayDeque to = (ArrayDeque) this.third;
        ArrayDeque from = (ArrayDeque) this.fourth;
        // The "to" segments are appended before the "of" segments, so the request receives them in
        // that order.
        cache.appendSegments(request, to, "to");
        cache.appendSegments(request, from, "of");
    }

    @Override
    public final void run() {
        // Every case ends with its own return, so no case falls through into the next.
        switch (this.type) {
            case 0: // Closes the given menu, then performs the item's action if it has an enabled submenu
                // The presenter comes from the holder in fourth. The item is in second, the
                // optional submenu entry in first and the menu builder in third.
                MenuPresenter menuPresenter = (MenuPresenter) ((ContextHolder2) this.fourth).value;
                MenuItemImpl item = (MenuItemImpl) this.second;
                ChannelEntry subMenu = (ChannelEntry) this.first;
                if (subMenu != null) {
                    // closingImmediately is true only around this close call. The presenter sees
                    // the flag during the close, and it is cleared right after.
                    menuPresenter.closingImmediately = true;
                    subMenu.menu.close(false);
                    menuPresenter.closingImmediately = false;
                }
                // The item action runs only for an enabled item that has a submenu, whether or not
                // a submenu entry was closed first.
                if (item.isEnabled() && item.hasSubMenu()) {
                    MenuBuilder menuBuilder = (MenuBuilder) this.third;
                    menuBuilder.performItemAction(item, null, 4);
                }
                return;

            case 1: // Runs one device data collector on its own thread
                TaskRunnable3 taskRunnable3 = (TaskRunnable3) this.fourth;
                DeviceDataCollector deviceDataCollector = (DeviceDataCollector) this.first;
                // Only the location collector gets a looper on this worker thread. Handler() binds
                // to that freshly prepared looper, and the handler is stored on the parent so the
                // parent can quit the looper after the pool finishes.
                if (deviceDataCollector.getCookieKey().equals("collector_geo_loc")) {
                    Looper.prepare();
                    taskRunnable3.first = new Handler();
                }
                // The single permit is taken here, so the timed acquire after collect() blocks
                // until a permit is released again, either by the sink the semaphore is handed to
                // or by anything else holding it.
                Semaphore semaphore = new Semaphore(1);
                try {
                    // If this acquire is interrupted, the permit stays free, and the later
                    // tryAcquire then returns at once.
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The sink receives this worker, which gives it the shared data and error tables
                // in second and third, along with the semaphore.
                deviceDataCollector.sink = new PayloadHolder(this, semaphore);
                deviceDataCollector.collect();
                try {
                    ((LayoutLogger) taskRunnable3.fourth).getClass();
                    // Waits at most 15000 ms. The boolean from tryAcquire is not used, so the
                    // worker ends the same way after a release or after a timeout.
                    semaphore.tryAcquire(15000L, TimeUnit.MILLISECONDS);
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

            case 2: // Validates the inputs, collects device data and schedules the polling request
                // INVALID_ENVIRONMENT is the status used for a missing or invalid service URL, an
                // unsupported environment code, and a service URL that cannot be parsed as a URI.
                SessionStatus sessionStatus = SessionStatus.INVALID_ENVIRONMENT;
                Date date = new Date();
                LayoutLogger layoutLogger2 = (LayoutLogger) this.fourth;
                String str3 = (String) this.second;
                Locale locale = Locale.US;
                layoutLogger2.getClass();
                // The checks run in this order: service URL (missing or invalid gives
                // INVALID_ENVIRONMENT), environment code, merchant id (INVALID_MERCHANT), session
                // string from second (INVALID_SESSION), then network. Each failure reports through
                // reportResult with Boolean.FALSE and ends the run.
                if ((String) layoutLogger2.serviceUrl != null) {
                    String str4 = (String) layoutLogger2.serviceUrl;
                    if (InputValidator.isValid(3, str4)) {
                        int i = layoutLogger2.environment;
                        // Only environment codes 2, 1 and 999999 continue. Any other value, such
                        // as 0 or 3, is reported as INVALID_ENVIRONMENT.
                        if (i != 2 && i != 1 && i != 999999) {
                            ((LayoutLogger) this.fourth).reportResult((MultiHandler) this.third, null, (String) this.second, Boolean.FALSE, sessionStatus);
                            return;
                        }
                        if ((String) layoutLogger2.merchantId != null) {
                            String str5 = (String) layoutLogger2.merchantId;
                            if (InputValidator.isValid(1, str5)) {
                                if (str3 != null) {
                                    if (InputValidator.isValid(2, str3)) {
                                        Context appContext = (Context) layoutLogger2.context;
                                        boolean z = true;
                                        // z starts true and becomes false in any of these cases:
                                        // no ConnectivityManager, no active network, a network
                                        // that is neither connected nor connecting, or any
                                        // exception while checking.
                                        try {
                                            Object systemService = appContext.getSystemService("connectivity");
                                            ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
                                            if (connectivityManager != null) {
                                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                                if (networkInfo != null) {
                                                    if (!networkInfo.isConnectedOrConnecting()) {
                                                        z = false;
                                                    }
                                                } else {
                                                    z = false;
                                                }
                                            } else {
                                                z = false;
                                            }
                                        } catch (Exception unused) {
                                            z = false;
                                        }
                                        // A session without network reports NO_NETWORK before any
                                        // collector runs.
                                        if (!z) {
                                            ((LayoutLogger) this.fourth).reportResult((MultiHandler) this.third, null, (String) this.second, Boolean.FALSE, SessionStatus.NO_NETWORK);
                                            return;
                                        }
                                        // hashtable gathers device data by key and hashtable2
                                        // gathers per-collector error codes; both are shared with
                                        // every worker. arrayList holds statuses that end the
                                        // session early.
                                        final Hashtable hashtable = new Hashtable();
                                        final Hashtable hashtable2 = new Hashtable();
                                        ArrayList arrayList = new ArrayList();
                                        // fst stores, as a "true" or "false" string, the result of
                                        // AudioDecodeUtils.isFirstStart for the app context.
                                        hashtable.put("fst", Boolean.toString(AudioDecodeUtils.isFirstStart((Context) layoutLogger2.context)));
                                        // Ten fixed threads with an unbounded queue. At most three
                                        // collectors are added below, so each collector gets its
                                        // own thread.
                                        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(10, 10, 1000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                                        ArrayList arrayList2 = new ArrayList();
                                        // Location is collected only in location mode 1, and only
                                        // when coarse or fine location is granted
                                        // (checkSelfPermission returns 0 for granted). Otherwise
                                        // the geo key is recorded as PERMISSION_DENIED, or as
                                        // SKIPPED when the mode is not 1.
                                        if (layoutLogger2.locationMode == 1) {
                                            int permission = ContextCompat.checkSelfPermission((Context) layoutLogger2.context, "android.permission.ACCESS_COARSE_LOCATION");
                                            int permission2 = ContextCompat.checkSelfPermission((Context) layoutLogger2.context, "android.permission.ACCESS_FINE_LOCATION");
                                            if (permission == 0 || permission2 == 0) {
                                                arrayList2.add(new CoarseLocationCollector((Context) layoutLogger2.context));
                                            } else {
                                                hashtable2.put("collector_geo_loc", "PERMISSION_DENIED");
                                            }
                                        } else {
                                            hashtable2.put("collector_geo_loc", "SKIPPED");
                                        }
                                        // The device-info and network collectors are added in
                                        // every session that gets this far, after the optional
                                        // location collector.
                                        arrayList2.add(new DeviceInfoCollector((Context) layoutLogger2.context));
                                        Context networkContext = (Context) layoutLogger2.context;
                                        NetworkCollector networkHandler = new NetworkCollector();
                                        networkHandler.context = networkContext;
                                        arrayList2.add(networkHandler);
                                        Iterator it = arrayList2.iterator();
                                        while (it.hasNext()) {
                                            DeviceDataCollector collector = (DeviceDataCollector) it.next();
                                            // Each worker gets this runnable as its parent and the
                                            // same two tables, so results from all collectors land
                                            // in one place.
                                            threadPoolExecutor.execute(new TaskRunnable3(this, collector, hashtable, hashtable2, arrayList));
                                        }
                                        // shutdown accepts no new tasks but lets submitted ones
                                        // finish, and awaitTermination waits up to 15000 ms for
                                        // them. A timeout or an interrupt does not stop the
                                        // session; it continues with whatever data has arrived.
                                        threadPoolExecutor.shutdown();
                                        try {
                                            threadPoolExecutor.awaitTermination(15000L, TimeUnit.MILLISECONDS);
                                        } catch (InterruptedException e) {
                                            Locale locale2 = Locale.US;
                                            e.getMessage();
                                        }
                                        if (layoutLogger2.locationMode == 1) {
                                            Handler handler = (Handler) this.first;
                                            // Quits the looper of the handler a location worker
                                            // stored in first, letting that worker's thread return
                                            // from its looper. quitSafely still delivers messages
                                            // that are already due.
                                            if (handler != null && handler.getLooper() != null) {
                                                ((Handler) this.first).getLooper().quitSafely();
                                            }
                                            // TIME_OUT is recorded only when no geo error is
                                            // present and lat or lon is missing. An earlier
                                            // PERMISSION_DENIED entry is therefore kept rather
                                            // than overwritten.
                                            if (!hashtable2.containsKey("collector_geo_loc") && (!hashtable.containsKey("lat") || !hashtable.containsKey("lon"))) {
                                                hashtable2.put("collector_geo_loc", "TIME_OUT");
                                            }
                                        }
                                        // Any status in the list ends the session with the first
                                        // one, before a query string is built.
                                        if (arrayList.size() > 0) {
                                            ((LayoutLogger) this.fourth).reportResult((MultiHandler) this.third, null, (String) this.second, Boolean.FALSE, (SessionStatus) arrayList.get(0));
                                            return;
                                        }
                                        // The elapsed time covers validation, the network check
                                        // and collection. For example, a run that began 812 ms
                                        // earlier stores "elapsed" as "812".
                                        long time = new Date().getTime() - date.getTime();
                                        Locale locale3 = Locale.US;
                                        hashtable.put("elapsed", Long.toString(time));
                                        // st and sv are fixed values added to the device data
                                        // before encoding.
                                        hashtable.put("st", "A");
                                        hashtable.put("sv", "4.3.1");
                                        StringBuilder sb = new StringBuilder();
                                        String str7 = null;
                                        try {
                                            // The query string starts with m for the merchant id
                                            // and s for the session string. Each key and value is
                                            // URL-encoded as UTF-8.
                                            sb.append(URLEncoder.encode("m", "UTF-8") + '=' + URLEncoder.encode((String) layoutLogger2.merchantId, "UTF-8") + '&' + URLEncoder.encode("s", "UTF-8") + '=' + URLEncoder.encode(str3, "UTF-8"));
                                            // Keys are sorted so the parameter order is stable.
                                            // With keys fst, st, sv and elapsed the order becomes
                                            // elapsed, fst, st, sv, giving
                                            // m=M&s=S&elapsed=812&fst=true&st=A&sv=4.3.1 plus any
                                            // keys the collectors added, in their sorted places.
                                            Vector keys = new Vector(hashtable.keySet());
                                            Collections.sort(keys);
                                            Iterator it2 = keys.iterator();
                                            while (it2.hasNext()) {
                                                String str8 = (String) it2.next();
                                                sb.append('&' + URLEncoder.encode(str8, "UTF-8") + '=' + URLEncoder.encode((String) hashtable.get(str8), "UTF-8"));
                                            }
                                            // Errors travel as one err parameter holding the JSON
                                            // of the error table. For example,
                                            // {"collector_geo_loc":"SKIPPED"} is sent as
                                            // %7B%22collector_geo_loc%22%3A%22SKIPPED%22%7D.
                                            if (hashtable2.size() > 0) {
                                                String jSONObject = new JSONObject(hashtable2).toString();
                                                Locale locale4 = Locale.US;
                                                sb.append('&' + URLEncoder.encode("err", "UTF-8") + '=' + URLEncoder.encode(jSONObject, "UTF-8"));
                                            }
                                            str7 = sb.toString();
                                        } catch (Exception unused2) {
                                        }
                                        // str7 stays null if anything above threw, such as a cast
                                        // failing on a non-String value in the data table. That
                                        // case ends the session as RUNTIME_FAILURE.
                                        if (str7 == null) {
                                            ((LayoutLogger) this.fourth).reportResult((MultiHandler) this.third, null, (String) this.second, Boolean.FALSE, SessionStatus.RUNTIME_FAILURE);
                                            return;
                                        }
                                        String baseUrl;
                                        try {
                                            String str9 = (String) layoutLogger2.serviceUrl;
                                            // Only the host of the service URL is kept, under an
                                            // https scheme, so any path, port or query is dropped.
                                            // A URISyntaxException reports INVALID_ENVIRONMENT.
                                            baseUrl = "https://" + new URI(str9).getHost();
                                        } catch (URISyntaxException unused3) {
                                            ((LayoutLogger) this.fourth).reportResult((MultiHandler) this.third, null, (String) this.second, Boolean.FALSE, sessionStatus);
                                            return;
                                        }
                                        // The collected data is stored on the logger before
                                        // polling starts.
                                        layoutLogger2.deviceData = hashtable;
                                        String str10 = (String) this.second;
                                        // A one-element array gives the poller an int it can
                                        // change, starting at 0, shared through this reference.
                                        int[] iArr = {0};
                                        Locale locale6 = Locale.US;
                                        RequestPoller httpRequestThread = new RequestPoller(layoutLogger2, iArr, baseUrl, str7, str10, (MultiHandler) this.third);
                                        ScheduledExecutorService newSingleThreadScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
                                        layoutLogger2.pollExecutor = newSingleThreadScheduledExecutor;
                                        // The first poll runs at once, and each later poll starts
                                        // 5000 ms after the previous one finishes. The executor is
                                        // kept in pollExecutor on the logger.
                                        newSingleThreadScheduledExecutor.scheduleWithFixedDelay(httpRequestThread, 0L, 5000L, TimeUnit.MILLISECONDS);
                                        return;
                                    }
                                }
                                ((LayoutLogger) this.fourth).reportResult((MultiHandler) this.third, null, (String) this.second, Boolean.FALSE, SessionStatus.INVALID_SESSION);
                                return;
                            }
                        }
                        ((LayoutLogger) this.fourth).reportResult((MultiHandler) this.third, null, (String) this.second, Boolean.FALSE, SessionStatus.INVALID_MERCHANT);
                        return;
                    }
                }
                ((LayoutLogger) this.fourth).reportResult((MultiHandler) this.third, null, (String) this.second, Boolean.FALSE, sessionStatus);
                return;

            case 3: // Prepares the view for the transition, then starts the animator
                // prepareView runs before start(), so whatever it sets on the view is in place
                // when the animator begins.
                ViewTransitions.prepareView((View) this.first, (TransitionState) this.second, (AbstractAction) this.third);
                ((ValueAnimator) this.fourth).start();
                return;

            case 4: // Loads an interstitial ad
                AbstractLooperHelper interstitialAdLoadCallback = (AbstractLooperHelper) this.fourth;
                AdRequestHolder adRequest = (AdRequestHolder) this.third;
                Context context = (Context) this.first;
                String adUnitId = (String) this.second;
                try {
                    // The request comes from the holder in third, and results go to the callback
                    // in fourth.
                    new InterstitialAdLoader(context, adUnitId).load(adRequest.request, interstitialAdLoadCallback);
                    return;
                } catch (IllegalStateException e2) {
                    // An IllegalStateException from the loader is reported under the name
                    // InterstitialAd.load instead of escaping run().
                    HdmiState.getInstance(context).reportError("InterstitialAd.load", e2);
                    return;
                }

            case 5: // Loads an app open ad
                RewardedCallback appOpenAdLoadCallback = (RewardedCallback) this.fourth;
                AdRequestHolder adRequestHolder = (AdRequestHolder) this.third;
                Context context2 = (Context) this.first;
                String adUnitId2 = (String) this.second;
                try {
                    AdRequestParcel adRequest2 = adRequestHolder.request;
                    // Uses the same slot layout as case 4. The session is built with the request
                    // and callback and then started, and an IllegalStateException is reported
                    // under AppOpenAd.load.
                    new AdLoaderSession(context2, adUnitId2, adRequest2, appOpenAdLoadCallback).start();
                    return;
                } catch (IllegalStateException e3) {
                    HdmiState.getInstance(context2).reportError("AppOpenAd.load", e3);
                    return;
                }

            case 6: // Starts the activity built from the two strings and the map, for a result
                String merchantName = (String) this.second;
                String packageName = (String) this.third;
                HashMap<String, String> eventParams = (HashMap) this.fourth;
                Activity activity = (Activity) this.first;
                // Request code 0 identifies this launch when the activity's result comes back.
                activity.startActivityForResult(AppHelpers3.buildPlayStoreIntent(merchantName, packageName, eventParams), 0);
                return;

            case 7: // Loads a rewarded interstitial ad
                RewardedCallback rewardedInterstitialCallback = (RewardedCallback) this.fourth;
                AdRequestHolder rewardedInterstitialRequest = (AdRequestHolder) this.third;
                Context context3 = (Context) this.first;
                String adUnitId3 = (String) this.second;
                try {
                    // Uses the same slot layout as case 4. An IllegalStateException is reported
                    // under RewardedInterstitialAd.load.
                    new RewardedInterstitialAdLoader(context3, adUnitId3).load(rewardedInterstitialRequest.request, rewardedInterstitialCallback);
                    return;
                } catch (IllegalStateException e4) {
                    HdmiState.getInstance(context3).reportError("RewardedInterstitialAd.load", e4);
                    return;
                }

            case 8: // Opens a cache entry through the cache service
                SettableResult eventBus = (CacheCallback) this.fourth;
                CacheFetcher cacheRequest = (CacheFetcher) this.second;
                MultiPurposeHolder originalRequest = (MultiPurposeHolder) this.first;
                try {
                    BinderProxy serviceProxy = (HttpConfig) cacheRequest.getService();
                    // The fetcher in second supplies both the binder proxy and the choice of
                    // transaction code.
                    boolean useAlternate = cacheRequest.useAlternateCall();
                    zzbic cacheRequest2 = (zzbic) this.third;
                    zzbhz entry;
                    // The two binder calls differ only in their transaction code
                    if (useAlternate) {
                        // Each branch writes the zzbic request into a fresh data parcel, reads a
                        // zzbhz from the reply, and recycles the reply once it has been read.
                        Parcel data = serviceProxy.obtainData();
                        ParcelUtils.writeParcelable(data, cacheRequest2);
                        Parcel reply = serviceProxy.transact(data, 2);
                        entry = (zzbhz) ParcelUtils.readParcelable(reply, zzbhz.CREATOR);
                        reply.recycle();
                    } else {
                        Parcel data = serviceProxy.obtainData();
                        ParcelUtils.writeParcelable(data, cacheRequest2);
                        Parcel reply = serviceProxy.transact(data, 1);
                        entry = (zzbhz) ParcelUtils.readParcelable(reply, zzbhz.CREATOR);
                        reply.recycle();
                    }
                    // When entry.f() returns false, the result is failed with "No entry contents."
                    // and the original request's task is completed.
                    if (!entry.f()) {
                        eventBus.setException(new RuntimeException("No entry contents."));
                        ((Event) originalRequest.task).complete();
                        return;
                    }
                    ParcelFileDescriptor.AutoCloseInputStream inputStream = entry.l();
                    // The wrapper receives the original request together with the descriptor
                    // stream.
                    ParcelStreamWrapper autoCloseInputStream = new ParcelStreamWrapper(originalRequest, inputStream);
                    try {
                        // One byte is read to check that the stream has data. A value of -1 means
                        // the stream is empty, and it is turned into an IOException.
                        int read = autoCloseInputStream.read();
                        if (read == -1) {
                            throw new IOException("Unable to read from cache.");
                        }
                        // The byte is pushed back, so whoever reads the result starts from the
                        // stream's first byte.
                        autoCloseInputStream.unread(read);
                    } catch (IOException e) {
                        // The raw stream is closed before rethrowing. The outer catch then fails
                        // the result and completes the task.
                        inputStream.close();
                        throw e;
                    }
                    boolean firstFlag;
                    // The reads of entry.Y and entry.F0 each lock on entry, while entry.p() and
                    // entry.o() are called here without that lock.
                    synchronized (entry) {
                        firstFlag = entry.Y;
                    }
                    boolean secondFlag = entry.p();
                    long size;
                    synchronized (entry) {
                        size = entry.F0;
                    }
                    boolean isEnabled = entry.o();
                    // The result is set only after the first-byte check, so a successful result
                    // carries a stream with at least one byte.
                    CacheEntry3 result = new CacheEntry3(autoCloseInputStream, firstFlag, secondFlag, size, isEnabled);
                    eventBus.set(result);
                    return;
                } catch (RemoteException | IOException e6) {
                    int logLevel = AdLog.logLevel;
                    AdLog.logError("Unable to obtain a cache service instance.", e6);
                    eventBus.setException(e6);
                    ((Event) originalRequest.task).complete();
                    return;
                }

            case 9: // Loads a rewarded ad
                RewardedCallback rewardedLoadCallback = (RewardedCallback) this.fourth;
                AdRequestHolder rewardedAdRequest = (AdRequestHolder) this.third;
                Context context4 = (Context) this.first;
                String adUnitId4 = (String) this.second;
                try {
                    // Uses the same slot layout as case 4. An IllegalStateException is reported
                    // under RewardedAd.load.
                    new RewardedAdLoader(context4, adUnitId4).load(rewardedAdRequest.request, rewardedLoadCallback);
                    return;
                } catch (IllegalStateException e7) {
                    HdmiState.getInstance(context4).reportError("RewardedAd.load", e7);
                    return;
                }

            case 10: // Bundles an event from the service caller
                MeasurementService measurement5 = ((AppMeasurementDynamiteService) this.fourth).X.getMeasurementService();
                UploadCallback callback = (UploadCallback) this.first;
                zzba eventParcel = (zzba) this.second;
                String str11 = (String) this.third;
                measurement5.checkOnWorkerThread();
                measurement5.checkInitialized();
                ServiceComponent component8 = (ServiceComponent) measurement5.owner;
                BundleStore bundleStore = component8.bundleStore;
                ServiceComponent.verifyActive(bundleStore);
                Context context5 = ((ServiceComponent) bundleStore.owner).context;
                // A nonzero availability result for the app context skips bundling entirely.
                if (ServicesAvailability.INSTANCE.checkAvailability(context5, 12451000) != 0) {
                    ServiceLogger logger = component8.logger;
                    ServiceComponent.verifyInitialized(logger);
                    logger.warn.log("Not bundling data. Service unavailable or out of date");
                    // The callback receives a zero-length array here, unlike the null that
                    // bundleEventForService delivers when the service call fails.
                    byte[] bArr = new byte[0];
                    BundleStore bundleStore2 = component8.bundleStore;
                    ServiceComponent.verifyActive(bundleStore2);
                    bundleStore2.deliverBundle(callback, bArr);
                    return;
                }
                // Bundling happens later in the queued type 15 task, which answers the callback
                // from its finally block.
                measurement5.runOnService(new TaskRunnable3(measurement5, eventParcel, str11, callback, (byte) 15));
                return;

            case 11: // Returns pending upload batches to the service caller
                UploadController uploadController = (UploadController) this.first;
                String str12 = (String) this.second;
                zznm uploadBatchesParcel = (zznm) this.third;
                AppMeasurementCallback businessInsuranceRestClient = (AppMeasurementCallback) this.fourth;
                AppMeasurementImpl appMeasurement22 = uploadController.measurement;
                // The measurement instance must be running, on its worker thread and initialized
                // before the database is read.
                appMeasurement22.ensureRunning();
                appMeasurement22.getScheduler().checkOnWorkerThread();
                appMeasurement22.ensureInitialized();
                // When PREPARE_BEFORE_UPLOAD is on for this app id, a type 19 ReferrerCallbackTask
                // is posted to the scheduler. It is only posted here, not waited for.
                if (appMeasurement22.getConfig().isEnabled(str12, FlagConfig.PREPARE_BEFORE_UPLOAD)) {
                    appMeasurement22.getScheduler().post(new ReferrerCallbackTask(appMeasurement22, str12, (byte) 19));
                }
                EventDatabase dbFactory = appMeasurement22.database;
                AppMeasurementImpl.requireInitialized(dbFactory);
                // Requests up to MAX_QUEUED_BATCHES batches for this app id, passing along the
                // zznm parcel from third.
                List list = dbFactory.getQueuedBatches(str12, uploadBatchesParcel, (Integer) FlagConfig.MAX_QUEUED_BATCHES.get(null));
                ArrayList arrayList7 = new ArrayList();
                Iterator it3 = list.iterator();
                while (it3.hasNext()) {
                    UploadBatch uploadBatch = (UploadBatch) it3.next();
                    String organization = uploadBatch.url;
                    long lastServiceActivity = uploadBatch.lastUploadMillis;
                    long message = uploadBatch.rowId;
                    // A batch whose destination URL is in backoff is skipped and logged with its
                    // app id, row id and URL.
                    if (!appMeasurement22.isDestinationAvailable(str12, organization)) {
                        appMeasurement22.getLogger().verbose.logTriple("[sgtm] batch skipped due to destination in backoff. appId, rowId, url", str12, message, uploadBatch.url);
                        continue;
                    }
                    int nextRetryAfter = uploadBatch.retryCount;
                    // Retry timing applies only to batches already tried at least once. A
                    // retryCount of 0 goes straight to being packed.
                    if (nextRetryAfter > 0) {
                        int i3 = (Integer) FlagConfig.MAX_UPLOAD_RETRIES.get(null);
                        // A positive MAX_UPLOAD_RETRIES caps the attempts. With a cap of 5, a
                        // batch at retry 6 is skipped, while a cap of 0 or less turns this check
                        // off.
                        if (i3 > 0 && nextRetryAfter > i3) {
                            appMeasurement22.getLogger().verbose.logTriple("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis", str12, message, lastServiceActivity);
                            continue;
                        }
                        long longValue = ((Long) FlagConfig.RETRY_BASE_DELAY_MILLIS.get(null)).longValue();
                        long longValue2 = ((Long) FlagConfig.RETRY_MAX_DELAY_MILLIS.get(null)).longValue();
                        // Doubles the base delay per earlier retry, capped at the maximum delay
                        int i4 = 1;
                        // With a base of 1000 ms and a maximum of 60000 ms, retry 1 waits 1000 ms
                        // and retry 3 waits 4000 ms. Retry 8 reaches 64000 ms at the sixth
                        // doubling, so it waits the 60000 ms maximum. A shift that overflows to a
                        // negative value also leaves the maximum in place.
                        while (true) {
                            if (i4 >= nextRetryAfter) {
                                longValue2 = longValue;
                                break;
                            }
                            longValue <<= 1;
                            if (longValue >= longValue2 || longValue < 0) {
                                break;
                            }
                            i4++;
                        }
                        appMeasurement22.getClock().getClass();
                        // The batch is skipped until lastUploadMillis plus the computed delay has
                        // passed.
                        if (System.currentTimeMillis() < lastServiceActivity + longValue2) {
                            appMeasurement22.getLogger().verbose.logTriple("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis", str12, message, lastServiceActivity);
                            continue;
                        }
                    }
                    // The header map is copied into a Bundle so it can travel inside the zznk
                    // parcel.
                    Bundle headerBundle = new Bundle();
                    Iterator<Map.Entry<String, String>> it4 = uploadBatch.headers.entrySet().iterator();
                    while (it4.hasNext()) {
                        Map.Entry<String, String> entry3 = it4.next();
                        headerBundle.putString(entry3.getKey(), entry3.getValue());
                    }
                    long j4 = uploadBatch.rowId;
                    SerializedMessage serializedMessage = uploadBatch.payload;
                    String targetUrl = uploadBatch.url;
                    UploadKind retryPolicy = uploadBatch.kind;
                    long j5 = uploadBatch.timestamp;
                    byte[] serializedPayload = serializedMessage.toByteArray();
                    byte kindCode = retryPolicy.code;
                    // The parcel is built from the row id, the serialized payload, the URL, the
                    // headers, the kind's code, the timestamp and an empty string.
                    zznk parcel = new zznk(j4, serializedPayload, targetUrl, headerBundle, kindCode, j5, "");
                    try {
                        // The payload bytes in parcel.Y are parsed into a batch builder. Each
                        // bundle is rebuilt with the current time as its upload timestamp, and the
                        // batch is serialized back into parcel.Y.
                        MessageBuilder inboundBatch = (BatchBuilder) MessageConverter.mergeFrom(BatchMessage.newBuilder(), parcel.Y);
                        int i2 = 0;
                        while (i2 < ((BatchMessage) inboundBatch.instance).getBundleCount()) {
                            MessageBuilder uploadBatchList = (BundleBuilder) ((BatchMessage) inboundBatch.instance).getBundle(i2).toBuilder();
                            appMeasurement22.getClock().getClass();
                            long nextRetryAfter2 = System.currentTimeMillis();
                            // copyOnWrite is called on each builder just before its instance is
                            // changed. Each bundle reads the clock separately, so timestamps
                            // within one batch can differ slightly.
                            uploadBatchList.copyOnWrite();
                            ((BundleMessage) uploadBatchList.instance).setUploadTimestamp(nextRetryAfter2);
                            inboundBatch.copyOnWrite();
                            ((BatchMessage) inboundBatch.instance).setBundle(i2, (BundleMessage) uploadBatchList.build());
                            i2++;
                        }
                        parcel.Y = ((BatchMessage) inboundBatch.build()).toByteArray();
                        // A readable description is stored in parcel.I0 only when the log tag
                        // allows verbose logging, which is level 2.
                        if (Log.isLoggable(appMeasurement22.getLogger().getLogTag(), 2)) {
                            MessageConverter uploadBatchConverter = appMeasurement22.converter;
                            AppMeasurementImpl.requireInitialized(uploadBatchConverter);
                            parcel.I0 = uploadBatchConverter.describe((BatchMessage) inboundBatch.build());
                        }
                        arrayList7.add(parcel);
                    } catch (InvalidMessageException e5) {
                        appMeasurement22.getLogger().warn.logValue(str12, "Failed to parse queued batch. appId");
                    }
                }
                // Every batch that passed the checks goes back in one zzno, which may be empty,
                // through the callback in fourth. A RemoteException from the callback is logged,
                // not rethrown.
                zzno uploadBatchesParcel2 = new zzno(arrayList7);
                try {
                    businessInsuranceRestClient.onUploadBatches(uploadBatchesParcel2);
                    appMeasurement22.getLogger().verbose.logPair("[sgtm] Sending queued upload batches to client. appId, count", str12, arrayList7.size());
                } catch (RemoteException e8) {
                    appMeasurement22.getLogger().error.logPair("[sgtm] Failed to return upload batches for app", str12, e8);
                }
                return;

            case 12: // Stores default event parameters and backfills from older events
                UploadController uploadController2 = (UploadController) this.first;
                Bundle defaultParams = (Bundle) this.second;
                String str13 = (String) this.third;
                zzt metadata = (zzt) this.fourth;
                // An empty bundle deletes this app's stored defaults instead of saving an empty
                // record.
                if (defaultParams.isEmpty()) {
                    EventDatabase eventDatabase = uploadController2.measurement.database;
                    AppMeasurementImpl.requireInitialized(eventDatabase);
                    eventDatabase.checkOnWorkerThread();
                    eventDatabase.checkDatabaseReady();
                    try {
                        String[] strArr = {str13};
                        // The app id is bound as a query argument rather than placed in the SQL
                        // text.
                        eventDatabase.getWritableDatabase().execSQL("delete from default_event_params where app_id=?", strArr);
                    } catch (SQLiteException e9) {
                        ServiceLogger logger2 = ((ServiceComponent) eventDatabase.owner).logger;
                        ServiceComponent.verifyInitialized(logger2);
                        logger2.error.logValue(e9, "Error clearing default event params");
                    }
                } else {
                    EventDatabase eventDatabase2 = uploadController2.measurement.database;
                    AppMeasurementImpl.requireInitialized(eventDatabase2);
                    ServiceComponent component9 = (ServiceComponent) eventDatabase2.owner;
                    eventDatabase2.checkOnWorkerThread();
                    eventDatabase2.checkDatabaseReady();
                    // The parameters are wrapped in an EventRecord named "dep" with zero times, so
                    // the converter can serialize them into the bytes stored in the parameters
                    // column.
                    EventRecord record = new EventRecord((ServiceComponent) eventDatabase2.owner, "", str13, "dep", 0L, 0L, 0L, defaultParams);
                    MessageConverter parsedPayload = eventDatabase2.measurement.converter;
                    AppMeasurementImpl.requireInitialized(parsedPayload);
                    byte[] byteArray = parsedPayload.toProto(record).toByteArray();
                    ServiceLogger logger3 = component9.logger;
                    ServiceComponent.verifyInitialized(logger3);
                    logger3.verbose.logPair("Saving default event parameters, appId, data size", str13, byteArray.length);
                    ContentValues values = new ContentValues();
                    values.put("app_id", str13);
                    values.put("parameters", byteArray);
                    try {
                        // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that
                        // conflicts with the new one on a constraint is replaced. A return of -1
                        // means the insert failed and is logged.
                        if (eventDatabase2.getWritableDatabase().insertWithOnConflict("default_event_params", null, values, 5) == -1) {
                            ServiceComponent.verifyInitialized(logger3);
                            logger3.error.logValue(ServiceLogger.wrapAppId(str13), "Failed to insert default event parameters (got -1). appId");
                        }
                    } catch (SQLiteException e11) {
                        ServiceComponent.verifyInitialized(logger3);
                        logger3.error.logPair("Error storing default event parameters. appId", ServiceLogger.wrapAppId(str13), e11);
                    }
                    EventDatabase eventDatabase3 = uploadController2.measurement.database;
                    AppMeasurementImpl.requireInitialized(eventDatabase3);
                    String[] queryArgs = new String[2];
                    queryArgs[0] = str13;
                    // metadata.f1 is the lower bound on timestamp in both queries below.
                    long j6 = metadata.f1;
                    try {
                        queryArgs[1] = String.valueOf(j6);
                        // Backfill is skipped if any event at or after the bound has a name that
                        // does not start with an underscore. The '!' escape makes '_' literal,
                        // since in LIKE it otherwise matches any single character.
                        if (eventDatabase3.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name not like '!_%' escape '!' limit 1;", queryArgs, 0L) > 0) {
                            return;
                        }
                        // Backfill is also skipped when no underscore-named event exists since the
                        // bound. It therefore runs only when at least one event exists since the
                        // bound and all of them start with an underscore.
                        if (eventDatabase3.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name like '!_%' escape '!' limit 1;", new String[]{str13, String.valueOf(j6)}, 0L) <= 0) {
                            return;
                        }
                    } catch (SQLiteException e12) {
                        // A failure in either query is logged and ends the case without
                        // backfilling.
                        ServiceLogger logger8 = ((ServiceComponent) eventDatabase3.owner).logger;
                        ServiceComponent.verifyInitialized(logger8);
                        logger8.error.logValue(e12, "Error checking backfill conditions");
                        return;
                    }
                    EventDatabase dbFactory3 = uploadController2.measurement.database;
                    AppMeasurementImpl.requireInitialized(dbFactory3);
                    // Backfill receives the app id, the bound from metadata.f1, null, and the new
                    // parameters.
                    dbFactory3.backfillDefaultParams(str13, j6, null, defaultParams);
                }
                return;

            case 13: // Posts a request for the two strings to the measurement service
                String str14 = (String) this.second;
                String str15 = (String) this.third;
                MeasurementService measurement4 = ((ServiceComponent) ((MeasurementFacade) this.fourth).owner).getMeasurementService();
                AtomicReference atomicReference5 = (AtomicReference) this.first;
                measurement4.checkOnWorkerThread();
                measurement4.checkInitialized();
                zzt metadata2 = measurement4.getAppMetadata(false);
                // The AtomicReference from first goes with the two strings and the app metadata
                // into the queued request, and nothing is returned here.
                measurement4.runOnService(new ServiceRequestTask(measurement4, atomicReference5, str14, str15, metadata2));
                return;

            case 14: // Post a request with the callback to the measurement service
                queueAppEvent();
                return;

            case 15: // Bundle an event asynchronously for the service caller
                bundleEventForService();
                return;

            case 16: // Fetch queued upload batches from the service
                fetchUploadBatches();
                return;

            case 17: // Unregister a previously registered direct boot receiver
                unregisterDirectBootReceiver();
                return;

            case 18: // Log an automatic app event
                logAutoEvent();
                return;

            case 19: // Forward a log message to the optional logger if the level is enabled
                logLevelMessage();
                return;

            case 20: // Append both queues under "to" and "of"
                appendAddressFields();
                return;

            default: // Forward message to HsdpService
                HsdpClient javaScriptExceptionReportingService = (HsdpClient) this.first;
                String pageUrl = (String) this.second;
                String organization2 = (String) this.third;
                Bundle info = (Bundle) this.fourth;
                try {
                    // The service is read from the connection at call time. When it is null, the
                    // message is dropped without logging.
                    HsdpService uploadRequest = (HsdpService) (IInterface) javaScriptExceptionReportingService.connection.service;
                    if (uploadRequest != null) {
                        String reportedExceptions = javaScriptExceptionReportingService.context.getPackageName();
                        HsdpCallback response = javaScriptExceptionReportingService.callback;
                        HsdpServiceProxy service = (HsdpServiceProxy) uploadRequest;
                        // The app's package name goes first, followed by the page URL, the
                        // organization string, the info bundle and the client's callback.
                        service.show(reportedExceptions, pageUrl, organization2, info, response);
                        return;
                    }
                    return;
                } catch (DeadObjectException e13) {
                    Log.e("HsdpClientImpl", "hsdpService is dead", e13);
                    return;
                } catch (RemoteException e14) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.show", e14);
                    return;
                }
        }
    }
}
