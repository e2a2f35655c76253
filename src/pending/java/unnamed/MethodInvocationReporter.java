/*
 * Reports telemetry for a finished Google Play services API call. On completion it checks that the
 * manager wants telemetry and takes batching limits from the root configuration or from defaults.
 * It narrows them with the connection's own configuration, maps the task outcome to status and
 * connection-result codes, and posts a TelemetryRequest to the manager's handler as message 18.
 * Timing uses the wall-clock and elapsed-realtime start values given at construction.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.zzj;

public final class MethodInvocationReporter implements TaskCompleteListener {
    public final ApiClientState apiManager;
    /**
     * Stored as a short, so the int passed in is truncated to 16 bits. The same value is the
     * method key checked against the connection's allow and deny lists.
     */
    public final short clientId;
    public final ApiKey apiKey;
    public final long startTimeMillis;
    public final long startRealtime;

    public MethodInvocationReporter(ApiClientState apiManager, int clientId, ApiKey apiKey, long startTimeMillis, long startRealtime) {
        this.apiManager = apiManager;
        this.clientId = (short) clientId;
        this.apiKey = apiKey;
        this.startTimeMillis = startTimeMillis;
        this.startRealtime = startRealtime;
    }

    /**
     * Returns null unless the connection has a configuration whose Y flag is set. An allow list in
     * F0, when present, decides alone: the key must be in it. Otherwise a listed key in the H0
     * deny list is rejected. In either passing case invocationCount must be below G0, so with G0 =
     * 100 and 100 prior invocations the result is null.
     */
    public static ConnectionTelemetryConfiguration getTelemetryConfig(ClientRecord record, ApiClient clientObj, int methodKey) {
        zzj holder = clientObj.connectionInfo;
        ConnectionTelemetryConfiguration configuration = holder == null ? null : holder.F0;
        if (configuration != null && configuration.Y) {
            int[] allows = configuration.F0;
            if (allows != null) {
                for (int allowed : allows) {
                    if (allowed == methodKey) {
                        if (record.invocationCount < configuration.G0) {
                            return configuration;
                        }
                        return null;
                    }
                }
                return null;
            }
            int[] denies = configuration.H0;
            if (denies != null) {
                for (int denied : denies) {
                    if (denied == methodKey) {
                        return null;
                    }
                }
            }
            if (record.invocationCount < configuration.G0) {
                return configuration;
            }
        }
        return null;
    }

    @Override
    public final void onComplete(AsyncResult task) {
        ApiClientState settings = this.apiManager;
        if (!settings.shouldReportTelemetry()) {
            return;
        }
        RootTelemetryConfiguration configuration = (RootTelemetryConfiguration) BiometricPromptHelper.getInstance().config;
        // Proceeds when there is no root configuration or when its Y flag is set.
        if (configuration == null || configuration.Y) {
            ClientRecord record = (ClientRecord) settings.clients.get(this.apiKey);
            if (record != null) {
                ServiceClient client = record.client;
                if (client instanceof ApiClient) {
                    ApiClient clientObj = (ApiClient) client;
                    long startTime = this.startTimeMillis;
                    boolean timingEnabled = startTime > 0;
                    int connectionResultCode = 0;
                    int maxMethodInvocations;
                    int batchPeriodMillis;
                    int configVersion;
                    short serviceId = clientObj.serviceId;
                    // A root configuration's Z, F0, G0 and X seed the timing flag, batch period,
                    // invocation cap and version. Without one, the defaults are a 5000 batch
                    // period, version 0 and a cap of 100.
                    if (configuration != null) {
                        timingEnabled &= configuration.Z;
                        batchPeriodMillis = configuration.F0;
                        maxMethodInvocations = configuration.G0;
                        configVersion = configuration.X;
                        // Once connected with connection info, a null from getTelemetryConfig
                        // drops the report. Otherwise the connection's flag and cap replace the
                        // root values, while batch period and version stay as set from the root.
                        if (clientObj.connectionInfo != null && !clientObj.isConnecting()) {
                            ConnectionTelemetryConfiguration connectionTelemetryConfiguration = getTelemetryConfig(record, clientObj, this.clientId);
                            if (connectionTelemetryConfiguration == null) {
                                return;
                            }
                            timingEnabled = connectionTelemetryConfiguration.Z && startTime > 0;
                            maxMethodInvocations = connectionTelemetryConfiguration.G0;
                        }
                    } else {
                        batchPeriodMillis = 5000;
                        configVersion = 0;
                        maxMethodInvocations = 100;
                    }
                    int latencyMillis = -1;
                    int statusCode;
                    // Success gives status 0. Cancellation gives 100 with connection result -1. A
                    // StatusException gives the status code and its connection result's code, or
                    // -1 when there is none. Any other failure gives 101 with -1.
                    if (task.isSuccessful()) {
                        statusCode = 0;
                    } else if (task.canceled) {
                        connectionResultCode = -1;
                        statusCode = 100;
                    } else {
                        Exception exception = task.getException();
                        if (exception instanceof StatusException) {
                            Status status = ((StatusException) exception).status;
                            statusCode = status.X;
                            ConnectionResult connectionResult = status.F0;
                            if (connectionResult != null) {
                                connectionResultCode = connectionResult.Y;
                            } else {
                                connectionResultCode = -1;
                            }
                        } else {
                            statusCode = 101;
                            connectionResultCode = -1;
                        }
                    }
                    long endTime;
                    // Latency is elapsed realtime since construction, cast to int, so it is immune
                    // to wall-clock changes. With timing off, both timestamps are 0 and latency
                    // stays -1.
                    if (timingEnabled) {
                        endTime = System.currentTimeMillis();
                        latencyMillis = (int) (SystemClock.elapsedRealtime() - this.startRealtime);
                    } else {
                        startTime = 0L;
                        endTime = 0L;
                    }
                    MethodInvocation invocation = new MethodInvocation(this.clientId, statusCode, connectionResultCode, startTime, endTime, null, null, serviceId, latencyMillis);
                    TelemetryRequest request = new TelemetryRequest(invocation, configVersion, batchPeriodMillis, maxMethodInvocations);
                    Handler handler = settings.handler;
                    handler.sendMessage(handler.obtainMessage(18, request));
                }
            }
        }
    }
}
