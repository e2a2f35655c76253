/*
 * Collects pings in a buffer and, when run, sends its serialized contents as one protobuf request
 * to an endpoint read from experiment flags. Whether anything is sent depends on a process-wide
 * sampling decision that is made once under samplingLock and then reused. Reading and draining the
 * buffer both take bufferLock. enqueueTask hands a task for an ad result to the IO scheduler. The
 * reporting tag list is fixed at construction from the CUI_ENABLED flag.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.HashMap;
import java.util.List;

public final class CuiMonitor implements Runnable {
    public static final Object samplingLock = new Object();
    /**
     * Null until the first shouldSample call. After that it is cached for the rest of the process
     * and shared by every instance, because it is static.
     */
    public static Boolean samplingDecision;
    public static final Object bufferLock = new Object();
    public static final Object fallbackLock = new Object();
    public final Context appContext;
    public final PingBufferWrapper pingBuffer;
    public int retryCount;
    public final Reporter reporter;
    public boolean started;
    public final List reportingTags;
    public final VersionInfoParcel versionInfo;
    public String lastPingTag;
    public final MetadataStore configSource;

    public CuiMonitor(Context context, VersionInfoParcel versionInfoParcel, MetadataStore configSource, TaskDispatcher2 taskDispatcher, Reporter reporter) {
        Object value;
        this.pingBuffer = PingBuffer.create();
        this.lastPingTag = "";
        this.started = false;
        this.appContext = context;
        this.versionInfo = versionInfoParcel;
        this.configSource = configSource;
        this.reporter = reporter;
        // With CUI_ENABLED off, the tags are the shared empty list from ListHolder.
        if (((Boolean) ServiceConstants.instance.flags.get(ExperimentFlags.CUI_ENABLED)).booleanValue()) {
            value = ForegroundChecker.getList();
        } else {
            RangeListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
            value = ListHolder.EMPTY;
        }
        this.reportingTags = (List) value;
    }

    public static boolean shouldSample() {
        synchronized (samplingLock) {
            Boolean bool = samplingDecision;
            if (bool != null) {
                return bool.booleanValue();
            }
            // Once false is cached here, later changes to the flag have no effect in this process.
            if (!((Boolean) FeatureFlags.SAMPLING_ENABLED.get()).booleanValue()) {
                samplingDecision = Boolean.FALSE;
                return samplingDecision.booleanValue();
            }
            // Samples with probability SAMPLING_RATE, so a rate of 0.1 makes about one process in
            // ten send pings.
            samplingDecision = Boolean.valueOf(Math.random() < ((Double) FeatureFlags.SAMPLING_RATE.get()).doubleValue());
            return samplingDecision.booleanValue();
        }
    }

    public final void enqueueTask(AdResult adResult) {
        Schedulers.IO.submit(new ReferrerCallbackTask(this, adResult, (byte) 0));
    }

    @Override
    public final void run() {
        if (!shouldSample()) {
            return;
        }
        // An empty buffer returns before any request is built. The lock is dropped before the send
        // itself.
        synchronized (bufferLock) {
            if (((PingBuffer) this.pingBuffer.buffer).size() == 0) {
                return;
            }
        }
        try {
            byte[] byteArray;
            // Serializing, releasing and clearing happen in one bufferLock block, so no other
            // holder of that lock sees the buffer between those steps.
            synchronized (bufferLock) {
                PingBufferWrapper pingBufferWrapper = this.pingBuffer;
                byteArray = ((PingBuffer) pingBufferWrapper.build()).toByteArray();
                pingBufferWrapper.release();
                ((PingBuffer) pingBufferWrapper.buffer).clear();
            }
            String str = (String) ServiceConstants.instance.flags.get(ExperimentFlags.CUI_ENDPOINT);
            HashMap hashMap = new HashMap();
            // The request carries the bytes as application/x-protobuf, with 60000 as the second
            // argument and an empty map.
            HttpRequest httpRequest = new HttpRequest(str, 60000, hashMap, byteArray, "application/x-protobuf");
            Context context = this.appContext;
            String str2 = this.versionInfo.afmaVersion;
            Binder.getCallingUid();
            new MultiRoleHelper(context, str2, null, (byte) 26).performAdRequest(httpRequest);
        } catch (Exception e) {
            // A RequestException with error code 3 is dropped silently, and every other failure
            // goes to the error reporter. The buffer was already cleared above, so those pings are
            // not resent.
            if (e instanceof RequestException && ((RequestException) e).errorCode == 3) {
                return;
            }
            ServiceRegistry.instance.errorReporter.reportError("CuiMonitor.sendCuiPing", e);
        }
    }
}
